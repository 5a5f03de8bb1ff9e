/*
 * Shows a paged list of configuration profiles that belong to one device or one group, and lets
 * the user open, select, upgrade or disassociate them. onCreateView reads the owner ID and the
 * source point from the arguments. onViewCreated builds ProfilesViewModel from those values, wires
 * ProfilesPagingAdapter, and drives the progress, empty and error views from the adapter's load
 * states. Long-click selections collect in profileSet. The menu builders (showActions,
 * configureProfilesMenu, showTabletProfilesMenu) read it to decide which actions appear, and
 * handleMenuSelection, upgradeProfile and disassociateProfiles act on its contents. Phones get an
 * app bar MenuProvider with a search item; tablets get an inline search box and a popup menu
 * anchored in the host activity. Each successful action clears the selection, rebuilds the menu
 * and refreshes the pager.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.list

import android.os.Bundle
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
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.chip.Chip
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentListWithSearchComponentBinding
import com.calvodex.uem.mdmcore.inventory.actions.DialogManager
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.devices.details.pager.MDMDeviceDetailPagerViewModel
import com.calvodex.uem.mdmcore.inventory.filter.FilterType
import com.calvodex.uem.mdmcore.inventory.filter.FilterViewModel
import com.calvodex.uem.mdmcore.inventory.groups.actions.GroupEditorViewModel
import com.calvodex.uem.mdmcore.inventory.groups.detail.GroupsDetailViewModel
import com.calvodex.uem.mdmcore.inventory.groups.list.GroupsViewModel
import com.calvodex.uem.mdmcore.inventory.groups.members.detail.GroupInfoBottomSheetFragment
import com.calvodex.uem.mdmcore.inventory.profiles.ProfileSourcePoint
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.commonutils.UiUtils.navigateSafely
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.calvodex.uem.uisdk.swipehelper.OnSwipeListener
import com.calvodex.uem.uisdk.swipehelper.RecyclerSwipeViewHelper
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * sourcePoint, groupOrDeviceID and groupTypeId are lateinit and set in onCreateView, so every
 * later callback relies on onCreateView having run first.
 */
class ProfilesFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * window, which is why the chip and tablet helpers read _binding and return early when it is
     * null.
     */
    private var _binding: FragmentListWithSearchComponentBinding? = null
    private val binding get() = _binding!!
    private val className = "ProfilesFragment"
    /**
     * Holds the phone app bar provider that is currently registered, so that showActions and
     * onDestroyView can remove it before replacing it or leaving. On tablets it stays null.
     */
    private var menuProvider: MenuProvider? = null
    /**
     * Assigned only when the phone menu is created and set to null on tablets, so
     * resetSearchState's calls on it do nothing on tablets.
     */
    private var searchView: SearchView? = null
    /**
     * Written by the load state listener before setEmptyViewValueAndHandleError runs, where it
     * selects the fetch-error template instead of the empty-list one.
     */
    private var isProfileFetchError = false
    private lateinit var listAdapter: ProfilesPagingAdapter
    /**
     * Kept current from groupMeta. Its isEditable and isDeletable flags gate the modify, add and
     * delete items; while it is null, those items are hidden.
     */
    var currGroupDetail: GroupDetailModel? = null

    private lateinit var sourcePoint: ProfileSourcePoint

    /**
     * True while a non-empty query is applied. It hides the associate-profile action on the empty
     * view, and resetSearchState checks it before clearing the query.
     */
    var isSearchTriggered = false

    /**
     * These view models are activity-scoped, so the values they carry, such as fragmentShown tab
     * indexes and posted menu actions, come from screens hosted in the same activity.
     */
    private val groupsDetailViewModel: GroupsDetailViewModel by activityViewModels()
    private val groupsListViewModel: GroupsViewModel by activityViewModels()
    private val groupEditorViewModel: GroupEditorViewModel by activityViewModels()
    private val deviceDetailViewPagerViewModel: MDMDeviceDetailPagerViewModel by activityViewModels()

    /**
     * Reads groupTypeId, which is only set in onCreateView, so the first access must come after
     * it. Only configureProfilesMenu uses this value.
     */
    private val groupTypeEnum by lazy {
        MDMEnumTypes.GroupType.getGroupTypeByID(groupTypeId)
    }

    /**
     * Profiles picked by long click. Adding and removing rely on ProfileObject equality, and an
     * empty set means no multi-selection is active.
     */
    private val profileSet by lazy {
        mutableSetOf<ProfileObject>()
    }

    /**
     * Reset in onDestroyView, so the profile filter state does not outlive this view.
     */
    val filterViewModel: FilterViewModel by activityViewModels()

    /**
     * Built in onViewCreated by calling the factory's create directly, not through a
     * ViewModelProvider. A new instance is made each time the view is created.
     */
    lateinit var viewModel: ProfilesViewModel
    /**
     * Holds the device ID when sourcePoint is DEVICES and the group ID otherwise. It is passed to
     * the view model, navigation actions and dialogs.
     */
    private lateinit var groupOrDeviceID: String
    private lateinit var groupTypeId: String

    /**
     * Read from the arguments on each access; it is an empty string when the argument is missing.
     */
    private val titleName: String
        get() = arguments?.getString(RES_NAME, "").orEmpty()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListWithSearchComponentBinding.inflate(inflater, container, false)

        // Resolve the group or device ID from args — support both camelCase and PascalCase keys
        groupOrDeviceID = arguments?.getString(DEVICE_ID)
            ?: arguments?.getString("DeviceID")
            ?: ""
        // When no device key is present, the group keys are tried and the source becomes GROUPS.
        // If both are missing, the ID stays empty and the source is still GROUPS.
        if (groupOrDeviceID.isEmpty()) {
            // No device ID was passed, so the list is opened from group details
            sourcePoint = ProfileSourcePoint.GROUPS
            groupOrDeviceID = arguments?.getString(GROUP_ID)
                ?: arguments?.getString("GroupID")
                ?: ""
        }
        // A non-empty device ID means the list belongs to a device, otherwise to a group
        if (groupOrDeviceID.isNotEmpty()) {
            // The device keys are read again because groupOrDeviceID may now hold a group ID. For
            // example, args {groupId="42"} give ID "42" with no device ID, so GROUPS; args
            // {DeviceID="7"} give DEVICES.
            val deviceID =
                arguments?.getString(DEVICE_ID) ?: arguments?.getString("DeviceID") ?: ""
            if (deviceID.isNotEmpty()) {
                sourcePoint = ProfileSourcePoint.DEVICES
            } else {
                sourcePoint = ProfileSourcePoint.GROUPS
            }
        }
        // Falls back to an empty string when neither key is present.
        groupTypeId =
            arguments?.getString(GROUP_TYPE_ID) ?: arguments?.getString("GroupTypeId") ?: ""

        return binding.root
    }

    /**
     * Listeners are registered on viewLifecycleOwner, so they are dropped with the view and
     * registered again if the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ← Immediately show spinner before anything else
        toShowProgressIndicator(true)
        toShowEmptyLayout(false)

        // Passing both the owner ID and the source point's id lets the view model query profiles
        // for the right device or group.
        val factory = ProfilesViewModelFactory(
            groupOrDeviceID,
            sourcePoint.id
        )
        viewModel = factory.create(ProfilesViewModel::class.java)

        // On tablets the list shows an inline search box and filter button
        setupTabletSearchAndFilter(viewModel)

        // The callback receives a pair (isLongClick, isUpgrade). Upgrade wins over long click: an
        // upgrade tap acts on just that profile, a long click toggles the profile in the
        // selection, and a plain tap opens its details.
        listAdapter = ProfilesPagingAdapter { data, profile ->

            val (isLongClick, isUpgrade) = data

            if (isUpgrade) {
                upgradeProfile(listOf(profile), viewModel)
            } else if (isLongClick) {
                if (profileSet.contains(profile)) profileSet.remove(profile) else profileSet.add(
                    profile
                )
                // Refresh the appBar menu with disassociate action
                showActions(viewModel, isLongClick = profileSet.isNotEmpty())
            } else {
                // The profile is passed to the details screen as a JSON string; if encoding
                // returns null, an empty string is sent.
                val profileJson = CustomSerializer.encodeToString(profile) ?: ""
                val action = MdmNavigationDirections.openMdmProfileDetails(profileJson, groupOrDeviceID)
                // On tablets the details open in the secondary pane, which is made visible first,
                // instead of replacing this screen.
                if (TabletUtils.isTablet(resources)) {
                    MDMCoreBuilder.rootActivityConfig?.setDetailFragmentVisible(true)
                    MDMCoreBuilder.rootActivityConfig?.openFragmentInSecondaryHostFor(action)
                } else {
                    findNavController().navigateSafely(action)
                }
            }
        }

        binding.itemList.adapter = listAdapter

        // Back first clears any selection. For devices the callback disables itself, dispatches
        // back again so the next handler runs, then re-enables; without the disable, the dispatch
        // would call this same callback again.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (profileSet.isNotEmpty()) {
                        profileSet.clear()
                        listAdapter.clearAllSelections()
                    } else if (sourcePoint == ProfileSourcePoint.DEVICES) {
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    } else {
                        findNavController().navigateUp()
                    }
                }
            }
        )

        // Handles menu action IDs posted from another screen. The value is reset to null
        // afterwards, because LiveData replays its last value to new observers and the action
        // would otherwise run again. Any ID other than filter or upgrade is treated as
        // disassociate.
        groupsListViewModel.profileAction.observe(viewLifecycleOwner) {
            it?.let {
                when (it) {
                    R.id.filter_btn -> {
                        openFilterView(viewModel)
                    }

                    R.id.upgrade_profile -> {
                        upgradeProfile(profileSet.toList(), viewModel)
                    }

                    else -> {
                        disassociateProfiles(profileSet.toList(), viewModel)
                    }
                }
                groupsListViewModel.profileAction.value = null
            }
        }

        // Submitting against the view lifecycle stops paging collection for this list when the
        // view is destroyed.
        viewModel.profiles.observe(viewLifecycleOwner) { pagingData ->
            listAdapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
        }

        // Tab 1 of the group detail pager triggers a menu rebuild. On tablets the rebuild is
        // posted to run after the current layout pass, and it is skipped if the view has dropped
        // below STARTED by then.
        groupsDetailViewModel.fragmentShown.observe(viewLifecycleOwner) { tab ->
            if (tab == 1) {
                requireActivity().invalidateMenu()
                if (TabletUtils.isTablet(resources)) {
                    binding.root.post {
                        if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            showActions(viewModel, isLongClick = profileSet.isNotEmpty())
                        }
                    }
                } else {
                    showActions(viewModel, isLongClick = profileSet.isNotEmpty())
                }
            }
        }

        // Only device-sourced lists react. When the device pager reports tab 3, the menu is
        // rebuilt with the profile actions hidden.
        deviceDetailViewPagerViewModel.fragmentShown.observe(viewLifecycleOwner) { tab ->
            if (sourcePoint != ProfileSourcePoint.DEVICES) return@observe

            if (tab == 3) {
                requireActivity().invalidateMenu()
                showActions(viewModel, toShowActions = false)
            }
        }

        // Switching the device pager to any tab other than PROFILES clears this list's search, so
        // returning to it shows the unfiltered list.
        deviceDetailViewPagerViewModel.currentTabType.observe(viewLifecycleOwner) { type ->
            if (sourcePoint == ProfileSourcePoint.DEVICES && type != "PROFILES") {
                resetSearchState()
            }
        }

        // Keeps currGroupDetail set to the second element of the groupMeta pair, which
        // configureProfilesMenu reads to decide on the edit and delete items.
        lifecycleScope.launch {
            groupsDetailViewModel.groupMeta.collectLatest {
                currGroupDetail = it?.second
            }
        }

        // Swipe-to-disassociate is installed only for device lists, and only when the user holds
        // profile write permission.
        if (sourcePoint == ProfileSourcePoint.DEVICES && doesUserHasProfileActionPermission()) {
            initializeSwipeView(viewModel)
        }

        listAdapter.addLoadStateListener { loadState ->
            when {
                // Loading — show spinner, hide everything else
                loadState.source.refresh is LoadState.Loading -> {
                    LogMaster.info(className, "ProfileListLoading")
                    isProfileFetchError = false
                    toShowProgressIndicator(true)
                    toShowEmptyLayout(false)
                }

                // Loaded — hide spinner, decide between list and empty
                loadState.source.refresh is LoadState.NotLoading -> {
                    toShowProgressIndicator(false)
                    isProfileFetchError = false
                    // The list counts as empty only when appending has reached the end and the
                    // adapter holds no items. For example, refresh NotLoading with end reached and
                    // itemCount 0 shows the empty template.
                    if (loadState.append.endOfPaginationReached && listAdapter.itemCount < 1) {
                        LogMaster.error(className, "NoProfilesFound")
                        toShowEmptyLayout(true)
                        setEmptyViewValueAndHandleError()
                        binding.swipeRefreshLayout.isRefreshing = false
                        // Returning early skips the shared isRefreshing reset at the end, which is
                        // why it is also done on the line above.
                        return@addLoadStateListener
                    } else {
                        LogMaster.info(className, "ProfilesFound")
                        toShowEmptyLayout(false)
                        // ← Explicitly make sure list is visible
                        binding.itemList.visibility = View.VISIBLE
                        listAdapter.isItemClickable(true)
                    }
                }

                // Error — hide spinner, show error state
                loadState.source.refresh is LoadState.Error -> {
                    LogMaster.error(className, "ProfileListError")
                    // Set before setEmptyViewValueAndHandleError so the fetch-error template is
                    // chosen, unless the device is offline.
                    isProfileFetchError = true
                    toShowEmptyLayout(true)
                    toShowProgressIndicator(false)
                    binding.itemList.visibility = View.GONE
                    setEmptyViewValueAndHandleError()
                }
            }
            binding.swipeRefreshLayout.isRefreshing = false
        }

        // A pull-to-refresh reloads the list, clears the selection in both the adapter and
        // profileSet, and rebuilds the menu without the multi-select actions.
        binding.swipeRefreshLayout.setOnRefreshListener {
            listAdapter.refresh()
            binding.swipeRefreshLayout.isRefreshing = false
            listAdapter.clearSelectedItems()
            profileSet.clear()
            showActions(viewModel, isLongClick = false)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                listAdapter.loadStateFlow.collectLatest { loadState ->
                    // Load states are handled by the load state listener above
                }
            }
        }
    }

    /**
     * Delegates to MDMCoreBuilder; it gates swipe setup at view creation.
     */
    fun doesUserHasProfileActionPermission (): Boolean {
        return MDMCoreBuilder.hasMDMProfileWritePermission()
    }

    /**
     * Attaches a swipe helper with a white background and a red disassociate icon. A swipe
     * disassociates that row's profile through the same dialog flow as the menu action.
     */
    fun initializeSwipeView(viewModel: ProfilesViewModel) {
        val context = requireContext()
        val backgroundColorCode = ResourcesCompat.getColor(
            resources, com.calvodex.uem.uisdk.R.color.white, null
        )
        val iconDrawableId = R.drawable.ic_disassociate
        val iconColorCode = ResourcesCompat.getColor(
            resources, com.calvodex.uem.uisdk.R.color.horizontal_progressBar_red, null
        )
        val simpleItemTouchCallback = RecyclerSwipeViewHelper(
            context, null, backgroundColorCode, iconDrawableId, iconColorCode, object : OnSwipeListener {
                override fun onSwiped(position: Int) {
                    // swiped, then call dissociate to this item
                    val profileObject = listAdapter.getItemAtPosition(position)
                    // When the swiped position has no item, the row is rebound with
                    // notifyItemChanged so it springs back instead of staying swiped.
                    if (profileObject != null) {
                        disassociateProfiles(listOf(profileObject), viewModel)
                    } else {
                        listAdapter.notifyItemChanged(position)
                    }
                }
            }
        )
        val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(binding.itemList)
    }

    /**
     * Rebuilds the actions for the current selection state. Tablets remove any phone provider and
     * point the host's detail menu button at a popup built on demand. Phones register a fresh
     * MenuProvider that captures the given flags.
     */
    private fun showActions(
        viewModel: ProfilesViewModel,
        isLongClick: Boolean = false,
        toShowActions: Boolean = true
    ) {
        val resources = resources
        // Reset, old menu provider doesn't have the new click listeners
        val previousProvider = menuProvider

        if (TabletUtils.isTablet(resources)) {
            previousProvider?.let {
                requireActivity().removeMenuProvider(it)
            }
            menuProvider = null
            // The enabled lambda and the click action both capture this call's flags, so each call
            // to showActions replaces what the tablet menu button will show.
            MDMCoreBuilder.rootActivityConfig?.setTabletDetailMenuButtonEnabled { toShowActions }
            MDMCoreBuilder.rootActivityConfig?.performTabletDetailMenuButton {
                showTabletProfilesMenu(viewModel, isLongClick, toShowActions)
            }
            return
        }

        // onCreateMenu runs each time the activity invalidates its menu, so the menu is rebuilt
        // from the flags captured when this provider was made.
        menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clearing first stops the same menu resource from being inflated twice into the
                // menu.
                menu.clear()
                menuInflater.inflate(R.menu.group_detail_appbar_menu, menu)
                val tablet = TabletUtils.isTablet(resources)
                // configureProfilesMenu hides filter and search unconditionally. The two
                // lines after it must stay after this call so that phones get those items back.
                configureProfilesMenu(menu, isLongClick, toShowActions)
                menu.findItem(R.id.filter_btn).isVisible = !tablet
                menu.findItem(R.id.search_btn).isVisible = !tablet
                // Tablets use the inline search box instead, so the app bar search view is dropped
                // and no listeners are attached.
                if (tablet) {
                    searchView = null
                    return
                }
                searchView = menu.findItem(R.id.search_btn).actionView as SearchView
                val search = searchView ?: return
                search.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).hint =
                    SharedRes.getLocalString(MDMFWResHub.strings.mdm_search_profile).toString(requireContext())

                // Collapsing the search item clears the typed text, the view model query and the
                // search flag together; expanding is always allowed.
                menu.findItem(R.id.search_btn).setOnActionExpandListener(object :
                    MenuItem.OnActionExpandListener{
                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                        searchView?.setQuery("", false)
                        viewModel.clearSearchQuery()
                        isSearchTriggered = false
                        return true
                    }
                    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                        return true
                    }
                })
                // Debounced search query listener
                search.setOnQueryTextListener(
                    DebouncingQueryTextListener(lifecycle) { newText ->
                        if (newText != null) {
                            if (newText.isNotEmpty()) {
                                isSearchTriggered = true
                                viewModel.setSearchQuery(newText)
                            } else {
                                isSearchTriggered = false
                                viewModel.clearSearchQuery()
                            }
                        }
                    }
                )
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Selections arriving while the fragment is not RESUMED are declined, so no
                // navigation or dialog starts from a stopped screen.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return false

                if (menuItem.itemId == R.id.filter_btn) {
                    openFilterView(viewModel)
                    return true
                }
                // Returning false for search lets the framework handle the item's own action view
                // expansion.
                if (menuItem.itemId == R.id.search_btn) return false

                // Device lists handle only upgrade and disassociate; group lists also handle the
                // group management items. Anything unhandled returns false so other providers can
                // take it.
                return if (sourcePoint == ProfileSourcePoint.DEVICES) {
                    if (menuItem.itemId == R.id.upgrade_profile || menuItem.itemId == R.id.disassociate_profile) {
                        handleMenuSelection(viewModel, menuItem)
                        true
                    } else {
                        false
                    }
                } else {
                    when (menuItem.itemId) {
                        R.id.add_members, R.id.modify_group, R.id.delete_group,
                        R.id.associate_profile, R.id.upgrade_profile, R.id.disassociate_profile,
                        R.id.group_info -> {
                            handleMenuSelection(viewModel, menuItem)
                            true
                        }

                        else -> false
                    }
                }
            }
        }

        // The old provider is removed before the new one is added. Tying the new one to
        // viewLifecycleOwner at RESUMED removes it automatically when the view drops below that
        // state.
        previousProvider?.let { requireActivity().removeMenuProvider(it) }
        menuProvider?.let { requireActivity().addMenuProvider(it, viewLifecycleOwner, Lifecycle.State.RESUMED) }
    }

    /**
     * Builds a popup menu from the same resource and visibility rules as the phone menu. It does
     * nothing when no anchor view can be found.
     */
    private fun showTabletProfilesMenu(
        viewModel: ProfilesViewModel,
        isLongClick: Boolean,
        toShowActions: Boolean
    ) {
        val anchor = resolveTabletMenuAnchorView() ?: return
        val popup = PopupMenu(
            requireContext(),
            anchor,
            Gravity.END
        )
        popup.menuInflater.inflate(R.menu.group_detail_appbar_menu, popup.menu)
        configureProfilesMenu(popup.menu, isLongClick, toShowActions)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.add_members, R.id.modify_group, R.id.delete_group, R.id.associate_profile,
                R.id.upgrade_profile, R.id.disassociate_profile, R.id.group_info -> {
                    // For device lists, group items that may still be inflated are declined, so
                    // only upgrade and disassociate reach handleMenuSelection.
                    if (sourcePoint == ProfileSourcePoint.DEVICES && item.itemId !in setOf(
                            R.id.upgrade_profile,
                            R.id.disassociate_profile
                        )
                    ) {
                        return@setOnMenuItemClickListener false
                    }
                    handleMenuSelection(viewModel, item)
                    true
                }

                else -> false
            }
        }
        popup.show()
    }

    /**
     * Configures both the phone app bar menu and the tablet popup. For devices, only the
     * multi-select profile group can appear, and only during a long-click selection with actions
     * enabled.
     */
    private fun configureProfilesMenu(menu: Menu, isLongClick: Boolean, toShowActions: Boolean) {
        // The device branch hides every group-management item and group; only the multi-select
        // profile group can become visible.
        if (sourcePoint == ProfileSourcePoint.DEVICES) {
            if (toShowActions && isLongClick) {
                menu.setGroupVisible(R.id.singleSelectAction, false)
                menu.setGroupVisible(R.id.multiSelectActionProfiles, true)
            } else {
                menu.setGroupVisible(R.id.singleSelectAction, false)
                menu.setGroupVisible(R.id.multiSelectActionProfiles, false)
            }
            menu.findItem(R.id.group_info).isVisible = false
            menu.findItem(R.id.add_members).isVisible = false
            menu.findItem(R.id.modify_group).isVisible = false
            menu.findItem(R.id.delete_group).isVisible = false
            menu.findItem(R.id.associate_profile).isVisible = false
            menu.findItem(R.id.filter_btn).isVisible = false
            menu.findItem(R.id.search_btn).isVisible = false
            menu.setGroupVisible(R.id.multiSelectActionGroups, false)
            menu.setGroupVisible(R.id.multiSelectActionApps, false)
            return
        }

        // For groups without a selection, the single-select group and group info are shown.
        // Modify, add and delete depend on write permission and on currGroupDetail; without
        // permission they are left as inflated.
        if (toShowActions) {
            if (isLongClick) {
                menu.setGroupVisible(R.id.singleSelectAction, false)
                menu.setGroupVisible(R.id.multiSelectActionProfiles, true)
            } else {
                menu.setGroupVisible(R.id.singleSelectAction, true)
                menu.setGroupVisible(R.id.multiSelectActionProfiles, false)
                val groupInfo = menu.findItem(R.id.group_info)
                groupInfo.isVisible = true
                val groupInfoStr = getString(R.string.mdmfw_group_info)
                groupInfo.title = UiUtils.getSpannableTitle(groupInfoStr, requireActivity())
                if (MDMCoreBuilder.hasMDMProfileWritePermission()) {
                    if (currGroupDetail?.isEditable == true) {
                        val modifyItem = menu.findItem(R.id.modify_group)
                        modifyItem.isVisible = true
                        val modifyGroupStr = getString(R.string.group_modify_group)
                        modifyItem.title = UiUtils.getSpannableTitle(modifyGroupStr, requireActivity())
                        menu.findItem(R.id.add_members).isVisible = true
                    } else {
                        menu.findItem(R.id.modify_group).isVisible = false
                        menu.findItem(R.id.add_members).isVisible = false
                    }
                    if (currGroupDetail?.isDeletable == true) {
                        val deleteGroupItem = menu.findItem(R.id.delete_group)
                        deleteGroupItem.isVisible = true
                        val deleteGroupStr = getString(R.string.group_delete_group)
                        deleteGroupItem.title =
                            UiUtils.getSpannableTitle(deleteGroupStr, requireActivity(), R.color.action_failed)
                    } else {
                        menu.findItem(R.id.delete_group).isVisible = false
                    }
                }
                // The add-members title depends on the group type; any type other than
                // DEVICE_GROUP gets the add-users wording.
                if (groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP) {
                    val addDeviceStr = getString(R.string.mdmfw_group_action_add_devices)
                    menu.findItem(R.id.add_members).title =
                        UiUtils.getSpannableTitle(addDeviceStr, requireActivity())
                } else {
                    val addUsersStr = getString(R.string.mdmfw_group_action_add_users)
                    menu.findItem(R.id.add_members).title =
                        UiUtils.getSpannableTitle(addUsersStr, requireActivity())
                }
            }
        } else {
            menu.setGroupVisible(R.id.singleSelectAction, false)
            menu.setGroupVisible(R.id.multiSelectActionProfiles, false)
        }
        // Filter and search are hidden here for both menus. The phone provider shows them again
        // after this call returns.
        menu.findItem(R.id.filter_btn).isVisible = false
        menu.findItem(R.id.search_btn).isVisible = false
        menu.setGroupVisible(R.id.multiSelectActionGroups, false)
        menu.setGroupVisible(R.id.multiSelectActionApps, false)
    }

    /**
     * Looks up the host view named secondaryMenuBtn by resource name, where 0 means no such ID
     * exists. It falls back to the activity's content root, and then to this fragment's view when
     * detached.
     */
    private fun resolveTabletMenuAnchorView(): View? {
        val hostActivity = activity ?: return view
        val namedResIdName = "secondaryMenuBtn"
        val namedResId = hostActivity.resources.getIdentifier(namedResIdName, "id", hostActivity.packageName)
        if (namedResId != 0) {
            hostActivity.findViewById<View>(namedResId)?.let { return it }
        }
        return hostActivity.findViewById<View>(android.R.id.content) ?: view
    }

    /**
     * On phones this only hides the inline search container. On tablets it wires the inline search
     * box and the filter button.
     */
    private fun setupTabletSearchAndFilter(viewModel: ProfilesViewModel) {
        val root = _binding ?: return
        val tablet = TabletUtils.isTablet(resources)
        root.searchContainer.isVisible = tablet
        if (!tablet) return

        root.membersSearch.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).hint =
            SharedRes.getLocalString(MDMFWResHub.strings.mdm_search_profile).toString(requireContext())

        root.membersSearch.setOnQueryTextListener(
            DebouncingQueryTextListener(lifecycle) { newText ->
                val query = newText?.trim().orEmpty()
                if (query.isNotEmpty()) {
                    isSearchTriggered = true
                    viewModel.setSearchQuery(query)
                } else {
                    isSearchTriggered = false
                    viewModel.clearSearchQuery()
                }
            }
        )
        root.filterView.setOnClickListener { openFilterView(viewModel) }
    }

    /**
     * The view model query is cleared only when a search was active or the phone search view holds
     * text, so no reload happens otherwise. The search view is then emptied and collapsed.
     */
    private fun resetSearchState() {
        if (isSearchTriggered || !searchView?.query.isNullOrEmpty()) {
            viewModel.clearSearchQuery()
        }
        isSearchTriggered = false
        searchView?.setQuery("", false)
        searchView?.clearFocus()
        searchView?.isIconified = true
    }

    /**
     * Opens the filter screen for the profile filter type, passing the current filter or an empty
     * MDMFilters when none is set.
     */
    private fun openFilterView(viewModel: ProfilesViewModel) {
        findNavController().navigateSafely(
            MdmNavigationDirections.openMdmFilterFragment(
                -1,
                FilterType.PROFILE.id,
                viewModel.profileFilter ?: MDMFilters()
            )
        )
    }

    /**
     * In demo mode every item except group info goes to the demo handler and returns without
     * acting.
     */
    private fun handleMenuSelection(viewModel: ProfilesViewModel, menuItem: MenuItem) {
        if (MDMCoreBuilder.isDemo) {
            if (menuItem.itemId != R.id.group_info) {
                MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                return
            }
        }
        // Declared before getDialog so the dialog's callbacks, which capture this variable, can
        // dismiss the dialog once it is assigned.
        var customDialog: CustomDialog? = null
        when (menuItem.itemId) {
            R.id.add_members -> {
                // Sets the groups list refresh flag before opening the add-members screen.
                groupsListViewModel.refreshAdapter.value = true
                findNavController().navigateSafely(
                    MdmNavigationDirections.openMdmAddMembers(
                        groupTypeId,
                        groupOrDeviceID
                    )
                )
            }

            R.id.modify_group -> {
                // Copies the current group meta into the editor view model before navigating,
                // since the editor screen reads it from there.
                groupEditorViewModel.groupInfo.value = groupsDetailViewModel.groupMeta.value?.second
                findNavController().navigateSafely(MdmNavigationDirections.openMdmGroupEditor())
            }

            R.id.associate_profile -> {
                findNavController().navigateSafely(
                    MdmNavigationDirections.openMdmProfileAssociation(titleName, groupOrDeviceID, sourcePoint.id)
                )
            }

            R.id.delete_group -> {
                val dialogManager = DialogManager.getInstance(
                    requireContext(), requireActivity(), MDMEnumTypes.DevicePlatformType.DEFAULT
                )
                customDialog = dialogManager.getDialog(
                    MDMSupportedActions.DELETE_GROUP.actionItemId,
                    groupOrDeviceID,
                    object : OnActionBtnClick {
                        override fun onActionSuccess(actionId: Int, jsonObjectString: String) {
                            LogMaster.info(className, "Delete group succeeded from ProfilesFragment")
                            customDialog?.dismiss()
                            val delSuccessMsg =
                                getString(R.string.group_action_delete_group_success)
                            showMessage(delSuccessMsg, SnackBarType.SUCCESS)
                            groupsListViewModel.refreshAdapter.value = true
                            // Navigates up only while the fragment is still added, because the
                            // callback can arrive after it has been removed.
                            if (isAdded) findNavController().navigateUp()
                        }

                        override fun onActionFailed(actionId: Int, errorHandler: ErrorHandler) {
                            LogMaster.error(
                                className,
                                "Delete group failed from ProfilesFragment: ${errorHandler?.actualError}"
                            )
                            customDialog?.dismiss()
                            val delFailedMsg =
                                getString(R.string.group_action_delete_group_failed)
                            showMessage(delFailedMsg, SnackBarType.ERROR)
                        }
                    }
                )
                customDialog?.show(parentFragmentManager, this::class.simpleName)
            }

            R.id.upgrade_profile -> {
                // Acts on a snapshot of the current selection.
                upgradeProfile(profiles = profileSet.toList(), viewModel)
            }

            R.id.disassociate_profile -> {
                disassociateProfiles(profilesList = profileSet.toList(), viewModel)
            }

            R.id.group_info -> {
                // The bottom sheet receives the group detail from groupMeta, which is null if no
                // meta has arrived yet.
                GroupInfoBottomSheetFragment(groupsDetailViewModel.groupMeta.value?.second).show(
                    parentFragmentManager, this::class.simpleName
                )
            }
        }
    }

    /**
     * Logs tracking events under the device or group category and opens the disassociate dialog,
     * picking one of two action IDs by source point. Success clears the selection, resets the menu
     * and reloads the list; failure only shows an error message and keeps the selection.
     */
    private fun disassociateProfiles(profilesList: List<ProfileObject>, viewModel: ProfilesViewModel) {
        if (sourcePoint == ProfileSourcePoint.DEVICES) {
            TrackingService.addEvent(
                "Device_Mgmt_Devices",
                "Disassociate_Profile_Action_Initiated"
            )
        } else {
            TrackingService.addEvent(
                "Groups",
                "Disassociate_Profile_Action_Initiated"
            )
        }
        val dialogManager = DialogManager.getInstance(
            requireContext(),
            requireActivity(),
            MDMEnumTypes.DevicePlatformType.DEFAULT
        )
        val actionId =
            if (sourcePoint == ProfileSourcePoint.DEVICES) 611
            else 610
        val customDialog = dialogManager.getDialogForProfileActions(
            actionId,
            profilesList,
            object : OnActionBtnClick {
                override fun onActionSuccess(actionId: Int, jsonObjectString: String) {
                    if (sourcePoint == ProfileSourcePoint.DEVICES) {
                        TrackingService.addEvent(
                            "Device_Mgmt_Devices",
                            "Disassociate_Profile_Action_Success"
                        )
                    } else {
                        TrackingService.addEvent(
                            "Groups",
                            "Disassociate_Profile_Action_Success"
                        )
                    }
                    showMessage(
                        SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdm_profiles_disassociate_profile_success
                        ),
                        SnackBarType.SUCCESS
                    )
                    profileSet.clear()
                    showActions(viewModel, isLongClick = false)
                    listAdapter.refresh()
                }

                override fun onActionFailed(actionId: Int, errorHandler: ErrorHandler) {
                    if (sourcePoint == ProfileSourcePoint.DEVICES) {
                        TrackingService.addEventWithMap(
                            "Device_Mgmt_Devices",
                            "Disassociate_Profile_Action_Failure",
                            hashMapOf("Error" to "${errorHandler?.actualError}")
                        )
                    } else {
                        TrackingService.addEventWithMap(
                            "Groups",
                            "Disassociate_Profile_Action_Failure",
                            hashMapOf("Error" to "${errorHandler?.actualError}")
                        )
                    }
                    showMessage(
                        SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdm_profiles_disassociate_profile_failed
                        ),
                        SnackBarType.ERROR
                    )
                }
            },
            listOf(this.groupOrDeviceID)
        )
        customDialog?.show(parentFragmentManager, className)
    }

    /**
     * Mirrors disassociateProfiles, but uses a single action ID for both sources; only the
     * tracking category depends on the source point.
     */
    private fun upgradeProfile(profiles: List<ProfileObject>, viewModel: ProfilesViewModel) {
        if (sourcePoint == ProfileSourcePoint.DEVICES) {
            TrackingService.addEvent(
                "Device_Mgmt_Devices", "Upgrade_Profile_Action_Initiated"
            )
        } else {
            TrackingService.addEvent("Groups", "Upgrade_Profile_Action_Initiated")
        }
        val dialogManager = DialogManager.getInstance(requireContext(), requireActivity(), MDMEnumTypes.DevicePlatformType.DEFAULT)
        val customDialog = dialogManager.getDialogForProfileActions(
            612,
            profiles,
            object: OnActionBtnClick {
                override fun onActionSuccess(actionId: Int, jsonObjectString: String) {
                    if (sourcePoint == ProfileSourcePoint.DEVICES) {
                        TrackingService.addEvent("Device_Mgmt_Devices", "Upgrade_Profile_Action_Success")
                    } else {
                        TrackingService.addEvent("Groups", "Upgrade_Profile_Action_Success")
                    }
                    // Show snackbar about success
                    showMessage(
                        SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdm_profiles_upgrade_profile_success), SnackBarType.SUCCESS
                    )
                    // Clear current selections
                    profileSet.clear()
                    showActions(viewModel, isLongClick = false)
                    // Refresh recyclerview to get current profiles list
                    listAdapter.refresh()
                }

                override fun onActionFailed(actionId: Int, errorHandler: ErrorHandler) {
                    if (sourcePoint == ProfileSourcePoint.DEVICES) {
                        TrackingService.addEventWithMap("Device_Mgmt_Devices", "Upgrade_Profile_Action_Failure", hashMapOf("Error" to "${errorHandler?.actualError}"))
                    } else {
                        TrackingService.addEventWithMap("Groups", "Upgrade_Profile_Action_Failure", hashMapOf("Error" to "${errorHandler?.actualError}"))
                    }
                    // Show snackbar about failure
                    showMessage(
                        SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdm_profiles_upgrade_profile_failed), SnackBarType.ERROR
                    )
                }
            },
            listOf(this.groupOrDeviceID)
        )
        customDialog?.show(parentFragmentManager, className)
    }

    /**
     * Shows the chip for the given filters, then reloads the list.
     */
    fun applyFilters(viewModel: ProfilesViewModel, patchFilters: MDMFilters?) {
        showFilterChips(viewModel, patchFilters)
        listAdapter.refresh()
    }

    // show filter chips for both tablet and mobile devices
    private fun showFilterChips(viewModel: ProfilesViewModel, filters: MDMFilters?) {
        // Returns when the view is gone. Chips are rebuilt from scratch, and only the platform
        // name produces a chip.
        val root = _binding ?: return
        clearAllChips()
        filters?.apply {
            addChip(viewModel, platform?.platformName)
        }
        root.filterChips.isVisible = root.filterChips.childCount > 0
    }

    private fun clearAllChips() {
        val root = _binding ?: return
        root.filterChips?.removeAllViews()
    }

    /**
     * Drops the view model's filter and reloads. The chip's click handler removes the chip itself
     * afterwards.
     */
    private fun removeFilter(viewModel: ProfilesViewModel) {
        viewModel.profileFilter = null
        listAdapter.refresh()
    }

    private fun addChip(viewModel: ProfilesViewModel, chipText: String?) {
        val root = _binding ?: return
        // Null, empty and "-" values produce no chip.
        if (chipText.isNullOrEmpty() || chipText == "-") return
        val chip = Chip(requireContext())
        chip.background = ResourcesCompat.getDrawable(resources, com.calvodex.uem.uisdk.R.color.color_primary, null)
        chip.id = id
        chip.text = chipText
        chip.isCloseIconVisible = true
        chip.isCheckable = false
        // Clicking the chip removes the filter and the chip, and hides the chip container once it
        // has no children left.
        chip.setOnClickListener {
            removeFilter(viewModel)
            _binding?.filterChips?.removeView(chip)
            _binding?.filterChips?.isVisible = (_binding?.filterChips?.childCount ?: 0) > 0
        }
        root.filterChips.addView(chip)
        root.filterChips.isVisible = true
    }

    /**
     * Showing progress also hides the empty layout, the refresh layout and the list. Hiding it
     * brings the refresh layout back only when the empty layout is not visible. A null message
     * hides the progress text.
     */
    private fun toShowProgressIndicator(toShow: Boolean, progressMsg: String? = null) {
        binding.emptyView.progressLayout.isVisible = toShow
        binding.emptyView.progressCircular.isVisible = toShow
        if (toShow) binding.emptyView.clEmptyLayout.isVisible = false
        if (toShow) {
            binding.swipeRefreshLayout.isVisible = false
            binding.itemList.isVisible = false        // ← also hide item list during load
        } else if (!binding.emptyView.clEmptyLayout.isVisible) {
            binding.swipeRefreshLayout.isVisible = true
        }
        if (progressMsg != null) {
            binding.emptyView.progressText.isVisible = true
            binding.emptyView.progressText.text = progressMsg
        } else {
            binding.emptyView.progressText.isVisible = false
        }
    }

    /**
     * Template priority is offline, then fetch error, then empty list. For example, online with
     * isProfileFetchError true gives PROFILE_FETCH_ERROR and no associate action.
     */
    private fun setEmptyViewValueAndHandleError() {
        var errorViewTemplate = MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_PROFILES
        binding.emptyView.imgEmpty.setPadding(60, 60, 60, 60)
        if (!isDeviceConnectedToNetwork()) {
            errorViewTemplate = MDMCoreErrorViewsTemplate.NETWORK_ERROR
        } else if (isProfileFetchError) {
            errorViewTemplate = MDMCoreErrorViewsTemplate.PROFILE_FETCH_ERROR
        }
        // The associate action appears only for the empty template, only with write permission,
        // and is hidden while a search is active. In demo mode the click goes to the demo handler
        // instead.
        if (errorViewTemplate == MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_PROFILES && MDMCoreBuilder.hasMDMProfileWritePermission()) {
            binding.emptyView.actionTitle.text = SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdm_associate_profile)
            binding.emptyView.actionTitle.isVisible = !isSearchTriggered
            binding.emptyView.actionTitle.setOnClickListener {
                if (MDMCoreBuilder.isDemo.not()) {
                    findNavController().navigateSafely(
                        MdmNavigationDirections.openMdmProfileAssociation(
                            titleName, groupOrDeviceID, sourcePoint.id
                        )
                    )
                } else {
                    MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                }
            }
        }
        binding.emptyView.imgEmpty.setImageResource(errorViewTemplate.image)
        binding.emptyView.txtTopic.setText(errorViewTemplate.errorContent)
    }

    /**
     * Mirrors toShowProgressIndicator. Showing the empty layout hides progress and the list, and
     * hiding it restores the refresh layout only when progress is not visible.
     */
    private fun toShowEmptyLayout(toShow: Boolean) {
        binding.emptyView.clEmptyLayout.isVisible = toShow
        if (toShow) {
            binding.emptyView.progressLayout.isVisible = false
            binding.emptyView.progressCircular.isVisible = false
            binding.emptyView.progressText.isVisible = false
        }
        if (toShow) {
            binding.swipeRefreshLayout.isVisible = false
            binding.itemList.isVisible = false        // ← also hide item list
        } else if (!binding.emptyView.progressLayout.isVisible) {
            binding.swipeRefreshLayout.isVisible = true
        }
    }
    /**
     * The snackbar attaches to binding.root, so this must only run while the view exists.
     */
    private fun showMessage(message: String, snackBarType: SnackBarType) {
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
            binding.root, message, snackBarType
        )
    }

    /**
     * Unregisters the phone provider, disables the tablet menu button, drops view references and
     * resets the shared filter before the binding is cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clean up any resources related to the menuProvider
        menuProvider?.let { requireActivity().removeMenuProvider(it) }
        menuProvider = null
        searchView = null
        if (TabletUtils.isTablet(resources)) {
            MDMCoreBuilder.rootActivityConfig?.setTabletDetailMenuButtonEnabled { false }
        }
        _binding = null
        filterViewModel.resetFilter()
    }

    /**
     * Argument keys; onCreateView also accepts the capitalized variants DeviceID, GroupID and
     * GroupTypeId.
     */
    companion object {
        const val DEVICE_ID = "deviceId"
        const val GROUP_ID = "groupId"
        const val GROUP_TYPE_ID = "groupTypeId"
        const val RES_NAME = "resName"
    }

}
