/*
 * Shows a paged, searchable list of users with a single user-type filter chip, pull-to-refresh and
 * swipe actions. Pages flow from the activity-scoped UsersViewModel.users LiveData into
 * UsersListPagingAdapter, and the adapter's load-state listener switches the screen between
 * spinner, empty or error template and list through toShowProgressIndicator, toShowEmptyLayout and
 * setEmptyViewValueAndHandleError. Search text is written to viewModel.searchQuery, from the app
 * bar menu on phones or the inline search view on tablets. A filter comes back from the filter
 * screen as a fragment result and is stored in viewModel.userFilter before the chips are redrawn
 * and the adapter reloads. Refresh requests also arrive as one-shot refreshAdapter flags on both
 * view models, and each flag is reset to null once handled.
 */
package com.calvodex.uem.mdmcore.inventory.users.list

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.chip.Chip
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.databinding.FragmentDeviceBinding
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.filter.FilterType
import com.calvodex.uem.mdmcore.inventory.users.action.UserActionsFragment
import com.calvodex.uem.mdmcore.inventory.users.list.action.UserEditorViewModel
import com.calvodex.uem.mdmcore.inventory.users.list.detail.UserInfoBottomSheetFragment
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.R
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.swipehelper.OnSwipeListener
import com.calvodex.uem.uisdk.swipehelper.RecyclerSwipeViewHelper
import com.calvodex.uem.uisdk.tablet.TabletUtils

class UsersFragment : Fragment() {

    /**
     * Tag passed to every LogMaster call in this class.
     */
    private val className = "UsersFragment"

    /**
     * Activity-scoped, so it is the same instance the user editor and action screens use: the
     * swiped user's model is handed over here, and its refreshAdapter flag asks this list to
     * reload.
     */
    private val userEditorViewModel: UserEditorViewModel by activityViewModels()

    private lateinit var listAdapter: UsersListPagingAdapter

    /**
     * Non-null only between onCreateView and onDestroyView; the load-state listener and the view
     * helpers go through _binding?.let so that late callbacks after the view is gone do nothing.
     */
    private var _binding: FragmentDeviceBinding? = null

    /**
     * Throws if read after onDestroyView, so use it only from code that runs while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * True while a non-empty query is active. It decides whether collapsing the search clears the
     * query and whether the empty view offers the create action.
     */
    var isSearchTriggered = false

    /**
     * Set only by the load-state listener, and read by setEmptyViewValueAndHandleError to pick the
     * fetch-error template.
     */
    private var isUsersFetchError = false

    /**
     * Guards initializeSwipeView so a helper is attached once per view; it is cleared in
     * onDestroyView so a recreated view gets a fresh helper.
     */
    private var swipeTouchHelper: ItemTouchHelper? = null

    /**
     * Activity-scoped so the stored filter and query survive the trip to the filter screen and
     * back.
     */
    internal val viewModel: UsersViewModel by activityViewModels()
    /**
     * User management write access is taken from the enrollment write permission; it gates the
     * create menu item, swipe actions, the tablet menu button and the empty-view create action.
     */
    private fun hasUserMgmtWritePermission(): Boolean {
        return MDMCoreBuilder.hasMDMEnrollmentWritePermission()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeviceBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts on the spinner with the empty template hidden until the first load state arrives;
        // the tablet search has to be set up before the filter and observers below.
        toShowProgressIndicator(true, null)
        toShowEmptyLayout(false)
        setupTabletSearchAndFilter()
        MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(null, getString(R.string.mdm_users))
        // Tapping a row opens the detail bottom sheet with that row's model.
        listAdapter = UsersListPagingAdapter {
            val modalBottomSheetFragment = UserInfoBottomSheetFragment(userDetailModel = it)
            modalBottomSheetFragment.show(parentFragmentManager, "UserInfoBottomSheet")
        }
        if (MDMCoreUtil.MSP.didCustomerChange == true) {
            removeFilter()
            clearAllChips()
            listAdapter.refresh()
            MDMCoreUtil.MSP.resetCustomerChange()
        }
        // Redraws the chip for a filter kept in the view model when the view is recreated.
        viewModel.userFilter?.let { applyFilters(it) }
        binding.recyclerView.adapter = listAdapter
        // submitData is bound to the view lifecycle, so paging collection stops when the view is
        // destroyed.
        viewModel.users.observe(viewLifecycleOwner) {
            listAdapter.submitData(viewLifecycleOwner.lifecycle, it)
        }

        listAdapter.addLoadStateListener { loadState ->
            _binding?.let {
                // Only the source refresh state drives the screen; a new load clears any earlier
                // error flag and shows the spinner.
                if (loadState.source.refresh is LoadState.Loading) {
                    LogMaster.info(className, "UsersListLoading")
                    isUsersFetchError = false
                    toShowProgressIndicator(true)
                    toShowEmptyLayout(false)

                } else if (loadState.source.refresh is LoadState.NotLoading) {
                    toShowProgressIndicator(false)
                    isUsersFetchError = false
                    if (loadState.append.endOfPaginationReached && listAdapter.itemCount < 1) {
                        LogMaster.info(className, "NoUsersFound")
                        toShowEmptyLayout(true)
                        setEmptyViewValueAndHandleError()
                        it.refreshLayout.isRefreshing=false
                        return@addLoadStateListener
                    }
                    LogMaster.info(className, "UsersFound")
                    toShowEmptyLayout(false)
                    it.recyclerView.visibility = View.VISIBLE
                    listAdapter.isItemClickable(true)
                    // Swipe actions are attached only once rows exist and the user may edit;
                    // repeated NotLoading states are harmless because initializeSwipeView returns
                    // early once a helper exists.
                    if (hasUserMgmtWritePermission()) {
                        initializeSwipeView()
                    }

                } else if (loadState.source.refresh is LoadState.Error) {
                    // On failure the list is hidden and the error flag set before the template is
                    // chosen, so setEmptyViewValueAndHandleError can pick the fetch-error case.
                    LogMaster.error(className, "UsersListError ${(loadState.source.refresh as LoadState.Error).error.message}")
                    isUsersFetchError = true
                    toShowEmptyLayout(true)
                    toShowProgressIndicator(false)
                    it.recyclerView.visibility = View.GONE
                    setEmptyViewValueAndHandleError()
                }
                // Reached by every state except the empty early return, so the pull-to-refresh
                // spinner stops for each of them.
                it.refreshLayout.isRefreshing=false
            }
        }

        // Phones use the app bar menu for search, filter and create; tablets use the inline search
        // container and the root activity's detail menu button.
        if (!TabletUtils.isTablet(resources)) {
            val menuHost: MenuHost = requireActivity()
            menuHost.addMenuProvider(object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    // Clears existing items before inflating the shared group menu. Delete is
                    // hidden, and the create_group item is reused as "create user" only when the
                    // user has write access.
                    menu.clear()
                    menuInflater.inflate(com.calvodex.uem.mdmcore.R.menu.group_list_appbar_menu, menu)
                    menu.findItem(com.calvodex.uem.mdmcore.R.id.delete_group).isVisible = false
                    menu.findItem(com.calvodex.uem.mdmcore.R.id.search_btn).isVisible = true
                    menu.findItem(com.calvodex.uem.mdmcore.R.id.filter_btn).isVisible = true
                    if (hasUserMgmtWritePermission()) {
                        val createUser = menu.findItem(com.calvodex.uem.mdmcore.R.id.create_group)
                        createUser.isVisible = true
                        val createUserTitle = getLocalString(MDMFWResHub.strings.mdm_create_user)
                        createUser.title = UiUtils.getSpannableTitle(createUserTitle, requireActivity())
                    } else {
                        menu.findItem(com.calvodex.uem.mdmcore.R.id.create_group).isVisible = false
                    }
                    // The hint goes on the SearchView's inner text field, reached by the appcompat
                    // search_src_text id.
                    val searchMenuItem = menu.findItem(com.calvodex.uem.mdmcore.R.id.search_btn).actionView as SearchView
                    searchMenuItem.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).hint =
                        SharedRes.getLocalString(MDMFWResHub.strings.mdmfw_group_search_users).toString(requireContext())

                    menu.findItem(com.calvodex.uem.mdmcore.R.id.search_btn).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                            return true
                        }

                        // The query is cleared on collapse only if a search is active, so closing
                        // an unused search does not reload the list.
                        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                            if (isSearchTriggered) {
                                viewModel.clearSearchQuery()
                            }
                            return true
                        }

                    })
                    // Debounced input. Null text is ignored, and empty text clears the query.
                    // Unlike the tablet listener, the text is not trimmed.
                    searchMenuItem.setOnQueryTextListener(DebouncingQueryTextListener(lifecycle) { newText ->
                        if (newText != null) {
                            if (newText.isNotEmpty()) {
                                isSearchTriggered = true
                                viewModel.searchQuery.value = newText
                            } else {
                                isSearchTriggered = false
                                viewModel.clearSearchQuery()
                            }
                        }
                    })
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return when (menuItem.itemId) {
                        // Returning false leaves the search item unconsumed, so its action view
                        // expands as usual.
                        com.calvodex.uem.mdmcore.R.id.search_btn -> {
                            false
                        }

                        com.calvodex.uem.mdmcore.R.id.filter_btn -> {
                            openFilterView()
                            true
                        }

                        // In demo mode the demo handler runs instead; otherwise the editor opens
                        // with an empty argument, only when write access is held.
                        com.calvodex.uem.mdmcore.R.id.create_group -> {
                            if (MDMCoreBuilder.isDemo) {
                                MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                            } else {
                                if (hasUserMgmtWritePermission()) {
                                    findNavController().navigate(MdmNavigationDirections.openMdmUserEditor(""))
                                }
                            }
                            true
                        }

                        else -> {
                            false
                        }
                    }
                }
            }, viewLifecycleOwner)
        } else {
            // The root activity evaluates this lambda to decide whether the tablet menu button is
            // enabled.
            MDMCoreBuilder.rootActivityConfig?.setTabletDetailMenuButtonEnabled {
                hasUserMgmtWritePermission()
            }
            MDMCoreBuilder.rootActivityConfig?.performTabletDetailMenuButton {
                if (MDMCoreBuilder.isDemo) {
                    MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                } else {
                    if (hasUserMgmtWritePermission()) {
                        findNavController().navigate(MdmNavigationDirections.openMdmUserEditor(""))
                    }
                }
            }
        }

        // A positive count is appended in parentheses, e.g. 12 gives "<label>(12)"; zero shows the
        // label alone.
        viewModel.usersCount.observe(viewLifecycleOwner) { userCount ->
            if (userCount > 0) {
                (requireActivity() as AppCompatActivity).supportActionBar?.let {
                    val barTitle = SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdmfw_group_users_count) + "(" + userCount + ")"
                    it.title = barTitle
                }
            } else {
                (requireActivity() as AppCompatActivity).supportActionBar?.let {
                    val barTitle = SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdmfw_group_users_count)
                    it.title = barTitle
                }
            }
        }
        // One-shot refresh flag. It is reset to null because LiveData replays its latest value to
        // a new observer, which would otherwise reload again after each view recreation.
        viewModel.refreshAdapter.observe(viewLifecycleOwner) {
            if (it != null && it) {
                listAdapter.refresh()
                viewModel.refreshAdapter.value = null
            }
        }
        // Filter screen result. API 33+ uses the typed getParcelable, and older versions use get
        // with a safe cast; a missing or wrong-typed value yields null, which clears the filter.
        setFragmentResultListener("FilterFragment_REQUEST_KEY") { _, bundle ->
            val userTypeFilter = when {
                Build.VERSION.SDK_INT >= 33 -> bundle.getParcelable("Filters", MDMFilters::class.java)
                else -> bundle.get("Filters") as? MDMFilters
            }
            viewModel.userFilter = userTypeFilter
            applyFilters(userTypeFilter)
        }
        // Recomputes the empty template (for example, the network state) before reloading.
        binding.refreshLayout.setOnRefreshListener {
            setEmptyViewValueAndHandleError()
            listAdapter.refresh()
        }
        // Same one-shot pattern for refresh requests coming from the user editor.
        userEditorViewModel.refreshAdapter.observe(viewLifecycleOwner) {
            if (it != null && it) {
                listAdapter.refresh()
                userEditorViewModel.refreshAdapter.value = null
            }
        }
    }

    /**
     * Builds the swipe helper with a white hamburger icon on the swipe background. A swipe on a
     * row that has no item does nothing. Otherwise the user's model goes to the editor view model
     * and the actions sheet opens. Device association is enabled when deviceCount is null or 0;
     * for example, a count of 3 disables it and passes 3. The sheet's callback reloads the list
     * when it reports true.
     */
    private fun initializeSwipeView() {
        if (swipeTouchHelper != null) return
        val iconTint = ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.white, null)
        val icon = com.calvodex.uem.uisdk.R.drawable.ic_swipe_actions_hamburger
        val backgroundColor = ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.swipe_view_color, null)

        val touchHelper = ItemTouchHelper(
            RecyclerSwipeViewHelper(requireContext(), null, iconTint, icon, backgroundColor, object : OnSwipeListener {
                override fun onSwiped(position: Int) {
                    val item = listAdapter.getListItemAtPosition(position)
                    item?.let {
                        userEditorViewModel.setUserDetailModel(it)
                        val userEmail = it.userId ?: ""
                        val deviceCount = it.deviceCount
                        val isDeviceAssociationEnabled = deviceCount == null || Utilities.toCheckedInt(deviceCount) == 0
                        UserActionsFragment.newInstance(
                            userEmail,
                            isDeviceAssociationEnabled,
                            false,
                            if (deviceCount != null) Utilities.toCheckedInt(deviceCount) else 0
                        ) {
                            if (it) {
                                listAdapter.refresh()
                            }
                        }.show(parentFragmentManager, this@UsersFragment::class.simpleName)
                    }
                }

            })
        )
        touchHelper.attachToRecyclerView(binding.recyclerView)
        swipeTouchHelper = touchHelper
    }

    /**
     * The filter value is not passed to the adapter here; callers store it in viewModel.userFilter
     * first, and the refresh reloads with it.
     */
    private fun applyFilters(userTypeFilter: MDMFilters?) {
        showFilterChips(userTypeFilter)
        listAdapter.refresh()
    }

    /**
     * Shows the inline search and filter container only on tablets; on phones it stays hidden and
     * the app bar menu is used.
     */
    private fun setupTabletSearchAndFilter() {
        val isTablet = TabletUtils.isTablet(resources)
        binding.searchContainer.visibility = if (isTablet) View.VISIBLE else View.GONE
        if (!isTablet) return

        binding.membersSearch.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)?.hint =
            SharedRes.getLocalString(MDMFWResHub.strings.mdmfw_group_search_users).toString(requireContext())

        binding.membersSearch.setOnQueryTextListener(
            DebouncingQueryTextListener(lifecycle) { newText ->
                val query = newText?.trim() ?: ""
                if (query.isNotEmpty()) {
                    isSearchTriggered = true
                    viewModel.searchQuery.value = query
                } else {
                    isSearchTriggered = false
                    viewModel.clearSearchQuery()
                }
            }
        )

        binding.filterView.setOnClickListener { openFilterView() }
    }

    /**
     * Opens the filter screen for the user filter type with -1 as its first argument, passing the
     * current filter or a fresh MDMFilters when none is set.
     */
    private fun openFilterView() {
        findNavController().navigate(
            MdmNavigationDirections.openMdmFilterFragment(
                -1,
                FilterType.USER.id,
                viewModel.userFilter ?: MDMFilters()
            )
        )
    }

    /**
     * Only the user-type value becomes a chip; chips are cleared first so that re-applying a
     * filter does not stack duplicates.
     */
    private fun showFilterChips(userTypeFilter: MDMFilters?) {
        clearAllChips()
        addChip(userTypeFilter?.user?.userType)
    }

    private fun addChip(chipText: String?) {
        // No chip for a null, empty or "-" value, so a placeholder selection shows nothing.
        if (!chipText.isNullOrEmpty()&& chipText!="-") {
            val chipView = Chip(requireContext())
            chipView.background = ResourcesCompat.getDrawable(resources, com.calvodex.uem.uisdk.R.color.color_primary, null)
            chipView.text = chipText
            chipView.isCloseIconVisible = true
            chipView.isCheckable = false
            // Tapping anywhere on the chip clears the stored filter and reloads; the container is
            // hidden once no chips are left.
            chipView.setOnClickListener {
                removeFilter()
                binding.filterChips.removeView(chipView)
                binding.filterChips.visibility = if (binding.filterChips.childCount > 0) View.VISIBLE else View.GONE
            }
            binding.filterChips.addView(chipView)
            binding.filterChips.visibility = View.VISIBLE
        }
    }

    /**
     * Clears only the stored filter and reloads; removing the chips is left to the caller.
     */
    private fun removeFilter() {
        viewModel.userFilter = null
        listAdapter.refresh()
    }

    private fun clearAllChips() {
        binding.filterChips.removeAllViews()
        binding.filterChips.visibility = View.GONE
    }

    /**
     * Priority is no network, then fetch error, then empty. For example, being offline while the
     * fetch error flag is set shows NETWORK_ERROR. The create action is offered only in the empty
     * case with write access, and it is hidden while a search is active. Image padding is in raw
     * pixels.
     */
    private fun setEmptyViewValueAndHandleError() {
        _binding?.let {
            var errorState = MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_USERS
            it.emptyViewDevice.imgEmpty.setPadding(60, 60, 60, 60)
            when {
                !isDeviceConnectedToNetwork() -> errorState = MDMCoreErrorViewsTemplate.NETWORK_ERROR
                isUsersFetchError -> errorState = MDMCoreErrorViewsTemplate.USER_FETCH_ERROR
                errorState == MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_USERS -> {
                    if (hasUserMgmtWritePermission()) {
                        it.emptyViewDevice.actionTitle.text = SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdmfw_group_create_group)
                        it.emptyViewDevice.actionTitle.visibility = if (isSearchTriggered) View.GONE else View.VISIBLE
                        it.emptyViewDevice.actionTitle.setOnClickListener {
                            if (!MDMCoreBuilder.isDemo) {
                                findNavController().navigate(UsersFragmentDirections.actionNavigationUsersToUserEditorFragment())
                            } else {
                                MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                            }
                        }
                    }
                }
            }

            it.emptyViewDevice.imgEmpty.setImageResource(errorState.image)
            it.emptyViewDevice.txtTopic.text = getString(errorState.errorContent)
        }
    }

    /**
     * Showing the spinner hides the empty template, the list and the refresh layout. Hiding it
     * brings back the refresh layout only if the empty template is not showing. The message text
     * is shown only when one is given.
     */
    private fun toShowProgressIndicator(toShow: Boolean, progressMsg: String? = null) {
        _binding?.let {
            it.emptyViewDevice.progressLayout.visibility = if (toShow) View.VISIBLE else View.GONE
            it.emptyViewDevice.progressCircular.visibility = if (toShow) View.VISIBLE else View.GONE
            if (toShow) {
                it.emptyViewDevice.clEmptyLayout.visibility = View.GONE
            }
            if (toShow) {
                it.refreshLayout.visibility = View.GONE
                it.recyclerView.visibility = View.GONE
            } else {
                if (it.emptyViewDevice.clEmptyLayout.visibility != View.VISIBLE) {
                    it.refreshLayout.visibility = View.VISIBLE
                }
            }
            if (progressMsg != null) {
                it.emptyViewDevice.progressText.visibility = View.VISIBLE
                it.emptyViewDevice.progressText.text = progressMsg
            } else {
                it.emptyViewDevice.progressText.visibility = View.GONE
            }
        }
    }

    /**
     * Mirror of toShowProgressIndicator: showing the template hides the spinner, the list and the
     * refresh layout. Hiding it restores the refresh layout only if the spinner is not showing.
     */
    private fun toShowEmptyLayout(toShow: Boolean) {
        _binding?.let {
            it.emptyViewDevice.clEmptyLayout.visibility = if (toShow) View.VISIBLE else View.GONE;
            if (toShow) {
                it.emptyViewDevice.progressLayout.visibility = View.GONE;
                it.emptyViewDevice.progressCircular.visibility = View.GONE;
                it.emptyViewDevice.progressText.visibility = View.GONE;
            }
            if (toShow) {
                it.refreshLayout.visibility = View.GONE;
                it.recyclerView.visibility = View.GONE;
            } else {
                if (it.emptyViewDevice.progressLayout.visibility != View.VISIBLE) {
                    it.refreshLayout.visibility = View.VISIBLE;
                }
            }
        }
    }

    /**
     * Both are cleared so that callbacks using _binding?.let become no-ops and the next view
     * attaches a new swipe helper.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        swipeTouchHelper = null
        _binding = null
    }
}
