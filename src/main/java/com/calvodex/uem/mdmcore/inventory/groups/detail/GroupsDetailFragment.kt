/*
 * Shows the members of one device group or user group as a paged list that can be searched and
 * filtered, and offers actions on the group and on selected members. The group id and type come
 * from the fragment arguments. The id is passed to the activity-scoped GroupsDetailViewModel,
 * which supplies the paged members and the group metadata; the adapter's load states then drive
 * the progress, empty and error views. Long-press selections collect in memberSet and switch the
 * menu between the whole-group and the multi-select actions. On tablets the menu is a popup
 * anchored to the root activity's button and search is inline; on phones a MenuProvider is
 * registered on the activity.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentListWithSearchComponentBinding
import com.calvodex.uem.mdmcore.inventory.actions.DialogManager
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.inventory.actions.clearappdata.ClearAppDataActionHandler
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.filter.FilterType
import com.calvodex.uem.mdmcore.inventory.filter.FilterViewModel
import com.calvodex.uem.mdmcore.inventory.groups.actions.GroupEditorViewModel
import com.calvodex.uem.mdmcore.inventory.groups.list.GroupsViewModel
import com.calvodex.uem.mdmcore.inventory.groups.members.detail.GroupInfoBottomSheetFragment
import com.calvodex.uem.mdmcore.inventory.profiles.ProfileSourcePoint
import com.calvodex.uem.mdmcore.inventory.users.list.detail.UserInfoBottomSheetFragment
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.mdmcore.util.MDMCoreSnackBarData
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.Member
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.search.CommonListLoadAdapter
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.swipehelper.OnSwipeListener
import com.calvodex.uem.uisdk.swipehelper.RecyclerSwipeViewHelper
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.calvodex.uem.uisdk.R as UemUiSdkR

/**
 * The view binding exists only between onCreateView and onDestroyView. All four view models are
 * scoped to the activity, so filters, the search query, refresh flags and the group name are
 * shared with the other screens hosted by the same activity.
 */
internal class GroupsDetailFragment : Fragment() {

    private val className = GroupsDetailFragment::class.java.simpleName
    private var _binding: FragmentListWithSearchComponentBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView, because _binding is null
     * outside that window.
     */
    internal val binding get() = _binding!!

    /**
     * The view model is shared through the activity, so its group id, mdmFilter and search query
     * survive a trip to the filter screen and back.
     */
    private val viewModel: GroupsDetailViewModel by activityViewModels()
    private val groupEditorViewModel: GroupEditorViewModel by activityViewModels()
    private val groupsListViewModel: GroupsViewModel by activityViewModels()
    private val filterViewModel: FilterViewModel by activityViewModels()

    /**
     * Set in onCreateView from the arguments and read by navigation and action dialogs. Being
     * lateinit, reading it before onCreateView throws.
     */
    lateinit var groupId: String
    private lateinit var groupTypeId: String
    /**
     * Filled by the groupMeta collector. configureGroupDetailMenu reads isEditable, isDeletable
     * and the summary counts from it. While it is still null, edit and delete stay hidden and both
     * counts count as 0.
     */
    var currGroupDetail: GroupDetailModel? = null
    lateinit var membersPagingAdapter: MembersPagingAdapter
    private var menuProvider: MenuProvider? = null
    /**
     * True only after a non-empty query has been applied. Collapsing the phone search view clears
     * the query only when this is set.
     */
    private var isSearchTriggered = false
    /**
     * Set by the load-state listener. setEmptyViewValueAndHandleError reads it to choose a
     * fetch-error template instead of the plain empty one.
     */
    private var isGroupMemberFetchError = false

    /**
     * A linked set, so a member is never held twice and the ids sent to the remove and distribute
     * actions keep the order in which members were long-pressed.
     */
    private val memberSet: MutableSet<Member> by lazy { linkedSetOf() }

    /**
     * Lazy, so it must first be read after onCreateView has set groupTypeId.
     * setupTabletSearchAndFilter, which runs in onViewCreated, is normally that first read.
     */
    private val groupTypeEnum: MDMEnumTypes.GroupType by lazy {
        MDMEnumTypes.GroupType.getGroupTypeByID(groupTypeId)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater without attaching to the container; the
        // fragment manager attaches the returned root later.
        _binding = FragmentListWithSearchComponentBinding.inflate(layoutInflater)
        // A missing argument and missing arguments both give an empty id: the first through the
        // getString default, the second through the elvis.
        val groupId = arguments?.getString(GROUP_ID, "") ?: ""
        // The id is handed to the view model before onViewCreated registers the observers for
        // membersList and groupMeta.
        viewModel.setGroupId(groupId)
        this.groupId = groupId
        groupTypeId = arguments?.getString(GROUP_TYPE_ID, "") ?: ""

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Decides between inline search (tablet) and toolbar search (phone) before anything else
        // touches the search container.
        setupTabletSearchAndFilter()

        // Shows the spinner with a message before the adapter reports its first load state. Later
        // Loading states show the spinner only.
        toShowProgressIndicator(true, getString(R.string.group_fetching_members))

        // The callback is tied to the view lifecycle. With a selection active, back clears both
        // memberSet and the adapter's highlighted rows and stays on the screen. Only a back press
        // with no selection navigates up.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (memberSet.isNotEmpty()) {
                memberSet.clear()
                membersPagingAdapter.clearAllSelections()
            } else {
                findNavController().navigateUp()
            }
        }

        // A long click toggles the member in memberSet and rebuilds the menu. For example,
        // long-pressing A and then B gives {A, B} and the multi-select menu; long-pressing both
        // again empties the set and restores the whole-group menu. A short click opens the member:
        // a device group navigates to device overview, any other type shows the user sheet.
        membersPagingAdapter = MembersPagingAdapter(groupTypeEnum) { isLongClick, member ->
            if (isLongClick) {
                if (memberSet.contains(member)) {
                    memberSet.remove(member)
                } else {
                    memberSet.add(member)
                }
                if (memberSet.isNotEmpty()) {
                    showActions(true)
                } else {
                    showActions(false)
                }
            } else {
                if (groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP) {
                    // Null device id, name, model or user name are passed as empty strings so
                    // navigation always gets non-null arguments.
                    UiUtils.navigateSafely(
                        findNavController(),
                        MdmNavigationDirections.openMdmDeviceOverviewDetails(
                            member.deviceId.orEmpty(),
                            member.deviceName.orEmpty(),
                            member.modelType.orEmpty(),
                            member.user?.userName.orEmpty(),
                        )
                    )
                } else {
                    // GroupType == USER_GROUP
                    UserInfoBottomSheetFragment(
                        userId = member.userId
                    ).show(parentFragmentManager, "UserInfoBottomSheet")
                }
            }
        }

        // The footer shows the append load state, and its retry button asks the adapter to retry
        // the failed load.
        binding.itemList.adapter = membersPagingAdapter.withLoadStateFooter(
                footer = CommonListLoadAdapter { membersPagingAdapter.retry() })

        // fragmentShown is an Int shared through the view model. On tablets the inline search is
        // visible only while it is 0. For values 0 and 2 the menu is rebuilt with the current
        // selection; other values leave the menu as it is.
        viewModel.fragmentShown.observe(viewLifecycleOwner) { fragmentShown ->
            fragmentShown?.let {
                if (TabletUtils.isTablet(resources)) {
                    binding.searchContainer.visibility =
                        if (it == 0) View.VISIBLE else View.GONE
                }
                if (it == 0 || it == 2) {
                    // Invalidating makes every registered MenuProvider run onCreateMenu again, so
                    // configureGroupDetailMenu re-reads fragmentShown and currGroupDetail.
                    requireActivity().invalidateMenu()
                    showActions(memberSet.isNotEmpty())
                }
            }
        }

        // Reacts to the paging source's own refresh state. Loading shows the spinner and hides the
        // empty view. NotLoading hides the spinner and shows either the list or the empty view.
        // Error shows the error template and hides the list. For example, NotLoading with the
        // append end reached and 0 items shows the empty view with its add-members action.
        membersPagingAdapter.addLoadStateListener { loadState ->
            if (loadState.source.refresh is LoadState.Loading) {
                LogMaster.info(className, "GroupMemberListLoading")
                isGroupMemberFetchError = false
                toShowProgressIndicator(true)
                toShowEmptyLayout(false)
            } else if (loadState.source.refresh is LoadState.NotLoading) {
                toShowProgressIndicator(false)
                isGroupMemberFetchError = false
                // The zero-item check is made only once appending has reached the end, so a first
                // page that is still being followed by more pages never shows the empty view.
                if (loadState.append.endOfPaginationReached) {
                    if (membersPagingAdapter.itemCount < 1) {
                        LogMaster.info(className, "NoGroupMemberFound")
                        toShowEmptyLayout(true)
                        binding.swipeRefreshLayout.isRefreshing = false
                        // The early return skips the shared line at the end, which is why the
                        // swipe spinner is stopped here first.
                        return@addLoadStateListener
                    }
                }
                LogMaster.info(className, "GroupMemberFound")
                toShowEmptyLayout(false)
                binding.itemList.visibility = View.VISIBLE
            } else if (loadState.source.refresh is LoadState.Error) {
                LogMaster.info(className, "GroupMemberListError")
                // The flag is set before toShowEmptyLayout so the empty view picks the device or
                // user fetch-error template.
                isGroupMemberFetchError = true
                toShowEmptyLayout(true)
                toShowProgressIndicator(false)
                binding.itemList.visibility = View.GONE
            }
            // Runs after the Loading, NotLoading and Error branches alike, so the pull-to-refresh
            // spinner stops even while a load is still in progress.
            binding.swipeRefreshLayout.isRefreshing = false
        }

        //Click listener for add users and add devices
        binding.emptyView.actionTitle.setOnClickListener {
            // When offline the tap does nothing. In demo mode it calls the demo handler instead of
            // opening the add-members screen.
            if (isDeviceConnectedToNetwork()) {
                if (!MDMCoreBuilder.isDemo) UiUtils.navigateSafely(
                    findNavController(),
                    MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)
                )
                else
                    MDMCoreBuilder.handleActionsInDemoMode?.invoke()
            }
        }

        // collectLatest cancels the handling of an older filter result when a newer one arrives.
        // Each result is a pair of a FilterType and its MDMFilters.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each new filter result rebuilds the chips and reloads the list. A group-detail
            // result becomes the members' filter first (any other clears it), so the reload uses
            // it.
            filterViewModel.filterResult.collectLatest { filters ->
                viewModel.mdmFilter = filters?.takeIf { it.first == FilterType.GROUP_DETAIL }?.second
                applyFilters(filters?.second)
            }
        }

        //Swipe refresh listener
        binding.swipeRefreshLayout.setOnRefreshListener {
            // A pull refreshes the list, then drops the selection from both the adapter and
            // memberSet and restores the whole-group menu, since the reloaded rows need not
            // contain the selected members.
            toShowProgressIndicator(true, getString(R.string.group_fetching_members))
            membersPagingAdapter.refresh()
            membersPagingAdapter.clearSelectedItems()
            memberSet.clear()
            showActions(false)
        }

        //Observer for receiving meta data of the group
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission is a pair whose second element is the group detail. A null detail is
            // ignored, so the last loaded detail stays in currGroupDetail.
            viewModel.groupMeta.collectLatest {
                if (it?.second != null) {
                    currGroupDetail = it.second
                    // Gives the empty view's text the no-members string when a summary exists and
                    // null otherwise. setEmptyViewValueAndHandleError overwrites this text
                    // whenever the empty layout is shown.
                    binding.emptyView.txtTopic.text =
                        it.second?.summary?.let { it1 -> getString(R.string.no_members) }
                }
            }
        }
        // The query lives in the activity-scoped view model, so it is cleared here so that a new
        // view does not start with an old text search.
        viewModel.clearSearchQuery()

        //Observer for receiving the paged member list of the group
        viewModel.membersList.observe(viewLifecycleOwner) {
            if (it != null)
                membersPagingAdapter.submitData(lifecycle, it)
        }

        //Observer for the result of modifying the group
        groupEditorViewModel.showToastForGroupModify.observe(viewLifecycleOwner) { message ->
            message?.let {
                if (it.first == true) {
                    membersPagingAdapter.refresh()
                    groupEditorViewModel.resetGroupToast()
                    groupsListViewModel.refreshAdapter.value = true
                    viewModel.groupName.value = it.second
                    showMessage(getString(R.string.group_modify_group_success), MDMCoreSnackBarData.SUCCESS_RESPONSE)
                }
            }
        }
    }

    /**
     * Shows chips for the selected filters and refreshes the member list.
     *
     * @param groupTypeFilter The filters selected by the user for grouping or categorizing members.
     */
    private fun applyFilters(groupTypeFilter: MDMFilters?) {
        // The chips are rebuilt from the given filters before the reload.
        showFilterChips(groupTypeFilter)
        // Refresh the paging adapter data to reflect the applied filters.
        membersPagingAdapter.refresh()
    }

    // Chips Filters
    /**
     * Updates the displayed filter chips based on the provided MDM filter data.
     * @param groupTypeFilter The current set of applied filters. If `null`, all chips are cleared.
     */
    private fun showFilterChips(groupTypeFilter: MDMFilters?) {
        // Removes every chip first, so a filter that is no longer set leaves no stale chip behind.
        clearAllChips()
        // Chip ids double as filter keys in removeFilter
        groupTypeFilter?.run {
            // Each chip's view id also serves as its filter key in removeFilter, and the calls set
            // the chip order: group, user type, platform, device type, owned by, unassigned.
            // addChip skips null, empty and "-" values.
            addChip(704, group?.name)
            addChip(705, user?.userType)
            addChip(701, platform?.platformName)
            addChip(702, deviceType?.deviceTypeValue)
            addChip(703, ownedBy?.ownedByValue)
            addChip(706, unassignedDeviceType)
        }
        // For example, if every value is null or "-", no chip is added, the child count stays 0
        // and the group is hidden.
        binding.filterChips.visibility = if (binding.filterChips.childCount != 0) View.VISIBLE else View.GONE
    }

    /**
     * Dynamically creates and adds a chip to the layout if the chip value is not null or empty.
     * @param id A unique resource identifier for the chip type, used for configuration and event handling.
     * @param chipText The text to display on the chip.
     */
    private fun addChip(id: Int, chipText: String?) {
        // Only add a chip if the text is valid
        if (chipText.isNullOrEmpty() || chipText == "-") return

        // The chip is not checkable and shows its close icon. The click listener is on the whole
        // chip, so tapping anywhere on it removes the filter.
        val chip = Chip(requireContext()).apply {

            background = ResourcesCompat.getDrawable(resources, UemUiSdkR.color.color_primary, null)
            // The id must match a branch in removeFilter, otherwise clicking the chip removes the
            // view but leaves its filter set.
            this.id = id
            text = chipText
            isCloseIconVisible = true
            isCheckable = false

            // Set the listener to remove the filter and the chip from the layout when clicked.
            setOnClickListener {
                // Clears the matching field in viewModel.mdmFilter and reloads the list, then
                // takes the chip out and hides the group once no chips remain.
                removeFilter(id)

                // Remove the chip view itself from the ChipGroup.
                binding.filterChips.removeView(this)
                binding.filterChips.visibility = if (binding.filterChips.childCount != 0) View.VISIBLE else View.GONE

            }
        }

        // Add the new chip to the designated ChipGroup container.
        binding.filterChips.addView(chip)
    }

    /**
     * Removes a specific filter from the view model based on the provided chip/filter ID.
     * After removing the filter, it triggers a refresh of the paging adapter to update the list.
     * @param id The unique ID corresponding to the filter to be removed.
     */
    private fun removeFilter(id: Int) {
        // Clears the field in place on the shared filter object. When mdmFilter is null, the safe
        // call makes this a no-op. An id with no branch changes no filter, but the search is still
        // cleared and the list still reloads.
        when (id) {
            701 -> viewModel.mdmFilter?.platform = null
            702 -> viewModel.mdmFilter?.deviceType = null
            703 -> viewModel.mdmFilter?.ownedBy = null
            704 -> viewModel.mdmFilter?.group = null
            705 -> viewModel.mdmFilter?.user = null
            706 -> viewModel.mdmFilter?.unassignedDeviceType = null
        }
        // Removing a chip also clears the view model's text query, so the reload filters only by
        // the remaining chips.
        viewModel.clearSearchQuery()
        // Refresh the data source to reflect the change in filters.
        membersPagingAdapter.refresh()
    }

    /**
     * Clears all existing chip views from the designated ChipGroup container.
     */
    private fun clearAllChips() {
        // Hides the group as well, because it has no children left.
        binding.filterChips.removeAllViews()
        binding.filterChips.visibility = View.GONE
    }


    /**
     * Sets up the action menu. On tablets the actions are offered through the root activity's
     * detail menu button; otherwise a [MenuProvider] is registered on the activity.
     *
     * @param isLongPress A boolean flag indicating if the user has long-pressed an item,
     * which dictates which set of actions (single-select or multi-select) to display.
     */
    private fun showActions(isLongPress: Boolean = false) {
        // The old provider is captured first so it can be removed before its replacement is
        // registered. On tablets the root activity gets two lambdas: one enables its button unless
        // fragmentShown is 2, the other opens the popup using the isLongPress passed to this call.
        val previousProvider = menuProvider
        if (TabletUtils.isTablet(resources)) {
            previousProvider?.let { requireActivity().removeMenuProvider(it) }
            menuProvider = null
            MDMCoreBuilder.rootActivityConfig?.setTabletDetailMenuButtonEnabled {
                viewModel.fragmentShown.value != 2
            }
            MDMCoreBuilder.rootActivityConfig?.performTabletDetailMenuButton {
                showTabletGroupDetailMenu(isLongPress)
            }
        } else {
            // A new provider is built on each call and captures isLongPress. onCreateMenu clears
            // the menu before inflating, so only this screen's items remain.
            menuProvider = object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menu.clear()
                    menuInflater.inflate(R.menu.group_detail_appbar_menu, menu)
                    configureGroupDetailMenu(menu, isLongPress, isTablet = false)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    // Returning false leaves the item unhandled, so another provider or the
                    // activity may still take it.
                    if (viewModel.fragmentShown.value == 2) return false
                    if (menuItem.itemId == R.id.filter_btn) {
                        // With fragmentShown 0 this opens the filter screen with the group type as
                        // an Int (-1 if it is not numeric), the group-detail filter type and the
                        // current filter or a new empty MDMFilters. With 1 the button's id is
                        // passed on as a profile action; any other value leaves the click
                        // unhandled.
                        return when (viewModel.fragmentShown.value) {
                            0 -> {
                                UiUtils.navigateSafely(
                                    findNavController(),
                                    MdmNavigationDirections.openMdmFilterFragment(
                                        groupTypeId.toIntOrNull() ?: -1,
                                        FilterType.GROUP_DETAIL.id,
                                        viewModel.mdmFilter ?: MDMFilters()
                                    )
                                )
                                true
                            }
                            1 -> {
                                groupsListViewModel.profileAction.value = menuItem.itemId
                                true
                            }
                            else ->{
                                false
                            }
                        }
                    }
                    if (menuItem.itemId == R.id.search_btn) {
                        // Not consuming the search item lets its SearchView expand as usual.
                        return false
                    }
                    // Every other item goes to handleMenuSelection and counts as handled.
                    handleMenuSelection(menuItem)
                    return true
                }
            }

            // Registered against the view lifecycle with RESUMED, so the items appear only while
            // the view is resumed and the provider is removed when the view is destroyed.
            previousProvider?.let { requireActivity().removeMenuProvider(it) }
            menuProvider?.let {
                requireActivity().addMenuProvider(it, viewLifecycleOwner, Lifecycle.State.RESUMED)
            }
        }
    }

    private fun showTabletGroupDetailMenu(isLongPress: Boolean) {
        // No popup is shown when no anchor view can be found.
        val anchorView = resolveTabletMenuAnchorView() ?: return
        // The popup is rebuilt on each button press, so it reflects the fragmentShown and
        // currGroupDetail of that moment, with the isLongPress captured by showActions.
        val popup = PopupMenu(requireContext(), anchorView, Gravity.END)
        popup.menuInflater.inflate(R.menu.group_detail_appbar_menu, popup.menu)
        configureGroupDetailMenu(popup.menu, isLongPress, isTablet = true)
        popup.setOnMenuItemClickListener { menuItem ->
            return@setOnMenuItemClickListener if (viewModel.fragmentShown.value == 2) {
                false
            } else {
                handleMenuSelection(menuItem)
                true
            }
        }
        popup.show()
    }

    private fun resolveTabletMenuAnchorView(): View? {
        // With no activity, the fragment's own view (which may be null) is the fallback.
        val host = activity ?: return view
        // Looks the id up by name in the host package; getIdentifier returns 0 when the name is
        // not defined.
        val secondaryId = host.resources.getIdentifier(
            "secondaryMenuBtn",
            "id",
            host.packageName
        )
        if (secondaryId != 0) {
            host.findViewById<View>(secondaryId)?.let { return it }
        }
        // Falls back to the activity content root, then to the fragment's view.
        return host.findViewById(android.R.id.content) ?: view
    }

    private fun configureGroupDetailMenu(menu: Menu, isLongPress: Boolean, isTablet: Boolean) {
        // With fragmentShown 2 every action group, search and filter are hidden, and nothing else
        // is configured.
        if (viewModel.fragmentShown.value == 2) {
            menu.setGroupVisible(R.id.singleSelectAction, false)
            menu.setGroupVisible(R.id.multiSelectActionGroups, false)
            menu.findItem(R.id.search_btn).isVisible = false
            menu.findItem(R.id.filter_btn).isVisible = false
            return
        }

        // The two groups are mutually exclusive: whole-group actions when nothing is selected,
        // selection actions otherwise.
        menu.setGroupVisible(R.id.singleSelectAction, !isLongPress)
        menu.setGroupVisible(R.id.multiSelectActionGroups, isLongPress)

        // With a selection, the whole-group distribute item is hidden. A device group offers
        // remove devices and distribute to selected; a user group offers only remove users. The
        // early return skips all whole-group setup below.
        if (isLongPress) {
            menu.findItem(R.id.distribute_apps).isVisible = false
            menu.findItem(R.id.distribute_apps_selected).isEnabled = true
            menu.findItem(R.id.distribute_apps_selected).title =
                UiUtils.getSpannableTitle(
                    menu.findItem(R.id.distribute_apps_selected).title.toString(),
                    requireActivity()
                )
            if (groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP) {
                menu.findItem(R.id.remove_users).isVisible = false
                menu.findItem(R.id.remove_devices).title =
                    UiUtils.getSpannableTitle(
                        getString(R.string.groups_remove_devices),
                        requireActivity()
                    )
                menu.findItem(R.id.distribute_apps_selected).isVisible = true
            } else {
                menu.findItem(R.id.remove_devices).isVisible = false
                menu.findItem(R.id.remove_users).title =
                    UiUtils.getSpannableTitle(
                        getString(R.string.groups_remove_users),
                        requireActivity()
                    )
                menu.findItem(R.id.distribute_apps_selected).isVisible = false
            }
            return
        }

        // Without a selection, whole-group distribution replaces distribution to selected members,
        // and group info is always shown.
        menu.findItem(R.id.distribute_apps).isVisible = true
        menu.findItem(R.id.distribute_apps_selected).isVisible = false
        menu.findItem(R.id.distribute_apps).isEnabled = true
        menu.findItem(R.id.distribute_apps_selected).isEnabled = true
        menu.findItem(R.id.group_info).apply {
            isVisible = true
            title = UiUtils.getSpannableTitle(
                getString(com.calvodex.uem.module.mdm.R.string.mdmfw_group_info),
                requireActivity()
            )
        }
        // Only with write permission: modify, add members and associate profile need isEditable ==
        // true, and delete needs isDeletable == true. A null currGroupDetail fails both tests and
        // hides those items. Without the permission, their visibility is left as the menu resource
        // defines it.
        if (MDMCoreBuilder.hasMDMGrpMgmtWritePermission.invoke()) {
            if (currGroupDetail?.isEditable == true) {
                menu.findItem(R.id.modify_group).apply {
                    isVisible = true
                    title = UiUtils.getSpannableTitle(
                        getString(R.string.group_modify_group),
                        requireActivity()
                    )
                }
                menu.findItem(R.id.add_members).isVisible = true
                menu.findItem(R.id.associate_profile).apply {
                    isVisible = true
                    title = UiUtils.getSpannableTitle(
                        SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdm_associate_profile
                        ),
                        requireActivity()
                    )
                }
            } else {
                menu.findItem(R.id.modify_group).isVisible = false
                menu.findItem(R.id.add_members).isVisible = false
            }

            if (currGroupDetail?.isDeletable == true) {
                menu.findItem(R.id.delete_group).apply {
                    isVisible = true
                    title = UiUtils.getSpannableTitle(
                        getString(R.string.group_delete_group),
                        requireActivity(),
                        R.color.action_failed
                    )
                }
            } else {
                menu.findItem(R.id.delete_group).isVisible = false
            }
        }

        // The add-members title follows the group type whether or not the item is visible.
        if (groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP) {
            menu.findItem(R.id.add_members).title =
                UiUtils.getSpannableTitle(
                    getString(R.string.mdmfw_group_action_add_devices),
                    requireActivity()
                )
        } else {
            menu.findItem(R.id.add_members).title =
                UiUtils.getSpannableTitle(
                    getString(R.string.mdmfw_group_action_add_users),
                    requireActivity()
                )
        }
        // Both counts are strings in the summary; a missing or non-numeric value counts as 0. For
        // example, memberCout "5" and appCount "0" in a device group show restart and hide clear
        // app data, while a user group hides both.
        val memberCount = currGroupDetail?.summary?.memberCout?.toIntOrNull() ?: 0
        val appCount = currGroupDetail?.summary?.appCount?.toIntOrNull() ?: 0
        val showDeviceGroupActions =
            groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP && memberCount > 0
        val restart = menu.findItem(R.id.remote_restart)
        val clearAppData = menu.findItem(R.id.clear_app_data)
        val distributeApps = menu.findItem(R.id.distribute_apps)
        restart.setVisible(showDeviceGroupActions)
        restart.title = UiUtils.getSpannableTitle(
            restart.title.toString(),
            requireActivity()
        )
        clearAppData.setVisible(showDeviceGroupActions && appCount > 0)
        clearAppData.title = UiUtils.getSpannableTitle(
            clearAppData.title.toString(),
            requireActivity()
        )
        distributeApps.title = UiUtils.getSpannableTitle(
            distributeApps.title.toString(),
            requireActivity()
        )

        // On tablets search and filter come from the inline container, so the toolbar items are
        // hidden.
        menu.findItem(R.id.search_btn).isVisible = !isTablet
        menu.findItem(R.id.filter_btn).isVisible = !isTablet
        if (!isTablet) {
            // The menu resource must give search_btn a SearchView action view, or this cast
            // throws.
            val searchView = menu.findItem(R.id.search_btn).actionView as SearchView
            val searchEditText =
                searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
            searchEditText.hint =
                if (groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP) {
                    SharedRes.getLocalString(
                        requireContext(),
                        MDMFWResHub.strings.mdm_search_device
                    )
                } else {
                    SharedRes.getLocalString(
                        requireContext(),
                        MDMFWResHub.strings.mdm_search_user
                    )
                }
            menu.findItem(R.id.search_btn).setOnActionExpandListener(object :
                MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true
                }

                // Clears the query only if a non-empty search was applied; returning true lets the
                // collapse go ahead.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    if (isSearchTriggered) {
                        viewModel.clearSearchQuery()
                    }
                    return true
                }
            })
            // The debounced listener is bound to the fragment lifecycle. Non-empty text sets the
            // query and reloads; empty text clears it and reloads. A null query does nothing, and
            // the text is not trimmed here.
            searchView.setOnQueryTextListener(DebouncingQueryTextListener(
                lifecycle,
                onDebouncingQueryTextChange = { queryText ->
                    queryText?.let {
                        if (it.isNotEmpty()) {
                            isSearchTriggered = true
                            viewModel.setSearchQuery(it)
                            membersPagingAdapter.refresh()
                        } else {
                            isSearchTriggered = false
                            viewModel.clearSearchQuery()
                            membersPagingAdapter.refresh()
                        }
                    }
                }
            ))
        }
    }

    /**
     * The query listener set here refers to membersPagingAdapter, which is assigned later in
     * onViewCreated. That works because the listener runs only once the user has typed.
     */
    private fun setupTabletSearchAndFilter() {
        val isTablet = TabletUtils.isTablet(resources)
        binding.searchContainer.visibility = if (isTablet) View.VISIBLE else View.GONE
        // Phones stop here, with the inline container hidden.
        if (!isTablet) return

        val searchEditText = binding.membersSearch.findViewById<EditText>(
            androidx.appcompat.R.id.search_src_text
        )
        searchEditText.hint = if (groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP) {
            SharedRes.getLocalString(
                requireContext(),
                MDMFWResHub.strings.mdm_search_device
            )
        } else {
            SharedRes.getLocalString(
                requireContext(),
                MDMFWResHub.strings.mdm_search_user
            )
        }
        // The text is trimmed, so a whitespace-only query counts as empty and clears the search.
        // For example, "  " clears the query and " ab " searches for "ab".
        binding.membersSearch.setOnQueryTextListener(DebouncingQueryTextListener(
            lifecycle,
            onDebouncingQueryTextChange = { queryText ->
                val text = queryText?.trim().orEmpty()
                if (text.isNotEmpty()) {
                    isSearchTriggered = true
                    viewModel.setSearchQuery(text)
                    membersPagingAdapter.refresh()
                } else {
                    isSearchTriggered = false
                    viewModel.clearSearchQuery()
                    membersPagingAdapter.refresh()
                }
            }
        ))
        // Opens the filter screen with the same arguments as the phone filter button, but without
        // the fragmentShown check.
        binding.filterView.setOnClickListener {
            UiUtils.navigateSafely(
                findNavController(),
                MdmNavigationDirections.openMdmFilterFragment(
                    groupTypeId.toIntOrNull() ?: -1,
                    FilterType.GROUP_DETAIL.id,
                    viewModel.mdmFilter ?: MDMFilters()
                )
            )
        }
    }

    /**
     * Handles a user's selection from the options menu, performing actions like
     * navigating to add members, or displaying a snackbar.
     *
     * @param menuItem The selected menu item.
     */
    private fun handleMenuSelection(menuItem: MenuItem) {
        // In demo mode every action except group info goes to the demo handler.
        if (MDMCoreBuilder.isDemo && menuItem.itemId != R.id.group_info) {
            MDMCoreBuilder.handleActionsInDemoMode?.invoke()
            return
        }

        // A var captured by the callbacks, so onActionSuccess and onActionFailed can dismiss the
        // dialog that getDialog returns.
        var actionDialog: CustomDialog? = null
        when (menuItem.itemId) {
            R.id.add_members -> {
                // The groups list is flagged to reload before leaving, so its member counts update
                // when the user returns.
                groupsListViewModel.refreshAdapter.value = true
                UiUtils.navigateSafely(
                    findNavController(),
                    MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)
                )
            }
            R.id.associate_profile -> {
                // The title comes from the GROUP_NAME argument, or the localized associate-profile
                // string when that argument is missing.
                UiUtils.navigateSafely(
                    findNavController(),
                    MdmNavigationDirections.openMdmProfileAssociation(
                        arguments?.getString(GroupsDetailFragment.GROUP_NAME)
                            ?: SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdm_associate_profile),
                        groupId,
                        ProfileSourcePoint.GROUPS.id
                    )
                )
            }
            R.id.distribute_apps -> {
                // Targets the whole group by its own id; launchAppDistribution returns silently
                // without app write permission.
                launchAppDistribution(listOf(groupId))
            }
            R.id.modify_group -> {
                // Hands the current metadata to the editor view model before navigating; this is
                // null if the metadata has not loaded.
                groupEditorViewModel.groupInfo.value = viewModel.groupMeta.value?.second
                UiUtils.navigateSafely(
                    findNavController(),
                    MdmNavigationDirections.openMdmGroupEditor()
                )
            }
            R.id.delete_group -> {
                // On success the groups list is flagged to reload and the screen navigates up,
                // since the group is gone; on failure the dialog is only dismissed.
                actionDialog = DialogManager.getInstance(
                    requireContext(),
                    requireActivity(),
                    MDMEnumTypes.DevicePlatformType.DEFAULT
                ).getDialog(
                    MDMSupportedActions.DELETE_GROUP.actionItemId,
                    listOf(groupId),
                    object : OnActionBtnClick {
                        override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
                            actionDialog?.dismiss()
                            groupsListViewModel.refreshAdapter.value = true
                            findNavController().navigateUp()
                        }

                        override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
                            actionDialog?.dismiss()
                        }
                    },
                    null
                )
                actionDialog?.show(parentFragmentManager, GroupsDetailFragment::class.java.simpleName)
            }
            R.id.remove_users -> {
                // Sends device ids for a device group and user ids otherwise, with empty strings
                // for missing ids, in selection order. Success shows a snackbar, reloads the
                // metadata so the menu counts update, and refreshes this list and the groups list.
                // Failure records an event with the error text and shows an error snackbar.
                actionDialog = DialogManager.getInstance(
                    requireContext(),
                    requireActivity(),
                    MDMEnumTypes.DevicePlatformType.DEFAULT
                ).getDialog(
                    608,
                    memberSet.map { member ->
                        if (groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP) member.deviceId ?: ""
                        else member.userId ?: ""
                    },
                    object : OnActionBtnClick {
                        override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
                            TrackingService.addEvent(
                                "MDM",
                                "Remove_Member_From_Group_Action_Success"
                            )
                            showMessage(getString(R.string.group_action_delete_member_success), MDMCoreSnackBarData.SUCCESS_RESPONSE)
                            viewModel.getGroupMeta(groupId)
                            membersPagingAdapter.refresh()
                            groupsListViewModel.refreshAdapter.value = true
                        }

                        override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
                            TrackingService.addEventWithMap(
                                "MDM",
                                "Remove_Member_From_Group_Action_Failure",
                                hashMapOf(
                                    "Error" to errorHandler?.actualError.toString()
                                )
                            )
                            showMessage(getString(R.string.group_action_delete_member_failed), MDMCoreSnackBarData.UNKNOWN_ERROR)
                        }
                    },
                    groupId
                )
                actionDialog?.show(parentFragmentManager, className)
            }
            R.id.remove_devices -> {
                // Same flow as remove users, only with a different action id passed to the dialog.
                actionDialog = DialogManager.getInstance(
                    requireContext(),
                    requireActivity(),
                    MDMEnumTypes.DevicePlatformType.DEFAULT
                ).getDialog(
                    609,
                    memberSet.map { member ->
                        if (groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP) member.deviceId ?: ""
                        else member.userId ?: ""
                    },
                    object : OnActionBtnClick {
                        override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
                            TrackingService.addEvent(
                                "MDM",
                                "Remove_Member_From_Group_Action_Success"
                            )
                            showMessage(getString(R.string.group_action_delete_member_success), MDMCoreSnackBarData.SUCCESS_RESPONSE)
                            viewModel.getGroupMeta(groupId)
                            membersPagingAdapter.refresh()
                            groupsListViewModel.refreshAdapter.value = true
                        }

                        override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
                            TrackingService.addEventWithMap(
                                "MDM",
                                "Remove_Member_From_Group_Action_Failure",
                                hashMapOf(
                                    "Error" to errorHandler?.actualError.toString()
                                )
                            )
                            showMessage(getString(R.string.group_action_delete_member_failed), MDMCoreSnackBarData.UNKNOWN_ERROR)
                        }
                    },
                    groupId
                )
                actionDialog?.show(parentFragmentManager, className)
            }
            R.id.distribute_apps_selected -> {
                // Unlike whole-group distribution, a missing permission here is reported with a
                // snackbar.
                if (!MDMCoreBuilder.hasMDMAppWritePermission()) {
                    showMessage(getString(R.string.android_mdm_actions_permission_denied), MDMCoreSnackBarData.PERMISSION_DENIED)
                    return
                }
                launchAppDistribution(
                    memberSet.mapNotNull { member ->
                        if (groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP) {
                            member.deviceId
                        } else {
                            member.userId
                        }
                    }
                )
            }
            R.id.upgrade_profile, R.id.disassociate_profile -> {
                // The item id is passed on through the shared groups view model to whatever
                // observes profileAction.
                groupsListViewModel.profileAction.value = menuItem.itemId
            }
            R.id.remote_restart -> {
                handleGroupRemoteRestart()
            }
            R.id.clear_app_data -> {
                handleGroupClearAppData()
            }
            R.id.group_info -> {
                // The sheet gets the current metadata, which may be null if it has not loaded.
                GroupInfoBottomSheetFragment(
                    viewModel.groupMeta.value?.second
                ).show(parentFragmentManager, GroupsDetailFragment::class.java.simpleName)
            }
        }
    }

    /**
     * Sets up the swipe-to-delete functionality for the member list.
     */
    private fun initializeSwipeView() {
        // The helper draws the remove icon over a red background. A swipe opens the delete-member
        // dialog for the row's member. A null item at that position does nothing. Failure
        // refreshes the list so the swiped row is drawn again.
        val touchCallback: ItemTouchHelper.Callback = RecyclerSwipeViewHelper(
            requireContext(),
            null,
            ResourcesCompat.getColor(resources,
                UemUiSdkR.color.white, null),
            R.drawable.ic_remove,
            ResourcesCompat.getColor(resources,
                UemUiSdkR.color.horizontal_progressBar_red, null),
            object : OnSwipeListener {
                override fun onSwiped(position: Int) {
                    // Member at the swiped position
                    val member = membersPagingAdapter.getItemAtPosition(position)
                    member?.run {
                        DialogManager.getInstance(
                            requireContext(),
                            requireActivity(),
                            MDMEnumTypes.DevicePlatformType.DEFAULT
                        ).getDialog(
                            MDMSupportedActions.DELETE_GROUP_MEMBER.actionItemId,
                            groupId,
                            object : OnActionBtnClick {
                                override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
                                    showMessage(getString(R.string.group_action_delete_member_success), MDMCoreSnackBarData.SUCCESS_RESPONSE)
                                    viewModel.getGroupMeta(groupId)
                                    membersPagingAdapter.refresh()
                                    groupsListViewModel.refreshAdapter.value = true
                                }

                                override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
                                    showMessage(getString(R.string.group_action_delete_member_failed), MDMCoreSnackBarData.UNKNOWN_ERROR)
                                    membersPagingAdapter.refresh()
                                }
                            },
                            member.id
                        )?.show(
                            parentFragmentManager, GroupsDetailFragment::class.java.simpleName
                        )
                    }
                }
            })
        // Attaching to the list is what turns the swipe gesture on.
        ItemTouchHelper(touchCallback).attachToRecyclerView(binding.itemList)
    }

    /**
     * Displays a message in a Snackbar.
     * This can be used to inform the user about the result of an operation.
     *
     * @param message The message to be displayed in the Snackbar.
     * @param snackBarData The kind of Snackbar to show.
     */
    internal fun showMessage(message: String, snackBarData: MDMCoreSnackBarData){
        // Called from dialog callbacks that may fire after the user has left, so the snackbar is
        // posted only while the fragment is attached, its view is in a window, the activity is
        // neither finishing nor destroyed, and the content root is attached.
        checkIfFragmentAttached {
            val activity = activity ?: return@checkIfFragmentAttached
            if (!activity.isFinishing && !activity.isDestroyed) {
                val rootView = activity.findViewById<View>(android.R.id.content)
                rootView?.let {
                    if(it.isAttachedToWindow)
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(it,message,snackBarData.snackBarType)
                }
            }
        }
    }

    /**
     * Executes the provided [operation] only if the fragment is currently attached to a context.
     * This check is essential for operations that interact with the UI or require context-specific resources
     * to prevent crashes that occur when a fragment is detached from its host activity, for example, when
     * the fragment is not visible anymore.
     *
     * @param operation The code to execute. This lambda runs with a non-null [Context] as its receiver.
     *                  The [Context] is provided by `requireContext()`, which is safe to use because
     *                  the fragment is confirmed to be attached to an activity at this point.
     */
    private fun checkIfFragmentAttached(operation: Context.() -> Unit) {
        // Runs the operation only when the fragment is added, has a context and its view is
        // attached to a window; otherwise the call is dropped silently.
        if (isAdded && context != null && view?.isAttachedToWindow == true) {
            operation(requireContext())
        }
    }

    /**
     * Sets up the empty state or error view for the group member list.
     * This method dynamically configures an image, title, and an action button based on the current application state.
     *
     */
    private fun setEmptyViewValueAndHandleError() {
        // The padding is given in raw pixels, not dp.
        binding.emptyView.imgEmpty.setPadding(60, 60, 60, 60)

        var image = MDMCoreErrorViewsTemplate.EMPTY_GROUP_MEMBERS.image
        var errorContent = MDMCoreErrorViewsTemplate.EMPTY_GROUP_MEMBERS.errorContent

        // Priority: no network first, then a member fetch error, else the empty template. For
        // example, offline with a failed fetch shows the network template.
        when {
            !isDeviceConnectedToNetwork() -> {
                image = MDMCoreErrorViewsTemplate.NETWORK_ERROR.image
                errorContent = MDMCoreErrorViewsTemplate.NETWORK_ERROR.errorContent
            }
            isGroupMemberFetchError -> {
                if (groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP) {
                    image = MDMCoreErrorViewsTemplate.DEVICE_FETCH_ERROR.image
                    errorContent = MDMCoreErrorViewsTemplate.DEVICE_FETCH_ERROR.errorContent
                } else {
                    image = MDMCoreErrorViewsTemplate.USER_FETCH_ERROR.image
                    errorContent = MDMCoreErrorViewsTemplate.USER_FETCH_ERROR.errorContent
                }
            }
        }
        // Only the plain empty case is refined: user groups get the no-users image and text with
        // an add-users action, other types get the no-devices ones with an add-devices action.
        // This is the only place the action is made visible.
        if (image == MDMCoreErrorViewsTemplate.EMPTY_GROUP_MEMBERS.image && errorContent == MDMCoreErrorViewsTemplate.EMPTY_GROUP_MEMBERS.errorContent){
            if (groupTypeEnum == MDMEnumTypes.GroupType.USER_GROUP) {
                binding.emptyView.actionTitle.text = SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdmfw_group_action_add_users)
                errorContent = R.string.errorViews_no_users
                image = R.drawable.empty_users
            } else {
                binding.emptyView.actionTitle.text = SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdmfw_group_action_add_devices)
                errorContent = R.string.errorViews_no_devices_enrolled
                image = UemUiSdkR.drawable.empty_devices
            }
            binding.emptyView.actionTitle.visibility = View.VISIBLE
        }

        binding.emptyView.imgEmpty.setImageResource(image)
        binding.emptyView.txtTopic.text = getString(errorContent)
    }

    /**
     * Toggles the visibility of a progress indicator and optionally a message.
     */
    private fun toShowProgressIndicator(toShow: Boolean, progressMsg: String? = null) {
        // A null message hides the text, so the listener's Loading state shows the spinner without
        // text.
        binding.emptyView.progressCircular.visibility = if (toShow) View.VISIBLE else View.GONE
        if (progressMsg != null) {
            binding.emptyView.progressText.visibility = View.VISIBLE
            binding.emptyView.progressText.text = progressMsg
        } else {
            binding.emptyView.progressText.visibility = View.GONE
        }
    }

    /**
     * Toggles the visibility of the empty layout view.
     */
    private fun toShowEmptyLayout(toShow: Boolean) {
        // The template is chosen only when the layout becomes visible, so it reflects the current
        // network state and isGroupMemberFetchError.
        binding.emptyView.clEmptyLayout.visibility = if (toShow) View.VISIBLE else View.GONE
        if (toShow) {
            setEmptyViewValueAndHandleError()
        }
    }

    /**
     * Handles remote restart operation for groups
     */
    private fun handleGroupRemoteRestart() {
        // Asks for a reason before restarting the group's devices; demo mode calls the handler and
        // stops.
        if (MDMCoreBuilder.isDemo) {
            MDMCoreBuilder.handleActionsInDemoMode?.invoke()
            return
        }

        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_reason_input, null)
        val textInputLayout = dialogView.findViewById<TextInputLayout>(R.id.reasonLayout)
        val textInputEditText = dialogView.findViewById<TextInputEditText>(R.id.reasonInput)

        textInputLayout.hint = getString(R.string.groups_action_restart_reason_hint)

        // The positive listener is null at build time and set after show, so tapping it with an
        // invalid reason does not close the dialog. The message is formatted with a count of 1.
        val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.MDMCoreMaterialAlertDialogStyle)
            .setTitle(getString(R.string.groups_action_restart_groups))
            .setMessage(getString(R.string.groups_action_restart_groups_confirmation, 1))
            .setView(dialogView)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.common_confirm), null)
            .setNegativeButton(getString(R.string.mdm_common_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()

        dialog.show()

        // getButton returns the button only after show, hence this order.
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Starts disabled; any non-blank text enables it, and typing clears the previous error.
        positiveButton.isEnabled = false

        textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                textInputLayout.error = null
                positiveButton.isEnabled = !s?.toString()?.trim().isNullOrEmpty()
            }
        })

        positiveButton.setOnClickListener {
            val reason = textInputEditText.text?.toString()?.trim().orEmpty()
            // The length is counted after trimming. For example, "ab" enables the button but gets
            // the minimum-length error, while " abc " passes as "abc".
            if (reason.length < 3) {
                textInputLayout.error = getString(R.string.error_reason_min_length)
                return@setOnClickListener
            }
            // The request runs in the fragment's lifecycleScope, so it is cancelled if the
            // fragment is destroyed. The dialog closes without waiting for it to finish.
            lifecycleScope.launch {
                sendGroupRestart(reason)
            }
            dialog.dismiss()
        }
    }

    /**
     * Handles clear app data operation for groups
     */
    private fun handleGroupClearAppData() {
        // Demo mode calls the handler and stops; otherwise the handler targets this group alone.
        if (MDMCoreBuilder.isDemo) {
            MDMCoreBuilder.handleActionsInDemoMode?.invoke()
            return
        }

        ClearAppDataActionHandler(
            targetType = ClearAppDataActionHandler.TargetType.GROUP,
            targetIds = listOf(groupId),
            context = requireContext(),
            // This view is gone while the app selection page is open: the request and its result
            // live with the activity, whose manager the page posts on (the restart request above
            // lives with this fragment).
            coroutineScope = requireActivity().lifecycleScope,
            fragmentManager = requireActivity().supportFragmentManager,
            snackBarView = requireActivity().findViewById(android.R.id.content),
            onActionComplete = {},
            onNavigateToPage = { _, targetIds, title ->
                val bundle = Bundle().apply {
                    // The app-selection page gets the title from the handler, a fixed platform
                    // value and this group's id list.
                    putString("title", title)
                    putString("platform", "2")
                    putStringArrayList("groups", ArrayList(targetIds))
                }
                findNavController().navigate(
                    R.id.mdmClearAppDataPageFragment,
                    bundle
                )
            }
        ).apply {
            // The result listener is registered on the activity before start() begins the flow.
            setupResultListener(requireActivity())
            start()
        }
    }

    /**
     * Launches app distribution flow for the given target IDs.
     * @param targetIds List of group or member IDs for app distribution
     */
    private fun launchAppDistribution(targetIds: List<String>) {
        // Returns without navigating, and without any message, when app write permission is
        // missing or there are no targets.
        if (!MDMCoreBuilder.hasMDMAppWritePermission() || targetIds.isEmpty()) return
        UiUtils.navigateSafely(
            findNavController(),
            MdmNavigationDirections.openMdmAppDistribution(
                targetIds.joinToString(","),
                viewModel.groupMeta.value?.second?.name ?: arguments?.getString(GroupsDetailFragment.GROUP_NAME) ?: "",
                false,
                null,
                true
            )
        )
    }

    companion object {
        /**
         * Argument keys read in onCreateView and when building navigation titles.
         */
        const val GROUP_ID = "groupId"
        const val GROUP_NAME = "groupName"
        const val GROUP_TYPE_ID = "groupTypeId"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the phone provider and, on tablets, disables the root activity's detail button,
        // so neither refers to a view that no longer exists.
        menuProvider?.let { requireActivity().removeMenuProvider(it) }
        menuProvider = null
        if (TabletUtils.isTablet(resources)) {
            MDMCoreBuilder.rootActivityConfig?.setTabletDetailMenuButtonEnabled { false }
        }
        // Dropped after super so that later binding access throws instead of reaching a dead view.
        _binding = null
        // Clears the shared filter result when the view goes, so the next view of this screen
        // starts without the old filter.
        filterViewModel.resetFilter()
    }
}
