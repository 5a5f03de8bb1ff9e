/*
 * Shows a paged, selectable list of device-management groups: every group when no device id
 * argument is present, otherwise only the groups associated with that device. GroupsViewModel
 * supplies the paging data to GroupsListPagingAdapter. Selection is tracked in groupsSet and
 * selectedGroupTypeById, and every selection change calls showActions, which rebuilds the app-bar
 * MenuProvider on phones and rewires the host's detail menu button on tablets. Create, delete,
 * disassociate, distribute-apps, remote-restart and clear-app-data actions open dialogs or
 * navigate, and most finish by refreshing the adapter. Load-state callbacks switch between the
 * progress, empty/error and list views, while search, filter results and signals from the shared
 * view models trigger reloads. The binding exists only between onCreateView and onDestroyView.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentDeviceBinding
import com.calvodex.uem.mdmcore.inventory.actions.DialogManager
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.inventory.actions.clearappdata.ClearAppDataActionHandler
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.devices.details.pager.MDMDeviceDetailPagerViewModel
import com.calvodex.uem.mdmcore.inventory.filter.FilterType
import com.calvodex.uem.mdmcore.inventory.groups.actions.GroupEditorViewModel
import com.calvodex.uem.mdmcore.inventory.groups.actions.list.GroupActionsFragment
import com.calvodex.uem.mdmcore.inventory.groups.actions.list.GroupActionsViewModel
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.Group
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.calvodex.uem.uisdk.swipehelper.OnSwipeListener
import com.calvodex.uem.uisdk.swipehelper.RecyclerSwipeViewHelper
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class GroupsFragment : Fragment() {

    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView.
     */
    private var _binding: FragmentDeviceBinding? = null

    /**
     * Throws if read outside the view's lifetime; showMessage reads _binding directly so that late
     * callbacks can skip instead of crashing.
     */
    private val binding get() = _binding!!

    private val className = "GroupsFragment"

    /**
     * True while a non-blank search query is applied; the empty view uses it to hide its
     * create/associate link when a search simply matched nothing.
     */
    private var isSearchTriggered = false

    /**
     * Scoped to this fragment, while the three activity-scoped view models below are shared with
     * the action, editor and pager screens so their signals reach this list.
     */
    private val viewModel: GroupsViewModel by viewModels()

    private val actionsViewModel: GroupActionsViewModel by activityViewModels()

    private val groupEditorViewModel: GroupEditorViewModel by activityViewModels()

    private val deviceDetailViewPagerViewModel: MDMDeviceDetailPagerViewModel by activityViewModels()

    private lateinit var listAdapter: GroupsListPagingAdapter

    private var searchView: SearchView? = null

    /**
     * Ids of the currently selected groups, and the basis for every selection-dependent menu
     * decision and action target. The adapter keeps its own selection state (clearAllSelections,
     * getSelectedGroups), so clearing one without the other leaves them out of step.
     */
    private val groupsSet: MutableSet<String> by lazy {
        mutableSetOf()
    }

    /**
     * Selected group id to its group type string, stored as "" when the type is null; only
     * shouldShowRemoteGroupActions reads it, filtered to ids still in groupsSet.
     */
    private val selectedGroupTypeById: MutableMap<String, String> by lazy {
        mutableMapOf()
    }

    /**
     * The provider currently added to the activity, kept so showActions can remove it before
     * adding a replacement; otherwise each call would stack another set of menu entries.
     */
    private var menuProvider: MenuProvider? = null

    /**
     * Set by the load-state listener before the empty view is built, so
     * setEmptyViewValueAndHandleError can choose the fetch-error template over the empty one.
     */
    private var isGroupsFetchError = false

    /**
     * Empty when the argument is absent. Empty means full group-list mode; non-empty means device
     * mode, and most branches below switch on this.
     */
    private val deviceId: String
        get() = arguments?.getString(DEVICE_ID) ?: ""

    private val deviceName: String
        get() = arguments?.getString(DEVICE_NAME) ?: ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeviceBinding.inflate(layoutInflater)
        // Hands the device id to the view model before any observer is attached in onViewCreated,
        // so the first paging load is already scoped; a missing argument is passed as "".
        viewModel.setValueForDeviceId(arguments?.getString(DEVICE_ID) ?: "")

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the root's default inset handling with a listener that applies no padding and
        // returns the insets unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets -> insets }

        // set Tablet Title
        if (deviceId.isEmpty()) {
            MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(
                null,
                SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdmfw_group_groups)
            )
        }

        // Start in the loading state; the first load-state callback decides between the list and
        // the empty view.
        toShowProgressIndicator(true)
        toShowEmptyLayout(false)
        setupTabletSearchAndFilter()

        // The callback's first argument selects the branch: true toggles selection, false is a
        // plain tap that opens details.
        listAdapter = GroupsListPagingAdapter { isSelected, group ->
            if (isSelected) {
                val id = group.groupId
                // Toggle: an id already selected is removed from both collections, otherwise it is
                // added to both. Example: select A, then B gives {A, B}; touching A again leaves
                // {B}. A group with a null id is never stored, but showActions still runs.
                if (id != null && groupsSet.contains(id)) {
                    groupsSet.remove(id)
                    selectedGroupTypeById.remove(id)
                } else {
                    if (id != null) groupsSet.add(id)
                    if (id != null) selectedGroupTypeById[id] = group.groupType ?: ""
                }
                // Passes "anything selected" as the delete flag, so the delete/disassociate
                // entries appear once at least one group is selected.
                showActions(groupsSet.isNotEmpty())
            } else {
                // Details open only in full-list mode; in device mode a plain tap does nothing.
                if (deviceId.isEmpty()) {
                    val dest = MdmNavigationDirections.openMdmGroupDetails(
                        group.groupId ?: "",
                        group.groupType ?: "",
                        group.name ?: ""
                    )
                    // Tablets show the details in the secondary pane; phones navigate within this
                    // fragment's nav graph.
                    if (TabletUtils.isTablet(resources)) {
                        MDMCoreBuilder.rootActivityConfig?.setDetailFragmentVisible(true)
                        MDMCoreBuilder.rootActivityConfig?.openFragmentInSecondaryHostFor(dest)
                    } else {
                        UiUtils.navigateSafely(findNavController(), dest)
                    }

                }
            }
        }

        // Receives results posted on the parent fragment manager, the same manager the
        // swipe-opened GroupActionsFragment is shown on. Binding to viewLifecycleOwner removes the
        // listener when the view is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "result_group_action",
            viewLifecycleOwner
        ) { _, result ->
            val actionId = result.getInt("result_action_id")
            val targetId = result.getString("result_group_id").orEmpty()
            // A result without a group id has no target, so it is dropped.
            if (targetId.isEmpty()) return@setFragmentResultListener

            // Only these two action ids are handled; any other id is ignored. Each action targets
            // only the single group from the result.
            when (actionId) {
                606 -> handleGroupRemoteRestart(listOf(targetId))
                608 -> handleGroupClearAppData(listOf(targetId))
            }
        }

        // In the device-detail pager, selecting the GROUPS tab invalidates the menu and sets
        // toShowAllActions to false, which leaves an empty app-bar menu. Switching to any other
        // tab clears the search so the query does not carry over.
        deviceDetailViewPagerViewModel.currentTabType.observe(viewLifecycleOwner) {
            if (it == "GROUPS") {
                requireActivity().invalidateMenu()
                showActions(toShowDeleteAction = false, toShowAllActions = false)
            } else {
                resetSearchState()
            }
        }

        // Back first clears an active selection. In device mode the callback disables itself and
        // re-dispatches, so the next callback in the dispatcher handles back, then re-enables
        // itself for later presses. Without the disable step, onBackPressed would call this same
        // callback again.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (groupsSet.isNotEmpty()) {
                        groupsSet.clear()
                        listAdapter.clearAllSelections()
                        selectedGroupTypeById.clear()
                        showActions(toShowDeleteAction = false)
                        return
                    }

                    if (deviceId.isNotEmpty()) {
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    } else {
                        findNavController().navigateUp()
                    }
                }
            }
        )

        // One-time reset after a customer switch: drop the filter and its chips, reload, then
        // clear the flag so later view creations skip this block.
        if (MDMCoreBuilder.didCustomerChange) {
            removeFilter()
            clearAllChips()
            listAdapter.refresh()
            MDMCoreBuilder.didCustomerChange = false
        }

        // The filter lives in the view model and survives view recreation, so its chips are
        // rebuilt and the list reloaded here.
        viewModel.groupFilter?.let {
            applyFilters(it)
        }

        // In device mode the menu starts empty; it gains entries only when a selection change
        // calls showActions with the default toShowAllActions of true.
        if (deviceId.isEmpty()) {
            showActions(toShowDeleteAction = groupsSet.isNotEmpty())
        } else {
            showActions(toShowDeleteAction = false, toShowAllActions = false)
        }

        binding.recyclerView.adapter = listAdapter

        // submitData is tied to the view lifecycle, and null emissions are skipped.
        viewModel.groups.observe(viewLifecycleOwner) {
            it?.let { data -> listAdapter.submitData(viewLifecycleOwner.lifecycle, data) }
        }


        // Drives every visibility switch from the source refresh state. On Loading, the progress
        // indicator is shown first, so the following toShowEmptyLayout(false) returns early and
        // the list stays hidden.
        listAdapter.addLoadStateListener { loadState ->
            if (loadState.source.refresh is LoadState.Loading) {
                LogMaster.info(className, "GroupsListLoading")
                isGroupsFetchError = false
                toShowProgressIndicator(true)
                toShowEmptyLayout(false)
            } else if (loadState.source.refresh is LoadState.NotLoading) {
                toShowProgressIndicator(false)
                isGroupsFetchError = false

                // The empty view appears only when paging reports no more pages and the adapter
                // holds no items. Example: a refresh that returns zero groups shows the empty
                // template; one group shows the list.
                if (loadState.append.endOfPaginationReached && listAdapter.itemCount < 1) {
                    LogMaster.info(className, "NoGroupsFound")
                    toShowEmptyLayout(true)
                    setEmptyViewValueAndHandleError()
                    // This path returns before the shared spinner reset at the end, so it stops
                    // pull-to-refresh itself.
                    binding.refreshLayout.isRefreshing = false
                    return@addLoadStateListener
                }
                LogMaster.info(className, "GroupsFound")
                toShowEmptyLayout(false)
                // Set explicitly because toShowProgressIndicator(true) hid the recycler view and
                // toShowEmptyLayout(false) restores only the refresh layout.
                binding.recyclerView.visibility = View.VISIBLE
                listAdapter.isItemClickable(true)
            } else if (loadState.source.refresh is LoadState.Error) {
                LogMaster.info(className, "GroupsListError")
                // Set before the empty view is built so the fetch-error template is chosen, unless
                // the device is offline.
                isGroupsFetchError = true
                toShowEmptyLayout(true)
                toShowProgressIndicator(false)
                binding.recyclerView.visibility = View.GONE
                setEmptyViewValueAndHandleError()
            }

            // Stops the pull-to-refresh spinner on every state except the empty path, which has
            // already returned.
            binding.refreshLayout.isRefreshing = false
        }
        // A one-shot signal: the value is reset to null after handling, because LiveData
        // re-delivers its last value to a new observer and a recreated view would otherwise reload
        // again.
        actionsViewModel.refreshAdapter.observe(viewLifecycleOwner) { shouldRefresh ->
            if (shouldRefresh == true) {
                listAdapter.refresh()
                actionsViewModel.refreshAdapter.value = null
            }
        }

        // The count appears in the toolbar title only in full-list mode. Example: 12 gives the
        // with-count string filled with "12", while 0 or less falls back to the plain title.
        viewModel.groupsCount.observe(viewLifecycleOwner) { count ->
            if (deviceId.isEmpty()) {
                if (count > 0) {
                    (requireActivity() as AppCompatActivity).supportActionBar?.title =
                        SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdmfw_group_groups_with_count,
                            listOf(count.toString())
                        )
                } else {
                    (requireActivity() as AppCompatActivity).supportActionBar?.title =
                        SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdmfw_group_groups)
                }
            }
        }

        viewModel.refreshAdapter.observe(viewLifecycleOwner) { shouldRefresh ->
            if (shouldRefresh == true) {
                listAdapter.refresh()
                viewModel.refreshAdapter.value = null
            }
        }

        // Runs in the view lifecycle scope, so collection is cancelled with the view; each
        // emission triggers a reload.
        viewLifecycleOwner.lifecycleScope.launch {
            groupEditorViewModel.refreshData.collectLatest {
                listAdapter.refresh()
            }
        }

        // Only a pair whose first value is true counts. The toast state is reset right after
        // reloading so a re-observing view does not show the success message twice.
        groupEditorViewModel.showToastForGroupModify.observe(viewLifecycleOwner) {
            if (it?.first == true) {
                listAdapter.refresh()
                groupEditorViewModel.resetGroupToast()
                showMessage(
                    SharedRes.getLocalString(
                        requireContext(),
                        MDMFWResHub.strings.mdmfw_group_modify_group_success
                    ),
                    SnackBarType.SUCCESS
                )
            }
        }

        // Both filter screens post their result in the same shape: the group filter in full-list
        // mode and the generic filter in device mode (see openFilterView).
        setFragmentResultListener("GroupFilterFragment_REQUEST_KEY") { _, bundle ->
            handleFilterResult(bundle)
        }

        setFragmentResultListener("FilterFragment_REQUEST_KEY") { _, bundle ->
            handleFilterResult(bundle)
        }
        initializeSwipeView()
        // Rebuilds the empty view with the current network state before reloading, so going
        // offline shows the network template at once.
        binding.refreshLayout.setOnRefreshListener {
            setEmptyViewValueAndHandleError()
            listAdapter.refresh()
        }
    }

    /**
     * On API 33 and above the typed getParcelable is used; older versions fall back to the untyped
     * get with a safe cast that yields null on a mismatch. A null result clears the stored filter
     * and all chips.
     */
    private fun handleFilterResult(bundle: Bundle) {
        val filters = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("Filters", MDMFilters::class.java)
        } else {
            bundle.get("Filters") as? MDMFilters
        }

        viewModel.groupFilter = filters
        applyFilters(filters)
    }

    /**
     * Flags are computed once here and captured by the menu lambdas, so visibility reflects the
     * selection at call time; every selection change must call this again. On tablets only the
     * host's detail menu button is rewired, and the method returns before any MenuProvider is
     * touched.
     */
    private fun showActions(toShowDeleteAction: Boolean, toShowAllActions: Boolean = true) {
        val isTablet = TabletUtils.isTablet(resources)
        val hasSelection = groupsSet.isNotEmpty()
        val singleSelection = groupsSet.size == 1
        val shouldShowRemoteRestart = shouldShowRemoteRestartForSelection()
        val shouldShowClearAppData = shouldShowRemoteGroupActions()

        if (isTablet) {
            MDMCoreBuilder.rootActivityConfig?.setTabletDetailMenuButtonEnabled {
                toShowAllActions && MDMCoreBuilder.hasMDMGrpMgmtWritePermission.invoke()
            }
            MDMCoreBuilder.rootActivityConfig?.performTabletDetailMenuButton {
                handleTabletGroupActions(toShowDeleteAction, toShowAllActions)
            }
            return
        }

        // Removes the previous provider so only one set of entries is active.
        menuProvider?.let { requireActivity().removeMenuProvider(it) }

        // Phone app bar actions; tablets use the detail menu button instead
        menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
                // With toShowAllActions false the menu stays cleared and empty.
                if (!toShowAllActions) return
                menuInflater.inflate(R.menu.group_list_appbar_menu, menu)
                val hasWritePermission = MDMCoreBuilder.hasMDMGrpMgmtWritePermission.invoke()
                val isDeviceGroups = deviceId.isNotEmpty()
                // Example: full-list mode with group write permission and two device groups
                // selected. Search, filter and create are hidden; delete and clear-app-data are
                // shown; distribute-apps shows only with app write permission; remote restart
                // stays hidden because it needs exactly one selection.
                menu.findItem(R.id.search_btn)?.isVisible = !hasSelection
                menu.findItem(R.id.filter_btn)?.isVisible = !hasSelection
                menu.findItem(R.id.create_group)?.isVisible =
                    !hasSelection && !isDeviceGroups && hasWritePermission
                menu.findItem(R.id.disassociate_group)?.isVisible =
                    toShowDeleteAction && isDeviceGroups && hasWritePermission
                menu.findItem(R.id.delete_group)?.isVisible =
                    toShowDeleteAction && !isDeviceGroups && hasWritePermission
                menu.findItem(R.id.distribute_apps)?.isVisible =
                    hasSelection && !isDeviceGroups && MDMCoreBuilder.hasMDMAppWritePermission.invoke()
                menu.findItem(R.id.remote_restart)?.isVisible =
                    singleSelection && shouldShowRemoteRestart && !isDeviceGroups
                menu.findItem(R.id.clear_app_data)?.isVisible = shouldShowClearAppData && !isDeviceGroups

                // The search view is looked up again on each menu creation. The debounced listener
                // is tied to the view lifecycle, and a query that is blank after trimming clears
                // the search instead of searching.
                searchView = menu.findItem(R.id.search_btn)?.actionView as? SearchView
                searchView?.setOnQueryTextListener(
                    DebouncingQueryTextListener(viewLifecycleOwner.lifecycle) { newQuery ->
                        val query = newQuery?.trim().orEmpty()
                        if (query.isNotEmpty()) {
                            isSearchTriggered = true
                            viewModel.setSearchQuery(query)
                        } else {
                            isSearchTriggered = false
                            viewModel.clearSearchQuery()
                        }
                    }
                )
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.filter_btn -> {
                        openFilterView()
                        true
                    }

                    // In demo mode every write action goes to the host's demo handler instead of
                    // navigating.
                    R.id.create_group -> {
                        if (!MDMCoreBuilder.isDemo) {
                            UiUtils.navigateSafely(
                                findNavController(),
                                MdmNavigationDirections.openMdmGroupEditor()
                            )
                        } else {
                            MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                        }
                        true
                    }

                    R.id.disassociate_group -> {
                        // Refreshes only when no dialog was shown: empty selection, no dialog
                        // available, or fragment state already saved.
                        if (initDisassociateGroup(groupsSet.toList()).not()) {
                            listAdapter.refresh()
                        }
                        true
                    }

                    R.id.distribute_apps -> {
                        if (groupsSet.isNotEmpty() && MDMCoreBuilder.hasMDMAppWritePermission.invoke()) {
                            launchAppDistribution(listAdapter.getSelectedGroups())
                        }
                        true
                    }

                    R.id.remote_restart -> {
                        // Checked again against the current selection, since the menu reflects the
                        // state at its last rebuild.
                        if (shouldShowRemoteRestartForSelection()) {
                            handleGroupRemoteRestart(groupsSet.toList())
                        }
                        true
                    }

                    R.id.clear_app_data -> {
                        if (groupsSet.isNotEmpty()) {
                            handleGroupClearAppData(groupsSet.toList())
                        }
                        true
                    }

                    R.id.delete_group -> {
                        confirmDeleteSelectedGroups()
                        true
                    }

                    else -> false
                }
            }
        }

        // Bound to viewLifecycleOwner, so the activity also removes the provider when this view is
        // destroyed.
        requireActivity().addMenuProvider(menuProvider!!, viewLifecycleOwner)
    }

    /**
     * In full-list mode a swipe opens the per-group actions sheet; in device mode it starts
     * disassociation from the device. Whenever no follow-up starts, notifyItemChanged rebinds the
     * row so the swiped row is redrawn.
     */
    private fun initializeSwipeView() {
        val iTemTouchHelper = if (deviceId.isEmpty()) {
            ItemTouchHelper(
                RecyclerSwipeViewHelper(
                    this.requireContext(),
                    null,
                    ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.white, null),
                    com.calvodex.uem.uisdk.R.drawable.ic_swipe_actions_hamburger,
                    ResourcesCompat.getColor(
                        resources,
                        com.calvodex.uem.uisdk.R.color.swipe_view_color,
                        null
                    ),
                    object : OnSwipeListener {
                        override fun onSwiped(position: Int) {
                            val group = listAdapter.getListItemAtPosition(position)
                            val groupId = group?.groupId
                            if (groupId != null) {
                                GroupActionsFragment.newInstance(groupId).show(
                                    this@GroupsFragment.parentFragmentManager,
                                    this@GroupsFragment::class.simpleName
                                )
                            } else {
                                listAdapter.notifyItemChanged(position)
                            }
                        }
                    }
                )
            )
        } else {
            ItemTouchHelper(
                RecyclerSwipeViewHelper(
                    this.requireContext(),
                    null,
                    ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.white, null),
                    R.drawable.ic_remove,
                    ResourcesCompat.getColor(
                        resources,
                        com.calvodex.uem.uisdk.R.color.horizontal_progressBar_red,
                        null
                    ),
                    object : OnSwipeListener {
                        override fun onSwiped(position: Int) {
                            val group = listAdapter.getListItemAtPosition(position)
                            val groupIds = group?.groupId
                            if (groupIds != null) {
                                // If the dialog could not be shown, the swiped row is redrawn in
                                // place.
                                if (initDisassociateGroup(listOf(groupIds)).not()) {
                                    listAdapter.notifyItemChanged(position)
                                }
                            } else {
                                listAdapter.notifyItemChanged(position)
                            }
                        }
                    }
                )
            )
        }

        // Attached after the adapter is set, in onViewCreated, so swipes work on the first page.
        iTemTouchHelper.attachToRecyclerView(binding.recyclerView)
    }

    /**
     * The view model query is cleared only when a search was active, which avoids a reload
     * otherwise. The search view is then emptied without submitting, unfocused and collapsed.
     */
    private fun resetSearchState() {
        if (isSearchTriggered || searchView?.query?.isNotEmpty() == true) {
            viewModel.clearSearchQuery()
        }
        isSearchTriggered = false
        searchView?.setQuery("", false)
        searchView?.clearFocus()
        searchView?.isIconified = true
    }

    /**
     * Group ids are joined with "," and names with ", ". Example: A (id 1) and B (id 2) give "1,2"
     * and "A, B"; a single group passes just its name. Groups with a null id are left out of the
     * ids but still add a name, with "" for a null name.
     */
    private fun launchAppDistribution(targets: List<Group>) {
        if (targets.isEmpty()) return
        val groupIds = targets.mapNotNull { it.groupId }
        val uniqueAssociatedGroupIds = groupIds.joinToString(",")
        val associatedGroupName = if (targets.size == 1) {
            targets.first().name.orEmpty()
        } else {
            targets.joinToString(", ") { it.name.orEmpty() }
        }

        UiUtils.navigateSafely(
            findNavController(),
            MdmNavigationDirections.openMdmAppDistribution(
                uniqueAssociatedGroupIds,
                associatedGroupName,
                false,
                null,
                true
            )
        )
    }

    /**
     * Returns true only when the disassociation dialog is actually shown. It returns false for an
     * empty list, when no dialog is available (after a server-error snackbar), or when the
     * fragment is detached or its state is saved, because showing a DialogFragment after state is
     * saved throws. The current device id is passed as the only target device.
     */
    private fun initDisassociateGroup(groupsIDs: List<String>): Boolean {
        if (groupsIDs.isEmpty()) {
            return false
        }

        val dialog = DialogManager.getInstance(
            requireContext(),
            requireActivity(),
            MDMEnumTypes.DevicePlatformType.DEFAULT
        ).getDialogForProfileActions(
            613,
            groupsIDs,
            object : OnActionBtnClick {
                override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
                    showMessage(
                        SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdm_profiles_disassociate_group_success
                        ),
                        SnackBarType.SUCCESS
                    )
                    // Reloads so the disassociated group drops out of this device's list.
                    listAdapter.refresh()
                }

                override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
                    showMessage(
                        SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdm_profiles_disassociate_group_failed
                        ),
                        SnackBarType.ERROR
                    )
                }
            },
            listOf(deviceId)
        )

        if (dialog == null) {
            showMessage(getString(R.string.mdm_error_server_error), SnackBarType.ERROR)
            return false
        }

        if (isAdded && !childFragmentManager.isStateSaved) {
            dialog.show(
                childFragmentManager,
                this::class.simpleName
            )
            return true
        }

        return false
    }

    /**
     * False when nothing is selected. Only the types of still-selected ids are considered, and
     * true is returned when none are recorded. Otherwise every type must resolve to DEVICE_GROUP.
     * Example: A is a device group and B is another type, so the result is false.
     */
    private fun shouldShowRemoteGroupActions(): Boolean {
        if (groupsSet.isEmpty()) return false
        val selectedTypesById = selectedGroupTypeById.filterKeys { it in groupsSet }
        if (selectedTypesById.isEmpty()) return true
        return selectedTypesById.values.all { groupTypeId ->
            MDMEnumTypes.GroupType.getGroupTypeByID(groupTypeId) == MDMEnumTypes.GroupType.DEVICE_GROUP
        }
    }

    /**
     * Remote restart requires exactly one selected group that also passes the group-type check
     * above.
     */
    internal fun shouldShowRemoteRestartForSelection(): Boolean {
        return groupsSet.size == 1 && shouldShowRemoteGroupActions()
    }

    /**
     * Rebuilds the chips, then reloads the list after the filter has been stored.
     */
    private fun applyFilters(groupTypeFilter: MDMFilters?) {
        showFilterChips(groupTypeFilter)
        listAdapter.refresh()
    }

    /**
     * The inline search and filter bar appears only on tablets; phones use the app-bar SearchView
     * instead. The hint is set on the inner EditText found through appcompat's search text id.
     */
    private fun setupTabletSearchAndFilter() {
        val isTablet = TabletUtils.isTablet(resources)

        binding.searchContainer.isVisible = isTablet

        if (!isTablet) {
            return
        }

        (binding.membersSearch.findViewById<EditText>(androidx.appcompat.R.id.search_src_text))
            .hint = SharedRes.getLocalString(MDMFWResHub.strings.mdmfw_group_search_groups)
            .toString(requireContext())

        binding.membersSearch.setOnQueryTextListener(
            DebouncingQueryTextListener(this.lifecycle) { newQuery ->
                val query = newQuery?.trim().orEmpty()
                if (query.isNotEmpty()) {
                    isSearchTriggered = true
                    viewModel.setSearchQuery(query)
                } else {
                    isSearchTriggered = false
                    viewModel.clearSearchQuery()
                }
            })

        binding.filterView.setOnClickListener { openFilterView() }
    }

    private fun openFilterView() {
        // Device mode opens the generic filter screen with the associated-group type; full-list
        // mode opens the group filter. Both receive the current filter, or a fresh MDMFilters, so
        // the screen starts from the current choice.
        if (deviceId.isNotEmpty()) {
            UiUtils.navigateSafely(
                findNavController(),
                MdmNavigationDirections.openMdmFilterFragment(
                    -1,
                    FilterType.ASSOCIATED_GROUP.id,
                    viewModel.groupFilter ?: MDMFilters()
                )
            )
            return
        }
        UiUtils.navigateSafely(
            findNavController(),
            MdmNavigationDirections.openMdmGroupFilter(viewModel.groupFilter ?: MDMFilters())
        )
    }

    /**
     * Only the group type produces a chip, and the chip row is visible only when at least one chip
     * exists.
     */
    private fun showFilterChips(groupTypeFilter: MDMFilters?) {
        Log.d("GroupsFragment", "Applying filter: ${groupTypeFilter?.groupType}")
        clearAllChips()

        groupTypeFilter?.groupType?.let { groupType ->
            addChip(groupType.groupName)
        }

        binding.filterChips.isVisible = binding.filterChips.childCount != 0
    }

    private fun addChip(chipText: String?) {
        // Null, empty or "-" text adds no chip, so the row stays hidden.
        if (chipText.isNullOrEmpty() || chipText == "-") return

        val chip = Chip(requireContext()).apply {
            background =
                ResourcesCompat.getDrawable(
                    this@GroupsFragment.resources,
                    com.calvodex.uem.uisdk.R.color.color_primary,
                    null
                )
            text = chipText
            isCloseIconVisible = true
            isCheckable = false
            // Any click on the chip, not just its close icon, clears the whole filter, reloads,
            // and hides the row once it is empty.
            setOnClickListener {
                removeFilter()
                binding.filterChips.removeView(this)
                binding.filterChips.isVisible = binding.filterChips.childCount != 0
            }
        }

        binding.filterChips.addView(chip)
    }

    private fun removeFilter() {
        viewModel.groupFilter = null
        listAdapter.refresh()
    }

    private fun clearAllChips() {
        binding.filterChips.removeAllViews()
        binding.filterChips.isVisible = false
    }

    /**
     * Showing progress hides the list and refresh layout. Hiding it restores the refresh layout
     * only when the empty layout is not visible, and never the recycler itself. The progress text
     * is shown only when a message is passed, which no call here does.
     */
    private fun toShowProgressIndicator(toShow: Boolean, progressMsg: String? = null) {
        binding.emptyViewDevice.progressLayout.isVisible = toShow
        binding.emptyViewDevice.progressCircular.isVisible = toShow

        if (toShow) {
            binding.refreshLayout.isVisible = false
            binding.recyclerView.isVisible = false
        } else if (binding.emptyViewDevice.clEmptyLayout.isVisible.not()) {
            binding.refreshLayout.isVisible = true
        }

        progressMsg?.let {
            binding.emptyViewDevice.progressText.isVisible = true
            binding.emptyViewDevice.progressText.text = it
        } ?: run { binding.emptyViewDevice.progressText.isVisible = false }
    }

    private fun setEmptyViewValueAndHandleError() {
        // Priority: offline beats a fetch error, which beats an empty response. Example: a fetch
        // error while offline still shows NETWORK_ERROR.
        var errorViewTemplate = MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_GROUPS

        // setPadding takes pixels, so this inset does not scale with screen density.
        binding.emptyViewDevice.imgEmpty.setPadding(60, 60, 60, 60)

        if (isDeviceConnectedToNetwork().not()) {
            errorViewTemplate = MDMCoreErrorViewsTemplate.NETWORK_ERROR
        } else if (isGroupsFetchError) {
            errorViewTemplate = MDMCoreErrorViewsTemplate.GROUP_FETCH_ERROR
        }

        // The action link is set up only for an empty response, and only with group write
        // permission or in demo mode.
        if (errorViewTemplate == MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_GROUPS && (MDMCoreBuilder.hasMDMGrpMgmtWritePermission.invoke() || MDMCoreBuilder.isDemo)) {
            // Empty list: offer to create a group, or to associate one with the device

            binding.emptyViewDevice.actionTitle.text =
                if (deviceId.isEmpty()) SharedRes.getLocalString(
                    requireContext(),
                    MDMFWResHub.strings.mdmfw_group_create_group
                ) else getString(R.string.device_associate_group)

            // Hidden during a search, since an empty result then reflects the query rather than
            // the data.
            binding.emptyViewDevice.actionTitle.isVisible = !isSearchTriggered

            binding.emptyViewDevice.actionTitle.setOnClickListener {
                if (!MDMCoreBuilder.isDemo) {
                    // Full-list mode links to the group editor; device mode links to associating a
                    // group with this device.
                    if (deviceId.isEmpty()) {
                        UiUtils.navigateSafely(
                            findNavController(),
                            MdmNavigationDirections.openMdmGroupEditor()
                        )
                    } else {
                        UiUtils.navigateSafely(
                            findNavController(),
                            MdmNavigationDirections.openMdmGroupAssociation(
                                deviceName,
                                deviceId
                            )
                        )
                    }
                } else {
                    MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                }
            }
        }

        binding.emptyViewDevice.imgEmpty.setImageResource(errorViewTemplate.image)
        binding.emptyViewDevice.txtTopic.setText(errorViewTemplate.errorContent)
    }

    /**
     * Showing the empty layout hides the list. Hiding it restores the refresh layout only when
     * progress is not visible, so a loading state is not uncovered.
     */
    private fun toShowEmptyLayout(toShow: Boolean) {
        binding.emptyViewDevice.clEmptyLayout.isVisible = toShow
        if (toShow) {
            binding.refreshLayout.isVisible = false
            binding.recyclerView.isVisible = false
            return
        }

        if (binding.emptyViewDevice.progressLayout.isVisible) {
            return
        }

        binding.refreshLayout.isVisible = true
    }


    private fun showMessage(message: String, snackBarType: SnackBarType) {
        // Returns silently once the view is gone, which covers dialog and coroutine callbacks that
        // arrive late.
        val rootView = _binding?.root ?: return
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(rootView, message, snackBarType)
    }

    private fun handleGroupRemoteRestart(selectedGroupIds: List<String>) {
        if (selectedGroupIds.isEmpty()) {
            return
        }

        if (!MDMCoreBuilder.isDemo) {
            // The confirmation text includes the number of targeted groups; the reason dialog then
            // performs the restart.
            showGroupActionReasonDialog(
                actionTitle = getString(R.string.groups_action_restart_groups),
                actionMessage = getString(
                    R.string.groups_action_restart_groups_confirmation, selectedGroupIds.size
                ),
                reasonHint = getString(R.string.groups_action_restart_reason_hint),
                selectedGroupIds = selectedGroupIds
            )
        } else {
            MDMCoreBuilder.handleActionsInDemoMode?.invoke()
        }
    }

    private fun handleGroupClearAppData(selectedGroupIds: List<String>) {
        if (selectedGroupIds.isEmpty()) {
            return
        }

        if (!MDMCoreBuilder.isDemo) {
            // Uses the activity's scope, fragment manager and content view so the flow can
            // continue beyond this view. On completion it clears groupsSet and the adapter
            // selection and resets the menu.
            ClearAppDataActionHandler(
                targetType = ClearAppDataActionHandler.TargetType.GROUP,
                targetIds = selectedGroupIds,
                context = requireContext(),
                coroutineScope = requireActivity().lifecycleScope,
                fragmentManager = requireActivity().supportFragmentManager,
                snackBarView = requireActivity().findViewById(android.R.id.content),
                onActionComplete = {
                    groupsSet.clear()
                    listAdapter.clearAllSelections()
                    showActions(toShowDeleteAction = false)
                },
                onNavigateToPage = { _, targetIds, title ->
                    val bundle = Bundle().apply {
                        // Bundle keys and values must match what the clear-app-data page reads.
                        putString("title", title)
                        putString("platform", "2")
                        putStringArrayList("groups", ArrayList(targetIds))
                    }
                    findNavController().navigate(R.id.mdmClearAppDataPageFragment, bundle)
                }
            ).apply {
                // The result listener is registered before start so no result is missed.
                setupResultListener(requireActivity())
                start()
            }
        } else {
            MDMCoreBuilder.handleActionsInDemoMode?.invoke()
        }
    }

    /**
     * The confirm lambda captures the dialog variable, not its value, so when clicked it sees the
     * instance reassigned after the button was added, which is the one shown. The reason is
     * trimmed and validated on every click: "" shows the required error, "ok" (two characters)
     * shows the minimum-length error, and "reboot" proceeds.
     */
    private fun showGroupActionReasonDialog(
        actionTitle: String,
        actionMessage: String,
        reasonHint: String,
        selectedGroupIds: List<String>
    ) {
        val reasonLayout = LayoutInflater.from(requireContext()).inflate(
            R.layout.dialog_reason_input,
            binding.root,
            false
        )
        val inputLayout = reasonLayout.findViewById<TextInputLayout>(R.id.reasonLayout)
        val inputEditText = reasonLayout.findViewById<TextInputEditText>(R.id.reasonInput)
        inputLayout.hint = reasonHint

        val builder = CustomDialog.Builder()
            .setTitle(actionTitle)
            .setMessage(actionMessage)
            .setNegativeButton(getString(R.string.mdm_common_cancel), null)
        builder.setAdditionalLayoutView(reasonLayout)
        builder.setPositiveButtonBg(com.calvodex.uem.uisdk.R.color.color_primary)

        var dialog: CustomDialog = builder.build()
        builder.setPositiveButton(getString(R.string.common_confirm)) {
            val reason = inputEditText.text?.toString()?.trim().orEmpty()
            // Clears the previous error so only the current problem is shown.
            inputLayout.error = null
            when {
                reason.isEmpty() -> {
                    inputLayout.error = getString(R.string.error_reason_required)
                }

                reason.length < 3 -> {
                    inputLayout.error = getString(R.string.error_reason_min_length)
                }

                else -> {
                    performGroupRemoteRestart(selectedGroupIds, reason, dialog)
                }
            }
        }
        dialog = builder.build()

        dialog.show(parentFragmentManager, "GroupRestartReasonDialog")
    }


    /**
     * Only the first id is restarted; every caller passes a single id, either from a fragment
     * result or through the single-selection check. The dialog shows a loading status until the
     * view model call returns and is then dismissed. Success reloads the list; failure shows a
     * server-error snackbar.
     */
    private fun performGroupRemoteRestart(
        selectedGroupIds: List<String>,
        reason: String,
        dialog: CustomDialog
    ) {
        if (selectedGroupIds.isEmpty()) return
        val groupId = selectedGroupIds.first()
        LogMaster.info(className, "Executing group restart for groupId: $groupId, reason: $reason")
        dialog.showStatus(ActionStatus.LOADING)

        // Uses the fragment's lifecycle scope rather than the view's, and showMessage skips if the
        // view is gone by then.
        lifecycleScope.launch {
            val isRestarted = viewModel.remoteRestartGroup(groupId, reason)
            dialog.dismiss()
            if (isRestarted) {
                listAdapter.refresh()
            } else {
                showMessage(getString(R.string.mdm_error_server_error), SnackBarType.ERROR)
            }
        }
    }

    /**
     * With no selection, the tablet menu button opens the group editor, or the demo handler in
     * demo mode. With a selection, the popup opens only when delete is allowed and group write
     * permission is present.
     */
    private fun handleTabletGroupActions(
        toShowDeleteAction: Boolean,
        toShowAllActions: Boolean
    ) {
        if (!toShowAllActions) return

        if (groupsSet.isEmpty()) {
            if (!MDMCoreBuilder.isDemo) {
                UiUtils.navigateSafely(findNavController(), MdmNavigationDirections.openMdmGroupEditor())
            } else {
                MDMCoreBuilder.handleActionsInDemoMode?.invoke()
            }
            return
        }

        if (toShowDeleteAction && MDMCoreBuilder.hasMDMGrpMgmtWritePermission.invoke()) {
            showTabletSelectedGroupsMenu()
        }
    }

    /**
     * Reuses the app-bar menu resource with search, filter and create hidden. Device mode offers
     * only disassociation; full-list mode applies the same selection rules as the phone menu.
     */
    private fun showTabletSelectedGroupsMenu() {
        val anchorView = resolveTabletMenuAnchorView() ?: return
        val popupMenu = PopupMenu(requireContext(), anchorView, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.group_list_appbar_menu, popupMenu.menu)
        popupMenu.menu.findItem(R.id.search_btn)?.isVisible = false
        popupMenu.menu.findItem(R.id.filter_btn)?.isVisible = false
        popupMenu.menu.findItem(R.id.create_group)?.isVisible = false
        val disassociateMenuItem = popupMenu.menu.findItem(R.id.disassociate_group)
        val deleteMenuItem = popupMenu.menu.findItem(R.id.delete_group)
        val distributeAppsMenuItem = popupMenu.menu.findItem(R.id.distribute_apps)
        val remoteRestartMenuItem = popupMenu.menu.findItem(R.id.remote_restart)
        val clearAppDataMenuItem = popupMenu.menu.findItem(R.id.clear_app_data)
        if (deviceId.isNotEmpty()) {
            disassociateMenuItem?.isVisible = true
            deleteMenuItem?.isVisible = false
            distributeAppsMenuItem?.isVisible = false
            remoteRestartMenuItem?.isVisible = false
            clearAppDataMenuItem?.isVisible = false
        } else {
            disassociateMenuItem?.isVisible = false
            deleteMenuItem?.isVisible = true
            distributeAppsMenuItem?.isVisible = groupsSet.isNotEmpty() && MDMCoreBuilder.hasMDMAppWritePermission.invoke()
            remoteRestartMenuItem?.isVisible = shouldShowRemoteRestartForSelection()
            clearAppDataMenuItem?.isVisible = shouldShowRemoteGroupActions()
        }

        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.disassociate_group -> {
                    val disassociated = initDisassociateGroup(groupsSet.toList())
                    if (disassociated.not()) {
                        listAdapter.refresh()
                    }
                    true
                }

                R.id.distribute_apps -> {
                    if (groupsSet.isNotEmpty() && MDMCoreBuilder.hasMDMAppWritePermission.invoke()) {
                        launchAppDistribution(listAdapter.getSelectedGroups())
                    }
                    true
                }

                R.id.remote_restart -> {
                    if (shouldShowRemoteRestartForSelection()) {
                        handleGroupRemoteRestart(groupsSet.toList())
                    }
                    true
                }

                R.id.clear_app_data -> {
                    if (groupsSet.isNotEmpty()) {
                        handleGroupClearAppData(groupsSet.toList())
                    }
                    true
                }

                R.id.delete_group -> {
                    confirmDeleteSelectedGroups()
                    true
                }

                else -> false
            }
        }
        popupMenu.show()
    }

    /**
     * The anchor is the host's secondary menu button, looked up by name at runtime (getIdentifier
     * returns 0 when no such id exists). Without that button it falls back to the content view,
     * then to this fragment's view; with no activity it returns the fragment's view.
     */
    private fun resolveTabletMenuAnchorView(): View? {
        val hostActivity = activity ?: return view
        val secondaryMenuId = hostActivity.resources.getIdentifier(
            "secondaryMenuBtn",
            "id",
            hostActivity.packageName
        )
        if (secondaryMenuId != 0) {
            hostActivity.findViewById<View>(secondaryMenuId)?.let { return it }
        }
        hostActivity.findViewById<View>(android.R.id.content)?.let { return it }
        return view
    }

    /**
     * Returns at once when nothing is selected. On success the list is reloaded and the selection
     * state and menu are reset. If no dialog is available, nothing happens.
     */
    private fun confirmDeleteSelectedGroups() {
        if (groupsSet.isEmpty()) return

        val dialog = DialogManager.getInstance(
            requireContext(),
            requireActivity(),
            MDMEnumTypes.DevicePlatformType.DEFAULT
        ).getDialog(
            MDMSupportedActions.DELETE_GROUP.actionItemId,
            groupsSet.toList(),
            object : OnActionBtnClick {
                override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
                    showMessage(
                        SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdmfw_group_action_delete_group_success
                        ),
                        SnackBarType.SUCCESS
                    )
                    listAdapter.refresh()
                    groupsSet.clear()
                    selectedGroupTypeById.clear()
                    showActions(toShowDeleteAction = false)
                }

                override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
                    showMessage(
                        SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdmfw_group_action_delete_group_failed
                        ),
                        SnackBarType.ERROR
                    )
                }
            },
            null
        )

        dialog?.show(parentFragmentManager, this::class.simpleName)
    }

    /**
     * The provider is removed while the activity is still reachable and the binding is released.
     * The view model's device id is reset so a later view starts from a clean value.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        menuProvider?.let { requireActivity().removeMenuProvider(it) }
        menuProvider = null
        searchView = null
        _binding = null
        viewModel.resetDeviceIdValue()
    }

    companion object {
        /**
         * Argument keys read by deviceId, deviceName and onCreateView.
         */
        const val DEVICE_ID = "deviceId"
        const val DEVICE_NAME = "deviceName"
    }
}
