/*
 * Lets the user pick devices or users and add them to one group, reading the group id and group
 * type id from the fragment arguments. The view model supplies paged candidates, a total count and
 * the add result, while this fragment keeps the picked ids in one set that is shared by the item
 * click handler, the load-state listener and the Done button. Search text and filter results from
 * the filter screen go to the view model, and filter chips mirror the fields of the view model's
 * filter. After a successful add, a snackbar is shown and the fragment navigates up 1.5 seconds
 * later.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.addmembers

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.getPluralString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentMemberChooserBinding
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.filter.FilterType
import com.calvodex.uem.mdmcore.inventory.groups.members.list.MembersListAdapter
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.search.CommonListLoadAdapter
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.calvodex.uem.uisdk.tablet.TabletUtils

class AddMembersFragment : Fragment() {

    internal lateinit var viewModel: AddMembersViewModel
    private var _binding: FragmentMemberChooserBinding? = null
    private lateinit var membersListAdapter: MembersListAdapter
    /**
     * Falls back to an empty string when the argument is missing, so later group type checks still
     * run.
     */
    private val groupTypeId: String by lazy { arguments?.getString("groupTypeId") ?: "" }
    internal val groupId: String by lazy { arguments?.getString("groupId") ?: "" }
    /**
     * Throws IllegalStateException if used while _binding is null, so it is only valid between
     * onCreateView and the view's teardown.
     */
    private val binding: FragmentMemberChooserBinding
        get() = checkNotNull(_binding)
    private var isSearchTriggered: Boolean = false
    private var isMemberFetchError: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMemberChooserBinding.inflate(layoutInflater)
        // Only DEVICE_GROUP gets the "add devices" title; every other group type, including one
        // that is not recognised, gets the "add users" title.
        if (MDMEnumTypes.GroupType.getGroupTypeByID(groupTypeId) == MDMEnumTypes.GroupType.DEVICE_GROUP) {
            (context as AppCompatActivity).supportActionBar?.title =
                SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdmfw_group_add_devices)
        } else {
            (context as AppCompatActivity).supportActionBar?.title =
                SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdmfw_group_action_add_users)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This set is created again on each onViewCreated, so a recreated view starts with no
        // selection; the closures below all capture this same instance.
        val selectedMemberIds = HashSet<String>()
        val groupType = MDMEnumTypes.GroupType.getGroupTypeByID(groupTypeId)

        val viewModelFactory = AddMembersViewModelFactory(groupId)
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(AddMembersViewModel::class.java)

        binding.doneBtn.setOnClickListener {
            // Showing the progress indicator also makes the Done button unclickable, which blocks
            // a second submit until a result arrives.
            showProgressIndicator(true)
            TrackingService.addEvent(
                "MDM",
                "Add_Members_To_Group_Action_Initiated"
            )
            viewModel.addMembersToGroup(selectedMemberIds)
        }
        viewModel.memberAddResponse.observe(viewLifecycleOwner) {
            // The pair's second value is the success flag and its first carries the error details.
            // A null emission is ignored.
            it?.let { groupPair ->
                if (groupPair.second) {
                    TrackingService.addEvent(
                        "MDM",
                        "Add_Members_To_Group_Action_Success"
                    )
                    showProgressIndicator(false)
                    val successMessage = getString(R.string.group_add_members_success)
                    showMessage(successMessage, SnackBarType.SUCCESS)
                    // The delay leaves time to read the success snackbar. The isAdded check keeps
                    // navigateUp from running on a fragment that was removed in the meantime.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (isAdded) {
                            findNavController().navigateUp()
                        }
                    }, 1500)
                } else {
                    TrackingService.addEventWithMap(
                        "MDM",
                        "Add_Members_To_Group_Action_Failure",
                        hashMapOf(
                            "Error" to groupPair.first?.serverError?.actualError.toString()
                        )
                    )
                    // Prefers the server's error description and uses the generic server error
                    // string only when no description is available.
                    val errorMsg = groupPair.first?.serverError?.apiErrorDescription
                        ?: getString(R.string.mdm_error_server_error)
                    showProgressIndicator(false)
                    showMessage(errorMsg, SnackBarType.ERROR)
                }
            }
        }

        // hiding/displaying Done button based on scrolling
        binding.itemsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each direction acts only when the FAB is in the opposite state, so repeated
                // scroll events do not call shrink or extend again.
                if (dy > 0 && binding.doneBtn.isExtended) {
                    // Scrolling Down, shrink the FAB
                    binding.doneBtn.shrink()
                } else if (dy < 0 && !binding.doneBtn.isExtended) {
                    // Scrolling Up, expand the FAB
                    binding.doneBtn.extend()
                }
            }
        })

        // Tablets use the inline search view, phones the toolbar search/filter menu
        if (TabletUtils.isTablet(resources)) {
            binding.membersSearch.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).hint = if (groupType == MDMEnumTypes.GroupType.USER_GROUP) {
                getString(R.string.group_search_users)
            } else {
                getString(R.string.mdmfw_search_device)
            }
            binding.membersSearch.setOnQueryTextListener(
                DebouncingQueryTextListener(
                    this@AddMembersFragment.lifecycle
                ) { newText ->
                    newText?.let {
                        // Empty text clears the search, so clearing the box returns to the full
                        // list.
                        if (it.isNotEmpty()) {
                            isSearchTriggered = true
                            viewModel.searchQuery.value = it
                        } else {
                            isSearchTriggered = false
                            viewModel.clearSearchQuery()
                        }
                    }
                }
            )
        } else {
            (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
                // Separate from the fragment's field of the same name. It only records whether the
                // toolbar search has set a query, so that collapsing the search clears the query
                // only in that case.
                var isSearchTriggered = false
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    // Clears the host menu first so that items from other providers are not
                    // duplicated before the shared search/filter menu is inflated.
                    menu.clear()
                    menuInflater.inflate(
                        com.calvodex.uem.uisdk.R.menu.common_search_filter_menu,
                        menu
                    )
                    val searchView = menu.findItem(R.id.search_btn).actionView as SearchView
                    searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).hint =
                        if (groupType == MDMEnumTypes.GroupType.USER_GROUP) {
                            getString(R.string.group_search_users)
                        } else {
                            getString(R.string.mdmfw_search_device)
                        }
                    menu.findItem(R.id.search_btn)
                        .setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                                return true
                            }

                            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                                if (isSearchTriggered) {
                                    viewModel.clearSearchQuery()
                                }
                                return true
                            }
                        })
                    searchView.setOnQueryTextListener(
                        DebouncingQueryTextListener(
                            this@AddMembersFragment.lifecycle
                        ) { newText ->
                            newText?.let {
                                // Unlike the tablet search, empty text is ignored here; the phone
                                // search is cleared only when the action view collapses.
                                if (it.isNotEmpty()) {
                                    isSearchTriggered = true
                                    viewModel.searchQuery.value = it
                                }
                            }
                        }
                    )
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    if (menuItem.itemId == R.id.filter_btn) {
                        // A groupId that is not numeric is passed as 0. When no filter has been
                        // chosen yet, an empty MDMFilters is sent so the filter screen always gets
                        // a value.
                        UiUtils.navigateSafely(
                            findNavController(),
                            MdmNavigationDirections.openMdmFilterFragment(
                                groupId.toIntOrNull() ?: 0,
                                FilterType.ADD_MEMBER_LIST.id,
                                viewModel.mdmFilter ?: MDMFilters()
                            )
                        )
                        return true
                    }
                    return false
                }
            }, viewLifecycleOwner)
        }

        // Clicking an item toggles its id in the shared set. Clicking the same item twice leaves
        // the set as it was, so the title returns to the plain one and Done is disabled again.
        membersListAdapter = MembersListAdapter(
            null,
            onItemClicked = { item ->
                if (selectedMemberIds.contains(item.id)) {
                    selectedMemberIds.remove(item.id)
                } else {
                    selectedMemberIds.add(item.id)
                }

                val (titleRes, pluralRes) =
                    if (groupType == MDMEnumTypes.GroupType.DEVICE_GROUP) {
                        MDMFWResHub.strings.mdmfw_group_action_add_devices to
                                MDMFWResHub.plurals.mdmfw_groups_devices_selection
                    } else {
                        MDMFWResHub.strings.mdmfw_group_action_add_users to
                                MDMFWResHub.plurals.mdmfw_groups_users_selection
                    }

                if (selectedMemberIds.isNotEmpty()) {
                    (context as AppCompatActivity).supportActionBar?.title =
                        SharedRes.getPluralString(
                            requireContext(),
                            pluralRes,
                            selectedMemberIds.size
                        )
                } else {
                    (context as AppCompatActivity).supportActionBar?.title =
                        SharedRes.getLocalString(requireContext(), titleRes)
                }

                validateFields(selectedMemberIds)
            }
        )

        binding.itemsList.adapter = membersListAdapter

        // Only the refresh state of the source drives the layout, so append loads at the end of
        // the list do not toggle the progress indicator or the error views.
        membersListAdapter.addLoadStateListener { loadState ->
            when (loadState.source.refresh) {
                is LoadState.Loading -> {
                    isMemberFetchError = false
                    showProgressIndicator(true)
                    showErrorLayout(false)
                    // Item clicks are turned off while a refresh is loading and turned on again
                    // only after a successful, non-empty load.
                    makeRecyclerViewClickable(false)
                }

                is LoadState.NotLoading -> {
                    isMemberFetchError = false
                    showProgressIndicator(false)
                    // The list counts as empty only when paging has reached its end and the
                    // adapter holds no items. In that case the empty-members message replaces the
                    // list, and the early return skips the layout steps that follow.
                    if (loadState.append.endOfPaginationReached && membersListAdapter.itemCount < 1) {
                        handleError(MDMCoreErrorViewsTemplate.EMPTY_GROUP_MEMBERS)
                        makeRecyclerViewVisible(false)
                        showErrorLayout(true)
                        validateFields(selectedMemberIds)
                        return@addLoadStateListener
                    }
                    showErrorLayout(false)
                    makeRecyclerViewVisible(true)
                    makeRecyclerViewClickable(true)
                    checkAndShowSearchLayoutForTablet()
                }

                is LoadState.Error -> {
                    isMemberFetchError = true
                    showProgressIndicator(false)
                    showErrorLayout(true)
                    makeRecyclerViewVisible(false)
                    handleError(MDMCoreErrorViewsTemplate.DEVICE_FETCH_ERROR)
                }
            }
            // Runs after every load-state change, so the Done button's enabled state and colour
            // always follow the current selection.
            validateFields(selectedMemberIds)
        }

        viewModel.listItems.observe(viewLifecycleOwner) {
            // Each new paging stream sets the adapter again, wrapped with a footer whose retry
            // button calls the adapter's retry.
            binding.itemsList.adapter = membersListAdapter.withLoadStateFooter(
                footer = CommonListLoadAdapter { membersListAdapter.retry() }
            )
            membersListAdapter.submitData(viewLifecycleOwner.lifecycle, it)
        }

        viewModel.itemCount.observe(viewLifecycleOwner) {
            it?.let {
                // The count view appears only after the first non-null count arrives and then
                // stays visible.
                binding.itemsCount.isVisible = true
                binding.itemsCount.text = getString(
                    R.string.group_members_list_total_placeholder,
                    it.toString()
                )
            }
        }

        setFragmentResultListener("FilterFragment_REQUEST_KEY") { _, bundle ->
            val filters = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("Filters", MDMFilters::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.get("Filters") as? MDMFilters
            }
            // The filter is stored on the view model before the refresh, so the chips, the filter
            // button and removeFilter all read the same object.
            viewModel.mdmFilter = filters
            applyFilters(filters)
        }
    }

    /**
     * An empty selection disables Done and turns it dark grey; any selection enables it with the
     * primary colour.
     */
    private fun validateFields(membersSetData: HashSet<String>) {
        val isEmpty = membersSetData.isEmpty()

        binding.doneBtn.isEnabled = !isEmpty
        binding.doneBtn.setBackgroundColor(
            if (!isEmpty)
                ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.color_primary, null) else
                ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.dark_grey, null)
        )
    }

    private fun applyFilters(filters: MDMFilters?) {
        showFilterChips(filters)
        // Refreshing the adapter reloads the paged list from the start with the filter now stored
        // in the view model.
        membersListAdapter.refresh()
    }

    private fun showFilterChips(filters: MDMFilters?) {
        // All chips are removed and rebuilt, so a filter that was cleared on the filter screen
        // loses its chip.
        clearAllChips() // Clear previous chips

        // Chip ids identify the filter the chip removes
        filters?.let { filter ->
            addChip(704, filter.group?.name)
            addChip(705, filter.user?.userType)
            addChip(701, filter.platform?.platformName)
            addChip(702, filter.deviceType?.deviceTypeValue)
            addChip(703, filter.ownedBy?.ownedByValue)
            addChip(706, filter.unassignedDeviceType)
        }
    }

    private fun addChip(filterType: Int, chipText: String?) {
        // Null, empty and "-" values produce no chip, so filter fields that are unset are not
        // shown.
        if (!chipText.isNullOrEmpty() && chipText != "-") {
            val chip =
                Chip(requireContext()).apply {
                    background = ResourcesCompat.getDrawable(
                        resources,
                        com.calvodex.uem.uisdk.R.color.color_primary,
                        null
                    )
                    // The chip's view id is its filter number, which removeFilter matches to the
                    // same MDMFilters field.
                    id = filterType
                    text = chipText
                    isCloseIconVisible = true
                    isCheckable = false
                    // Clicking the chip clears its field in the view model's filter and then
                    // removes only this chip, leaving the other chips in place.
                    setOnClickListener { _ ->
                        removeFilter(filterType)
                        binding.filterChips.removeView(this)
                    }
                }
            binding.filterChips.addView(chip)
        }
    }

    private fun removeFilter(filterType: Int) {
        // Each number here matches the one given to addChip for the same field. A number that is
        // not listed changes nothing, and if no filter is stored the safe calls do nothing.
        when (filterType) {
            704 -> viewModel.mdmFilter?.group = null
            705 -> viewModel.mdmFilter?.user = null
            701 -> viewModel.mdmFilter?.platform = null
            702 -> viewModel.mdmFilter?.deviceType = null
            703 -> viewModel.mdmFilter?.ownedBy = null
            706 -> viewModel.mdmFilter?.unassignedDeviceType =
                null
        }
        // After the field is cleared, the search query is cleared through the view model as well.
        viewModel.clearSearchQuery()
    }

    private fun clearAllChips() {
        binding.filterChips.removeAllViews()
    }

    /**
     * Shows or hides the recyclerView.
     * Note: This doesn't handle the visibility of error layouts.
     *
     * @param visible whether the recyclerView should be displayed to the screen.
     */
    private fun makeRecyclerViewVisible(visible: Boolean) {
        binding.itemsList.isVisible = visible
    }

    private fun checkAndShowSearchLayoutForTablet() {
        // On phones this hides the inline search container, because search lives in the toolbar
        // menu there.
        binding.searchContainer.isVisible = TabletUtils.isTablet(resources)
    }

    /**
     * Makes RecyclerView items clickable or not.
     * Used to prevent accidental item clicks while data is loading.
     *
     * @param clickable	whether the recyclerView items should be clickable or not.
     */
    private fun makeRecyclerViewClickable(clickable: Boolean) {
        membersListAdapter.areItemsClickable(clickable)
    }

    private fun showProgressIndicator(toShow: Boolean, progressMsg: Int = R.string.mdm_common_loading) {
        // While progress is shown, Done stays visible but ignores taps. The message resets to the
        // default loading string unless another string is passed.
        binding.doneBtn.isClickable = !toShow
        binding.emptyView.progressLayout.isVisible = toShow
        binding.emptyView.progressText.text = getString(progressMsg)
    }

    private fun showErrorLayout(toShow: Boolean) {
        binding.emptyView.clEmptyLayout.isVisible = toShow
    }

    private fun showMessage(message: String, type: SnackBarType) {
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root, message, type)
    }

    private fun handleError(
        error: MDMCoreErrorViewsTemplate,
        hideRecyclerView: Boolean = true
    ) {
        val emptyView = binding.emptyView
        // With the default argument the error layout is shown and the list is hidden; passing
        // false keeps the list visible and the error layout hidden.
        showErrorLayout(hideRecyclerView)
        emptyView.imgEmpty.setPadding(60, 60, 60, 60)
        // With no network, the network error image and text replace the template that was passed
        // in, whichever template it was.
        if (!isDeviceConnectedToNetwork()) {
            emptyView.imgEmpty.setImageResource(MDMCoreErrorViewsTemplate.NETWORK_ERROR.image)
            emptyView.txtTopic.text = getString(MDMCoreErrorViewsTemplate.NETWORK_ERROR.errorContent)
        } else {
            emptyView.imgEmpty.setImageResource(error.image)
            emptyView.txtTopic.text = getString(error.errorContent)
        }
        makeRecyclerViewVisible(!hideRecyclerView)
    }
}
