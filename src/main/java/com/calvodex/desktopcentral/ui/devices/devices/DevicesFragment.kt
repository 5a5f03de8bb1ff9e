/*
 * Shows a paged list of devices whose view type is held in DevicesViewModel, and the type's
 * listContentProvider decides actions, icons, menus and detail navigation. Paged data flows from
 * the view model into DevicesListPagingAdapter, and the adapter's refresh load state decides
 * whether the list, the progress view, the empty or error layout and the detail pane are visible.
 * The adapter's click callback sends each tap one of three ways: a prominent action, a short-click
 * toggle of the multi-selection kept in resourceSet, or opening details. The selection count
 * drives the toolbar title, the menu and the activity's clear-selection control. The host
 * activity's unified search is rebuilt for each view type, and it reports queries, filters and
 * recent searches back through the SearchHandler overrides. Switching type empties the list and
 * resets selection and search before the new type is set in the view model.
 */
package com.calvodex.desktopcentral.ui.devices.devices

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ItemTouchHelper
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.PrivacySecurityUtil
import com.calvodex.desktopcentral.databinding.FragmentDevicesListBinding
import com.calvodex.desktopcentral.helper.actions.ActionHelper
import com.calvodex.desktopcentral.helper.filter.SearchData
import com.calvodex.desktopcentral.helper.filter.SearchHelper
import com.calvodex.desktopcentral.helper.ui.AppErrorTemplates
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.helper.search.SOMSearchParam
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.framework.som.SOMFilterType
import com.calvodex.uem.framework.som.SOMFilters
import com.calvodex.uem.framework.som.actionutil.SOMSupportedActions
import com.calvodex.uem.laaf.core.demo.DemoHandler
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.ui.signup.SignupFragment
import com.calvodex.uem.laaf.util.ui.UiUtil
import com.calvodex.uem.module.inventory.helper.InventoryFilterType
import com.calvodex.uem.module.inventory.helper.InventoryFilters
import com.calvodex.uem.module.mdm.helper.MDMFilterType
import com.calvodex.uem.module.mdm.helper.MDMFilters
import com.calvodex.uem.module.mdm.helper.MDMSearchParam
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.ResourceData
import com.calvodex.uem.module.pmp.helper.filters.PMPFilterType
import com.calvodex.uem.module.pmp.helper.filters.PMPFilters
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.patchcore.actions.deploypatch.DeployPatchViewModel
import com.calvodex.uem.patchcore.tracker.PatchActionsTracker
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.somcore.agentuninstallotp.AgentUninstallOTPHelper
import com.calvodex.uem.somcore.deviceapproval.DevicesForApprovalHelper
import com.calvodex.uem.somcore.helper.SOMDeviceListHelper
import com.calvodex.uem.toolscore.actions.ToolsActionHandler
import com.calvodex.uem.toolscore.actions.ToolsActionUtils
import com.calvodex.uem.uisdk.base.activity.UEMBaseActivity
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.commonutils.UiUtils.navigateSafely
import com.calvodex.uem.uisdk.commonutils.UiUtils.verifiedShow
import com.calvodex.uem.uisdk.components.search.utils.SearchConfig
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.components.search.utils.SearchHandler
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemModel
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import com.calvodex.uem.uisdk.hapticfeedback.HapticFeedbackUtils
import com.calvodex.uem.uisdk.search.SearchResult
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.calvodex.uem.uisdk.swipehelper.OnSwipeListener
import com.calvodex.uem.uisdk.swipehelper.RecyclerSwipeViewHelper
import com.calvodex.uem.uisdk.switcher.CommonBottomViewSwitcher
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Acts as the SearchHandler for the activity's unified search, so search queries, filter changes,
 * dynamic filter option lookups and recent-search updates arrive through the overrides near the
 * end of the class.
 */
class DevicesFragment : Fragment(), SearchHandler {

    /**
     * Scoped to this fragment, so the selected view type and the search state belong to this
     * screen. Most decisions below go through selectedViewValue.listContentProvider.
     */
    private val devicesViewModel by viewModels<DevicesViewModel>()
    private val safeArgs by navArgs<DevicesFragmentArgs>()
    /**
     * Rows the user has multi-selected. contains and remove rely on ListItemDetails equality. The
     * set is emptied on a type switch, on back, on clear selection and after menu actions
     * complete.
     */
    private val resourceSet by lazy {
        arrayListOf<ListItemDetails>()
    }
    /**
     * Scoped to the activity, so the deploy-patch screen reached by navigation sees the device
     * list and platform that deployPatch writes here.
     */
    private val deployPatchViewModel by activityViewModels<DeployPatchViewModel>()

    /**
     * True when the permissions allow two or more list types. It is used to restore the
     * devicesSwitcher after search closes or the type changes.
     */
    private var toShowDeviceSwitcher = false
    private var _binding: FragmentDevicesListBinding? = null
    /**
     * Non-null accessor over _binding. It is valid only after onCreateView has assigned it.
     */
    private val binding: FragmentDevicesListBinding get() = _binding!!
    /**
     * Kept so the previous helper can be detached before a new one is attached. Otherwise each
     * successful load would stack another swipe handler on the list.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Preference key for recent searches. getRecentSearches and updateRecentSearches both use it,
     * and it is also assigned to the search layout from the menu.
     */
    private val recentSearchSharedPref = "recentSearchDevices"

    private var isDeviceFetchError = false
    /**
     * Created in onViewCreated. Anything that touches it earlier, such as handleSwitcher, would
     * throw an UninitializedPropertyAccessException.
     */
    private lateinit var devicesListPagingAdapter: DevicesListPagingAdapter
    /**
     * The provider that is currently built. initMenuActions replaces it, removeMenuOptions sets it
     * to null, and hideMenuOptions only rebuilds the menu while it is non-null.
     */
    private var menuProvider:MenuProvider?=null
    /**
     * Holds the row at the most recently swiped position.
     */
    private var currentSwipedItem:ListItemDetails?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a container. The root is returned at the end of this method.
        _binding = FragmentDevicesListBinding.inflate(layoutInflater)
        // The detail pane shows the empty-devices text until a load succeeds and showDetailView
        // makes the secondary host visible.
        showEmptyDetailView()
        (activity as ECRootActivity).setMasterToolBarText(
            spMsg = null,
            msg = getString(R.string.title_devices)
        )

        // Example: if the permissions yield only ALL_COMPUTERS, size is 1, the flag stays false
        // and the type switcher is never shown.
        val availableDeviceListTypes =
            DevicesListType.getDeviceListTypeBasedOnPermissions(requireContext())
        toShowDeviceSwitcher = availableDeviceListTypes.size >= 2
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These settings are fetched on every view creation. Pull-to-refresh fetches them again
        // and passes true to getSystemManagerSettings.
        devicesViewModel.getSystemManagerSettings()
        AgentUninstallOTPHelper.getAgentSecuritySettings(context ?: requireActivity(), lifecycleScope, null)
        DevicesForApprovalHelper.getDevicesForApprovalSettings(context ?: requireActivity(), lifecycleScope, null)
        
        // Both permission lambdas read selectedViewValue each time they run, so they follow type
        // switches without rebuilding the adapter. The trailing lambda receives the
        // prominent-action flag, the short-click flag and the row position.
        devicesListPagingAdapter = DevicesListPagingAdapter(
            actionPermission = {
                devicesViewModel.selectedViewValue.listContentProvider.isProminentActionAllowed()
            },
            allowSelection = ActionHelper.userPermissionList.isNotEmpty(),
            getActionImage = {
                devicesViewModel.selectedViewValue.listContentProvider.getProminentActionIconId()
            }
        ) { isProminentAction, isShortClick, position ->
            devicesListPagingAdapter.getListItemAtPosition(position ?: return@DevicesListPagingAdapter)?.let {
                // A null position leaves the callback, and a position with no item does nothing.
                // The prominent-action flag is checked before the short-click flag, and any other
                // tap opens details.
                if (isProminentAction) {
                    // On a demo server the action is replaced by a prompt. Accepting it sets the
                    // sign-up-within-demo flag and shows SignupFragment.
                    if (DataVault.isDemoServer()) {
                        DemoHandler.showActionNotApplicableInDemo(context ?: requireActivity()) {
                            if (it) {
                                DemoHandler.setSignUpWithinDemo(true)
                                SignupFragment().verifiedShow(
                                    parentFragmentManager, "SignupFragment"
                                )
                            }
                        }
                    } else {
                        // The id and platform pair is passed to handleActionResponse, so its
                        // prerequisite check runs only for prominent actions.
                        val resourceDetails = devicesViewModel.selectedViewValue.listContentProvider.getResourceIdAndPlatform(it)
                        val resourceId = resourceDetails.first
                        val resourcePlatform = resourceDetails.second
                        // If the fragment has already lost its activity, the tap is dropped.
                        this@DevicesFragment.activity?.let { activity ->
                         if (devicesViewModel.selectedViewValue == DevicesListType.PATCH_ALL_SYSTEMS) {
                                // In the patch all-systems view, the prominent action opens the
                                // deploy-patch flow for this row instead of running the provider's
                                // action.
                                deployPatch(it)
                            } else {
                                devicesViewModel.selectedViewValue.listContentProvider.performProminentAction(
                                    it,
                                    activity,
                                    handleActionResponse(resourceId, resourcePlatform)
                                )
                            }
                        }
                    }
                } else if (isShortClick) {
                    // Views without multi-select clear any selection the adapter kept and leave
                    // resourceSet untouched.
                    if(!devicesViewModel.selectedViewValue.listContentProvider.supportsMultiSelect()){
                        devicesListPagingAdapter.safeClearAllSelections()
                    }else{

                        // Toggles membership. Example: tapping row A gives {A} and the title shows
                        // a count of 1. Tapping A again empties the set and runs the branch below.
                        if (resourceSet.contains(it)) {
                            resourceSet.remove(it)
                        } else {
                            resourceSet.add(it)
                        }

                        if (resourceSet.isNotEmpty()) {
                            // While a selection exists, the menu is rebuilt without the search
                            // item and the toolbar shows the selected count.
                            showMenuOptions(hideSearchOption = true)
                            (activity as ECRootActivity).setMasterToolBarText(
                                spMsg = null,
                                msg = getString(
                                    com.calvodex.uem.uisdk.R.string.ui_sdk_multiselect_title,
                                    resourceSet.size
                                )
                            )
                            (activity as UEMBaseActivity).toShowClearSelection(true)
                        } else {
                            // The last row was deselected, so the default menu is restored, the
                            // clear control is hidden and the title returns to the device count.
                            hideMenuOptions()
                            (activity as UEMBaseActivity).toShowClearSelection(false)
                            setTitleWithCount(devicesViewModel.devicesCount.value)
                        }
                    }
                }
                else {
                    // On a tablet, details open in the secondary pane's nav controller when the
                    // activity provides one; otherwise they use this fragment's controller.
                    val navController = if (context?.let { UiUtils.isTablet(it) } == true) (requireActivity() as ECRootActivity).secondaryNavController ?: findNavController() else findNavController()
                    devicesViewModel.selectedViewValue.listContentProvider.openDetailsFragment(requireContext(), it,navController)
                }
            }
        }
        binding.devicesList.adapter = devicesListPagingAdapter
        // Keeps the list in sync with the latest paged device data
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a pending submitData when newer PagingData arrives, so only
            // the latest stream feeds the adapter.
            devicesViewModel.getDevicesFlow().collectLatest {
                devicesListPagingAdapter.submitData(it)
            }
        }
        // Only the source refresh state is examined here. Append and prepend loading do not change
        // the visible layouts.
        devicesListPagingAdapter.addLoadStateListener {
            // While a refresh runs, the list is hidden and unclickable and the progress view
            // replaces it.
            if (it.source.refresh is LoadState.Loading) {
                isDeviceFetchError = false
                makeRecyclerViewVisible(false)
                makeRecyclerViewClickable(false)
                showErrorLayout(false)
                showProgressIndicator(true)
                showEmptyDetailView()
            } else if (it.source.refresh is LoadState.NotLoading) {
                isDeviceFetchError = false
                showProgressIndicator(false)
                // A list counts as empty only when appending has reached its end with zero items.
                // A finished refresh with more pages still pending falls through to the success
                // path.
                if (it.append.endOfPaginationReached) {
                    if (devicesListPagingAdapter.itemCount < 1) {
                        LogMaster.debug("Devices Fragment", "Device_List_Empty")
                        makeRecyclerViewVisible(false)
                        makeRecyclerViewClickable(false)
                        showErrorLayout(true)
                        hideDetailView()
                        handleError(AppErrorTemplates.NO_DEVICES)
                        return@addLoadStateListener
                    }
                }
                LogMaster.debug("Devices Fragment", "Device_List_Load_Success")
                showErrorLayout(false)
                makeRecyclerViewVisible(true)
                makeRecyclerViewClickable(true)
                showDetailView()
                // Swipe is attached or detached after every successful load, because the allowed
                // swipe action depends on the current type's provider.
                if(devicesViewModel.selectedViewValue.listContentProvider.isSwipeActionAllowed()) {
                    initializeSwipeViewForList()
                }else{
                    deInitializeSwipeView()
                }

                (activity as? UEMBaseActivity)?.unifiedSearch?.let { searchLayout ->
                    if (searchLayout.visibility != View.VISIBLE) {
                        // Only while search is hidden, the computer/mobile toggle is restored
                        // according to the MDM inventory read permission.
                        binding.compMobilesViewSwitcher.visibility = if (!UserPermission.checkUserPermission(
                                UserPermission.Permission.READ, UserPermission.Module.MDM_INVENTORY)) View.GONE else View.VISIBLE
                    }
                }

            } else if (it.source.refresh is LoadState.Error) {
                // A refresh error hides the list and the detail pane and shows the fetch-error
                // template, or the no-network template when offline.
                LogMaster.debug("Devices Fragment", "Device_List_Load_Error")
                isDeviceFetchError = true
                makeRecyclerViewVisible(false)
                makeRecyclerViewClickable(false)
                showProgressIndicator(false)
                showErrorLayout(true)
                hideDetailView()
                handleError(AppErrorTemplates.ERROR_FETCH_DEVICE)
            }
        }
        // The pull spinner is stopped at once, because loading progress is shown by the load-state
        // listener through the progress layout.
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.isRefreshing = false
            showErrorLayout(false)
            makeRecyclerViewVisible(false)
            // Clears the adapter's selected rows before the adapter reloads.
            devicesListPagingAdapter.clearSelectedItems()
            devicesListPagingAdapter.refresh()
            // Passing true makes the system-manager settings load again on a manual refresh.
            devicesViewModel.getSystemManagerSettings(true)
            AgentUninstallOTPHelper.getAgentSecuritySettings(context ?: requireActivity(), lifecycleScope, null)
            DevicesForApprovalHelper.getDevicesForApprovalSettings(context ?: requireActivity(), lifecycleScope, null)
        }


        // Title shows the current device count
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so collection stops when the view is destroyed.
            devicesViewModel.devicesCount.collect {
                setTitleWithCount(it)
            }
        }

        binding.compMobilesViewSwitcher.apply {
            // The computer/mobile toggle appears only for users with MDM inventory read
            // permission.
            visibility = if(UserPermission.checkUserPermission(UserPermission.Permission.READ,UserPermission.Module.MDM_INVENTORY)) View.VISIBLE else View.GONE
            addOnButtonCheckedListener { _, checkedId, isChecked ->
                if(isChecked){
                    when(checkedId){
                        R.id.mobilesViewSwitch -> {
                            // The mobile view hides the type switcher. The computer view shows it
                            // again only when two or more types are allowed.
                            binding.devicesSwitcher.visibility = View.GONE
                            handleSwitcher(DevicesListType.MOBILE_DEVICES)
                        }
                        R.id.compViewSwitch -> {
                            binding.devicesSwitcher.visibility =
                                if (toShowDeviceSwitcher) View.VISIBLE else View.GONE
                            handleSwitcher(DevicesListType.ALL_COMPUTERS)
                        }
                    }
                }
            }
        }

        // initMenuActions runs before showMenuOptions, so menuProvider is set before
        // showMenuOptions removes and re-adds it. The back callback is registered last, against
        // the view lifecycle.
        initSwitcherView()
        initMenuActions()
        showMenuOptions()
        handleBackPressed()

        // Checking a button can fire the listener above, which switches to mobiles or all
        // computers. The handleSwitcher call after it then applies the exact type from the
        // argument, for example patch scan with the computer button checked.
        safeArgs.selectedViewType?.let {
            when(DevicesListType.getDeviceListTypeById(it)){
                DevicesListType.MOBILE_DEVICES -> {
                    binding.compMobilesViewSwitcher.check(R.id.mobilesViewSwitch)
                }
                else -> {
                    binding.compMobilesViewSwitcher.check(R.id.compViewSwitch)
                }
            }
            handleSwitcher(DevicesListType.getDeviceListTypeById(it))
            // With both preset filter arguments present, search opens at once, without animation,
            // and both switchers are hidden.
            if(safeArgs.filterDisplayKey != null && safeArgs.filterDisplayValue != null){
                setSearchComponent(true)
                binding.devicesSwitcher.visibility = View.GONE
                binding.compMobilesViewSwitcher.visibility = View.GONE
                (requireActivity() as UEMBaseActivity).showSearch(animate = false)
            }
        }

        // Builds the search for the current type, with the preset filter only when both arguments
        // exist. It then registers the activity's clear-selection callback, which resets the set,
        // the adapter selection, the menu and the title.
        setSearchComponent(safeArgs.filterDisplayKey != null && safeArgs.filterDisplayValue != null)
        (activity as UEMBaseActivity).clearSelection = {
            resourceSet.clear()
            devicesListPagingAdapter.safeClearAllSelections()
            hideMenuOptions()
            (activity as UEMBaseActivity).toShowClearSelection(false)
            setTitleWithCount(devicesViewModel.devicesCount.value)
        }
    }

    /**
     * Changes nothing while the fragment is detached or the count is null. Example: a count of 12
     * sets the title to the devices title followed by "(12)".
     */
    fun setTitleWithCount(count: Int?) {
        if (isAdded && count != null) {
            val title = getString(R.string.title_devices) + "($count)"
            (activity as ECRootActivity).setMasterToolBarText(
                spMsg = null,
                msg = title
            )
        }
    }

    fun initSwitcherView() {
        val availableDeviceListTypes =
            DevicesListType.getDeviceListTypeBasedOnPermissions(context ?: requireActivity())
        // The same two-or-more rule as in onCreateView decides the type switcher's visibility.
        binding.devicesSwitcher.visibility =
            if (availableDeviceListTypes.size >= 2) View.VISIBLE else View.GONE
        binding.devicesSwitcherTextView.text = getString(devicesViewModel.selectedViewValue.title)
        // The bottom sheet returns the chosen title as text, so it is matched back to the first
        // DevicesListType entry whose localized title is equal.
        binding.devicesSwitcher.setOnClickListener {
            CommonBottomViewSwitcher.newInstance(
                getString(R.string.dc_devices_switcher_overview),
                availableDeviceListTypes,
                getString(devicesViewModel.selectedViewValue.title)
            ).apply {
                setSelectedItemCallback { title ->
                    DevicesListType.entries.firstOrNull {
                        getString(it.title) == title
                    }?.let {
                        // Choosing the current type just dismisses the sheet, with no reload or
                        // reset.
                        if (devicesViewModel.selectedViewValue == it) {
                            dismiss()
                            return@setSelectedItemCallback
                        }
                        handleSwitcher(it)
                    }
                }
            }.verifiedShow(
                parentFragmentManager,
                "DevicesViewSwitcher"
            )
        }
    }

    /**
     * Empties the list before the type changes, so rows of the old type are not shown or selected
     * under the new one. Selection, menu and search query are reset along with it, and the search
     * takes the new type's columns and filters.
     */
    private fun handleSwitcher(type: DevicesListType) {
        devicesListPagingAdapter.safeClearAllSelections()
        makeRecyclerViewVisible(false)
        // An empty PagingData is submitted on the fragment lifecycle, so old rows disappear before
        // refresh and the new type's data arrive.
        devicesListPagingAdapter.submitData(lifecycle, PagingData.empty())
        devicesListPagingAdapter.refresh()
        binding.devicesSwitcherTextView.text = getString(type.title)
        resourceSet.clear()
        hideMenuOptions()
        (activity as UEMBaseActivity).toShowClearSelection(false)
        // The type is stored before setSearchComponent, which builds its config from
        // devicesViewModel.selectedViewValue.
        devicesViewModel.selectedStateView.value = type
        devicesViewModel.searchQuery.value = SearchData(null,null)
        setSearchComponent(false)
        (activity as? UEMBaseActivity)?.let { baseClass ->
            baseClass.unifiedSearch?.let { searchLayout ->
                if (searchLayout.visibility == View.VISIBLE) {
                    // If search was open during the switch, it closes and the switchers come back.
                    // The type switcher stays hidden for MOBILE_DEVICES.
                    binding.devicesSwitcher.visibility =  if (toShowDeviceSwitcher && type != DevicesListType.MOBILE_DEVICES) View.VISIBLE else View.GONE
                    binding.compMobilesViewSwitcher.visibility = if (!UserPermission.checkUserPermission(
                            UserPermission.Permission.READ, UserPermission.Module.MDM_INVENTORY)) View.GONE else View.VISIBLE

                    (requireActivity() as UEMBaseActivity).hideSearch()
                }
            }
        }

        // Some types have no menu actions, and their provider is removed entirely instead of
        // rebuilt.
        if(devicesViewModel.selectedViewValue.listContentProvider.showMenuActions()){
            showMenuOptions()
        }else{
            removeMenuOptions()
        }

    }

    /**
     * resourceId and resourcePlatform are non-null only when passed from a prominent action. Menu
     * actions pass isMenuAction true, and swipe actions pass neither.
     */
    private fun handleActionResponse(resourceId:String?,resourcePlatform:String?,isMenuAction:Boolean = false): ActionStatusListener {
        return object: ActionStatusListener {
            override fun onActionInitiated(
                action: ActionsInterface,
                itemPosition: Int,
                proceedForAction: (Boolean) -> Unit
            ) {
                // On a demo server, this branch shows the demo prompt instead of calling
                // proceedForAction.
                if(DataVault.isDemoServer()) {
                    DemoHandler.showActionNotApplicableInDemo(context ?: requireActivity()) {
                        if (it) {
                            DemoHandler.setSignUpWithinDemo(true)
                            SignupFragment().verifiedShow(
                                parentFragmentManager, "SignupFragment"
                            )
                        }
                    }
                }else if(resourceId != null && resourcePlatform != null) {
                    // With both id and platform known, SOM actions proceed at once. RAP actions
                    // wait for the asynchronous prerequisite check, which decides through its
                    // callback whether to proceed.
                    ToolsActionHandler.handleEvents(action, null, null)
                    if(action is SOMSupportedActions) {
                        proceedForAction(true)
                    }else if(action is RAPSupportedActions) {
                        ToolsActionUtils.checkIfAnyPrerequisiteNeeded(
                            context = context ?: requireActivity(),
                            action = action,
                            scope = lifecycleScope,
                            resourceId = resourceId,
                            platformString = resourcePlatform
                        ) { isApprovedForInitiatingAction, errorMsg ->
                            when (action) {
                                // Only a rejected remote control shows the server's message. Other
                                // RAP actions just pass the approval on.
                                RAPSupportedActions.REMOTE_CONTROL -> {
                                    if (!isApprovedForInitiatingAction && errorMsg != null) {
                                        showMessage(errorMsg.serverError.message,SnackBarType.ERROR)
                                    }
                                    proceedForAction(isApprovedForInitiatingAction)
                                }
                                else -> {
                                    proceedForAction(isApprovedForInitiatingAction)
                                }
                            }
                        }
                    }
                }else{
                    // Menu and swipe actions have no id or platform, so they proceed straight
                    // away.
                    proceedForAction(true)
                }
                // Patch actions from the menu are tracked as initiated, and later as success or
                // failure, only outside demo mode.
                if(!DataVault.isDemoServer() && isMenuAction) {
                    if(action is PMPSupportedActions) {
                        PatchActionsTracker.monitorInitiated(action)
                    } }
            }

            /**
             * Success gives haptic feedback but no snackbar, because showToast keeps its default
             * of false.
             */
            override fun onActionSuccess(action: ActionsInterface, response: String) {
                handleSuccessResponse(action, doHaptic = true)
                (activity as UEMBaseActivity).toShowClearSelection(false)
                setTitleWithCount(devicesViewModel.devicesCount.value)
                hideMenuOptions()
                // Only menu actions clear the multi-selection. The menu is rebuilt in every case.
                if(isMenuAction) {
                    clearMenuSelection()
                }
                if(!DataVault.isDemoServer() && isMenuAction) {
                    if( action is PMPSupportedActions) {
                        PatchActionsTracker.monitorSuccess(action)
                    } }
            }

            /**
             * The failure snackbar text comes from the server error's actualError, with a fallback
             * to the action's localized failure message.
             */
            override fun onActionFailed(action: ActionsInterface, errorHandler: ErrorModel) {
                handleFailureResponse(action, errorHandler.serverError.actualError, true)
                (activity as UEMBaseActivity).toShowClearSelection(false)
                setTitleWithCount(devicesViewModel.devicesCount.value)
                hideMenuOptions()
                if(isMenuAction) {
                    clearMenuSelection()
                }
                if(!DataVault.isDemoServer() && isMenuAction) {
                    if(action is PMPSupportedActions) {
                        PatchActionsTracker.monitorFailure(action,errorHandler.serverError.actualError)
                    } }
            }
        }
    }

    /**
     * Empties both the fragment's selection set and the adapter's checked rows.
     */
    private fun clearMenuSelection() {
        if(resourceSet.isNotEmpty()) {
            resourceSet.clear()
        }
        devicesListPagingAdapter.safeClearAllSelections()
    }

    /**
     * The callback is bound to the view lifecycle. Back first closes search, then clears a
     * selection, and only then navigates up.
     */
    private fun handleBackPressed(){
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            val searchLayout = (activity as? UEMBaseActivity)?.unifiedSearch
            if (searchLayout != null && searchLayout.visibility == View.VISIBLE) {
                (activity as UEMBaseActivity).hideSearch()
                // The type switcher returns only when two or more types are allowed and the mobile
                // button is not checked. Search and filters are then reset in the view model.
                binding.devicesSwitcher.visibility =
                    if (toShowDeviceSwitcher && binding.compMobilesViewSwitcher.checkedButtonId != R.id.mobilesViewSwitch) View.VISIBLE else View.GONE
                binding.compMobilesViewSwitcher.visibility =
                    if (!UserPermission.checkUserPermission(
                            UserPermission.Permission.READ,
                            UserPermission.Module.MDM_INVENTORY
                        )
                    ) View.GONE else View.VISIBLE
                devicesViewModel.updateSearch(null)
                devicesViewModel.updateFilters(emptyList())
            }else if(resourceSet.isNotEmpty()){
                resourceSet.clear()
                devicesListPagingAdapter.safeClearAllSelections()
                (activity as UEMBaseActivity).toShowClearSelection(false)

                setTitleWithCount(devicesViewModel.devicesCount.value)
                hideMenuOptions()
            }else {
                findNavController().navigateUp()
            }

        }
    }

    /**
     * The preset is used when it is requested and either argument exists; a missing half becomes
     * an empty string. Example: key "Status" with a null value gives ("Status", "").
     */
    private fun setSearchComponent(includePresetValue:Boolean) {
        (activity as? UEMBaseActivity)?.let { context ->
            context.unifiedSearch?.let { searchLayout ->
                val presetValue = if(includePresetValue && (safeArgs.filterDisplayKey != null || safeArgs.filterDisplayValue != null)){
                    Pair(safeArgs.filterDisplayKey ?: "",
                        safeArgs.filterDisplayValue ?: ""
                    )
                }else{
                    null
                }
                val config = getSearchConfig(
                    devicesListType = devicesViewModel.selectedViewValue,
                    selectedOption = presetValue
                )
                // The setup is bound to the view lifecycle owner so the search layout stops using
                // this view when it is destroyed.
                searchLayout.setup(config,viewLifecycleOwner)
            }
        }
    }

    /**
     * Builds and stores the provider but does not register it. Callers call addMenuProvider with
     * the view lifecycle owner.
     */
    private fun initMenuActions(showSearchOption:Boolean = true):MenuProvider{
        menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.devices_menu, menu)
                // On tablets the more-actions item is hidden.
                if (context?.let { UiUtils.isTablet(it) } == true) {
                    menu.findItem(R.id.menu_more_actions)?.isVisible = false
                }
                menu.findItem(R.id.menu_search).setVisible(showSearchOption)
                menu.findItem(R.id.menu_task_manager).isVisible = ToolsActionUtils.shouldShowTaskManagerMenu(menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                // More actions is enabled only while rows are selected. onPrepareMenu runs again
                // after each invalidateMenu.
                menu.findItem(R.id.menu_more_actions).isEnabled = resourceSet.isNotEmpty()

            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.menu_search -> {
                        (activity as? UEMBaseActivity)?.unifiedSearch?.let {
                            if(!it.sharedPrefName.isNullOrEmpty()) {
                                it.sharedPrefName = recentSearchSharedPref
                            }
                            // Opening search from the menu drops the preset filter from the
                            // navigation arguments.
                            if(safeArgs.filterDisplayKey != null && safeArgs.filterDisplayValue != null){
                                setSearchComponent(false)
                            }
                            it.isVisible = true
                            binding.devicesSwitcher.visibility = View.GONE
                            binding.compMobilesViewSwitcher.visibility = View.GONE
                            it.onLoadComplete()
                            setTitle(title = getString(R.string.action_search))
                        }
                    }

                    R.id.menu_more_actions -> {
                        showMoreActions {
                            // The authorization dialog comes first. An authorized action is sent
                            // for every selected resource id, and the name is filled only when
                            // exactly one row is selected.
                            checkIfSelectionIsNotEmpty(it) {
                                it.showStyledDialog(
                                    activity = this@DevicesFragment.activity as Activity,
                                    eventName = isProminentActionNeedToShowKey,
                                    trackingData = null,
                                    lifecycle = lifecycle,
                                    rootView = binding.root
                                ) { isActionAuthorized ->
                                    if (isActionAuthorized) {
                                        populateRequest(
                                            action = it,
                                            entityIDs = devicesViewModel.selectedViewValue.listContentProvider.getResourceIdList(
                                                resourceSet
                                            ),
                                            name = resourceSet.singleOrNull()?.primaryText.orEmpty(),
                                            listener = handleActionResponse(null,null,true)
                                        )
                                    } else {
                                        // A declined authorization clears the selection.
                                        clearMenuSelection()
                                    }
                                }
                            }
                        }
                    }

                    R.id.menu_task_manager->{
                        ToolsActionUtils.openTaskManager(this@DevicesFragment, devicesViewModel.selectedViewValue.location, null)
                    }
                }
                // Every item, including unknown ids, is reported as handled.
                return true
            }
        }
        return menuProvider as MenuProvider
    }

    /**
     * PATCH_SCAN_ALL runs without a selection. Any other action with an empty selection shows the
     * empty-selection dialog instead of running.
     */
    private inline fun checkIfSelectionIsNotEmpty(action:ActionsInterface, block: () -> Unit) {
        if (action == PMPSupportedActions.PATCH_SCAN_ALL) {
            block.invoke()
            return
        }
        if (resourceSet.isNotEmpty()) {
            block.invoke()
        } else {
            ActionHelper.buildEmptySelectionDialog(activity ?: requireActivity() as Activity, RAPSupportedActions.LOCK)
        }
    }

    /**
     * Despite the name, this rebuilds the default menu with the search item visible. It does
     * nothing while detached, without a view, or after removeMenuOptions set the provider to null.
     */
    private fun hideMenuOptions() {
        if(isAdded && view != null) {
            activity?.removeMenuProvider(this.menuProvider ?: return)
            val menuProvider = initMenuActions()
            activity?.invalidateMenu()
            activity?.addMenuProvider(menuProvider, viewLifecycleOwner)
        }
    }

    private fun removeMenuOptions(){
        activity?.removeMenuProvider(this.menuProvider ?: return)
        menuProvider = null
    }

    /**
     * The when covers every DevicesListType entry as an expression, so a new entry will not
     * compile until it gets a search config here.
     */
    private fun getSearchConfig(devicesListType: DevicesListType,selectedOption:Pair<String,String>?):SearchConfig = with(devicesListType) {
        return@with when (this) {
            DevicesListType.ALL_COMPUTERS -> {
                getSearchConfigForAllComputers(selectedOption)
            }

            DevicesListType.PATCH_ALL_SYSTEMS -> {
                getSearchConfigForPatchAllSystem(selectedOption)
            }

            DevicesListType.PATCH_SCAN_COMPUTERS -> {
                getSearchConfigForPatchScan(selectedOption)
            }

            DevicesListType.REBOOT_PENDING_COMPUTERS -> getSearchConfigForRebootPendingSystems(selectedOption)

            DevicesListType.INVENTORY_SCAN_COMPUTERS -> {
                getSearchConfigForInvScan(selectedOption)
            }

            DevicesListType.WAITING_FOR_APPROVAL_COMPUTERS -> {
                getSearchConfigForDeviceForApproval(selectedOption)
            }
            DevicesListType.MOBILE_DEVICES -> {
                getSearchConfigForMobiles(selectedOption)
            }
        }
    }

    /**
     * Platform and device-type filters are first reduced by SearchHelper. Search can use the
     * general field, the serial number or the IMEI, with the general field as default.
     */
    private fun getSearchConfigForMobiles(selectedOption:Pair<String,String>?):SearchConfig{
        return SearchConfig(
            filterList = listOf(
                SearchHelper.fromStaticFilter(filterDetails = SearchHelper.extractOnlyNeededPlatformType(MDMFilters.createFilter(MDMFilterType.PLATFORM)),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(filterDetails = SearchHelper.extractOnlyNeededDeviceType(MDMFilters.createFilter(MDMFilterType.DEVICE_TYPE)),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(MDMFilters.createFilter(MDMFilterType.OWNED_BY),requireContext(),selectedOption,safeArgs.filterKey),
            ),
            searchOptions = SearchFilter(
                "",
                "",
                SearchHelper.toPair(listOf(MDMSearchParam.SEARCH, MDMSearchParam.SERIAL_NUMBER, MDMSearchParam.IMEI),requireContext()),
                SearchHelper.toPair(MDMSearchParam.SEARCH,requireContext()),
            ),
            getStoredQueryList = getRecentSearches()
        )
    }

    /**
     * Filters called with true and no preset, such as domain and branch offices, cannot take the
     * navigation preset. Only the others receive selectedOption and filterKey.
     */
    private fun getSearchConfigForInvScan(selectedOption:Pair<String,String>?):SearchConfig{
        return SearchConfig(
            filterList = listOf(
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.DOMAIN, APIVersion.LEGACY_API),requireContext(),true),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.BRANCH_OFFICES, APIVersion.LEGACY_API),requireContext(),true),
                SearchHelper.fromStaticFilter(InventoryFilters.createFilter(InventoryFilterType.LIVE_STATUS,APIVersion.LEGACY_API),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(InventoryFilters.createFilter(InventoryFilterType.SCAN_STATUS,APIVersion.LEGACY_API),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(InventoryFilters.createFilter(InventoryFilterType.OPERATING_SYSTEM,APIVersion.LEGACY_API),requireContext(),true,selectedOption,safeArgs.filterKey),

            ),
            searchOptions = SearchFilter(
                "",
                "",
                SearchHelper.toPair(listOf(SOMSearchParam.RESOURCE_NAME, SOMSearchParam.USER_NAME, SOMSearchParam.IP_ADDRESS),requireContext()),
                SearchHelper.toPair(SOMSearchParam.RESOURCE_NAME,requireContext()),
                ),
            getStoredQueryList = getRecentSearches()
        )
    }

    /**
     * Liveness, agent installation and contact status accept the preset. Domain, branch office and
     * custom group filters do not.
     */
    private fun getSearchConfigForAllComputers(selectedOption:Pair<String,String>?) =
        SearchConfig(
            filterList = listOf(
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.LIVE_STATUS, APIVersion.LEGACY_API),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.AGENT_INSTALLATION_STATUS, APIVersion.LEGACY_API),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.AGENT_CONTACT_STATUS, APIVersion.LEGACY_API),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.DOMAIN, APIVersion.LEGACY_API), requireContext(),true),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.BRANCH_OFFICES, APIVersion.LEGACY_API), requireContext(), true),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.CUSTOM_GROUP, APIVersion.LEGACY_API), requireContext(), true),
            ),
            searchOptions = SearchFilter(
                "",
                "",
                SearchHelper.toPair(listOf(SOMSearchParam.RESOURCE_NAME,
                    SOMSearchParam.USER_NAME,
                    SOMSearchParam.IP_ADDRESS),requireContext()),
                SearchHelper.toPair(SOMSearchParam.RESOURCE_NAME,requireContext()),
            ),
            getStoredQueryList = getRecentSearches()
        )

    /**
     * Stored as a set, so duplicate queries collapse into one entry.
     */
    private fun getRecentSearches(): List<String> = LocalPersistenceService.getSetAsString(
        key = recentSearchSharedPref,
        default = emptySet()
    ).toList()

    private fun updateRecentSearches(recentSearches:List<String>) {
        LocalPersistenceService.putSetAsString(recentSearchSharedPref, recentSearches.toSet())
    }

    /**
     * The patch-scan config adds patch scan status and patch health ahead of the platform filter.
     */
    private fun getSearchConfigForPatchScan(selectedOption:Pair<String,String>?) =
        SearchConfig(
            filterList = listOf(
                SearchHelper.fromStaticFilter(PMPFilters.createFilter(PMPFilterType.PATCH_SCAN_STAUS, APIVersion.LEGACY_API),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(PMPFilters.createFilter(PMPFilterType.PATCH_HEALTH, APIVersion.LEGACY_API),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.PLATFORM, APIVersion.LEGACY_API),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.DOMAIN, APIVersion.LEGACY_API), requireContext(),true),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.BRANCH_OFFICES, APIVersion.LEGACY_API), requireContext(), true),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.CUSTOM_GROUP, APIVersion.LEGACY_API), requireContext(), true),
            ),
            searchOptions = SearchFilter(
                "",
                "",
                SearchHelper.toPair(listOf(SOMSearchParam.RESOURCE_NAME,
                    SOMSearchParam.USER_NAME,
                    SOMSearchParam.IP_ADDRESS),requireContext()),
                SearchHelper.toPair(SOMSearchParam.RESOURCE_NAME,requireContext()),
            ),
            getStoredQueryList = getRecentSearches()
        )

    /**
     * Like the patch-scan config, but without the scan status filter.
     */
    private fun getSearchConfigForPatchAllSystem(selectedOption:Pair<String,String>?) =
        SearchConfig(
            filterList = listOf(
                SearchHelper.fromStaticFilter(PMPFilters.createFilter(PMPFilterType.PATCH_HEALTH, APIVersion.LEGACY_API),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.PLATFORM, APIVersion.LEGACY_API),requireContext(),selectedOption,safeArgs.filterKey),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.DOMAIN, APIVersion.LEGACY_API), requireContext(),true),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.BRANCH_OFFICES, APIVersion.LEGACY_API), requireContext(), true),
                SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.CUSTOM_GROUP, APIVersion.LEGACY_API), requireContext(), true),
            ),
            searchOptions = SearchFilter(
                "",
                "",
                SearchHelper.toPair(listOf(SOMSearchParam.RESOURCE_NAME,
                    SOMSearchParam.USER_NAME,
                    SOMSearchParam.IP_ADDRESS),requireContext()),
                SearchHelper.toPair(SOMSearchParam.RESOURCE_NAME,requireContext()),
            ),
            getStoredQueryList = getRecentSearches()
        )

    /**
     * No searchOptions are passed here, so this type gets only filters and recent searches.
     */
    private fun getSearchConfigForRebootPendingSystems(selectedOption:Pair<String,String>?) =
             SearchConfig(
                 filterList = listOf(
                     SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.PLATFORM, APIVersion.LEGACY_API),requireContext(),selectedOption,safeArgs.filterKey),
                     SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.DOMAIN, APIVersion.LEGACY_API), requireContext(),true),
                     SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.BRANCH_OFFICES, APIVersion.LEGACY_API), requireContext(),true),
                     SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.CUSTOM_GROUP, APIVersion.LEGACY_API), requireContext(),true),
                 ),
                 getStoredQueryList = getRecentSearches()
             )

    /**
     * A single approval-status filter, built with APIVersion.DC_API where the other computer
     * configs use LEGACY_API.
     */
    private fun getSearchConfigForDeviceForApproval(selectedOption: Pair<String, String>?) = SearchConfig(
        filterList = listOf(
            SearchHelper.fromStaticFilter(SOMFilters.createFilter(SOMFilterType.DEVICE_APPROVAL_STATUS, APIVersion.DC_API), requireContext(),selectedOption,safeArgs.filterKey),
        ),
        getStoredQueryList = getRecentSearches()
    )

    /**
     * Called without a list, it checks entitlement and then calls itself with the permission list,
     * which registers a fresh provider and returns. An entitled user with an empty list gets the
     * default menu instead.
     */
    private fun showMenuOptions(
         permissionList: List<UserPermission.Module>? = null,hideSearchOption:Boolean = false
    ) {
        // Types whose provider has no menu actions never get a menu from here.
        if(!devicesViewModel.selectedViewValue.listContentProvider.showMenuActions()) return
        if(permissionList != null) {
            menuProvider?.let { activity?.removeMenuProvider(it) }
            val menuProvider1 = initMenuActions(!hideSearchOption)
            activity?.invalidateMenu()
            activity?.let {
                it.addMenuProvider(menuProvider1, viewLifecycleOwner)
                return
            }
        }
        if(ActionHelper.isUserEntitledToPerformDeviceAction()) {
            val userPermissionList = ActionHelper.userPermissionList
            if (userPermissionList.isNotEmpty()) {
                showMenuOptions(userPermissionList, hideSearchOption)
                return
            }
            hideMenuOptions()
        }
    }

    /**
     * Being offline overrides the given template with the no-network image and text.
     */
    private fun handleError(error: GenericErrorTemplate,hideRecyclerView:Boolean = true) {
        binding.emptyView.apply {
            showErrorLayout(hideRecyclerView)
            // setPadding takes pixels, so this is 60 pixels on each side.
            imgEmpty.setPadding(60, 60, 60, 60)
            if (!isDeviceConnectedToNetwork()) {
                imgEmpty.setImageResource(CommonErrorTemplate.NO_NETWORK.image)
                txtTopic.text = getString(CommonErrorTemplate.NO_NETWORK.errorContent)
            } else {
                imgEmpty.setImageResource(error.image)
                txtTopic.text = getString(error.errorContent)
            }
            // With the default hideRecyclerView of true, the list is hidden while the error shows.
            makeRecyclerViewVisible(!hideRecyclerView)
        }
    }
    private fun deInitializeSwipeView() {
        itemTouchHelper?.attachToRecyclerView(null)
    }
    /**
     * The old helper is detached first, so only one swipe handler is ever attached to the list.
     */
    private fun initializeSwipeViewForList() {
        deInitializeSwipeView()
        // The first item of the pair is the icon and the second is a string resource for the
        // label.
        val iconAndText = devicesViewModel.selectedViewValue.listContentProvider.getSwipeActionIconAndText()
        val itemTouchHelper = ItemTouchHelper(
            RecyclerSwipeViewHelper(
                context = requireContext(),
                text = getString(iconAndText.second),
                textColor = ResourcesCompat.getColor(
                    resources,
                    com.calvodex.uem.uisdk.R.color.white,
                    null
                ),
                icon = iconAndText.first,
                backgroundColor = ResourcesCompat.getColor(
                    resources,
                    com.calvodex.uem.uisdk.R.color.swipe_view_color,
                    null
                ),
                onSwipeListener = object : OnSwipeListener {
                    override fun onSwiped(position: Int) {
                        // Swipes that arrive after the fragment is detached are ignored.
                        if(!isAdded || activity == null) {
                            return
                        }
                        val moduleItem = devicesListPagingAdapter.getListItemAtPosition(position)
                        currentSwipedItem = devicesListPagingAdapter.getListItemAtPosition(position)
                        if (moduleItem != null) {
                            // The listener gets no id or platform, so outside demo mode swipe
                            // actions proceed without a prerequisite check.
                            devicesViewModel.selectedViewValue.listContentProvider.performSwipeActions(moduleItem,requireActivity(),handleActionResponse(null,null))
                        }
                    }
                }
            )
        )

        itemTouchHelper.attachToRecyclerView(binding.devicesList)
        this.itemTouchHelper = itemTouchHelper
    }

    private fun deployPatch(listItem: ListItemDetails) {
        // The row's extras hold the device as a serialized string. A missing bundle or key becomes
        // an empty string before decoding.
        val data = listItem.extrasBundle?.getString("PATCH_DEVICE_LIST_EXTRA_BUNDLE_DATA", "")
        // Undecodable data is logged by the serializer and yields null
        val resourceData = CustomSerializer.decodeFromString<ResourceData>(data ?: "")

        resourceData?.let {
            LogMaster.info(
                "DEPLOY_PATCH",
                "DEPL_PATCH_INIT_FROM_DEVICES"
            )
            TrackingService.addEvent(
                "Install_Missing_Patches",
                "Single_Patch_Install_Clicked"
            )
            // Nothing happens when decoding yields null. Otherwise the deploy screen opens and the
            // shared view model receives a one-item, pre-checked device list and the device's
            // platform.
            findNavController().navigateSafely(
                DevicesFragmentDirections.actionDevicesToDeployPatchFragment(
                    "Device",
                )
            )
            deployPatchViewModel.devicesList.value = Pair(
                false, mutableListOf(
                    ListItemModel(
                        id = it.resourceID,
                        primaryInfo = it.computerName,
                        secondaryInfo = PatchCoreUtil.getSecondaryTextFromResponse(it),
                        iconBg = SOMDeviceListHelper.getBackgroundImg(it.compLiveStatus),
                        icon = SOMDeviceListHelper.getSystemIconBasedOnPlatform(it.platformType),
                        isChecked = true
                    )
                )
            )
            deployPatchViewModel.setPlatformChosen(resourceData.platformType)
        }

    }

    private fun showEmptyDetailView() {
        (activity as ECRootActivity).showEmptyDetailViewWith(R.string.empty_text_devices)
    }

    private fun showDetailView() {
        (activity as ECRootActivity).setSecondaryHostFragmentVisibility(true)
    }

    private fun hideDetailView() {
        (activity as ECRootActivity).setSecondaryHostFragmentVisibility(false)
    }

    /**
     * Every call also sets the progress text, which defaults to the common loading string.
     */
    private fun showProgressIndicator(toShow: Boolean, progressMsg: Int = com.calvodex.uem.uisdk.R.string.ui_sdk_common_loading) {
        binding.emptyView.apply {
            progressLayout.visibility = if (toShow) View.VISIBLE else View.GONE
            progressText.text = getString(progressMsg)
        }
    }

    private fun showErrorLayout(toShow: Boolean) {
        binding.emptyView.apply {
            clEmptyLayout.visibility = if (toShow) View.VISIBLE else View.GONE
        }
    }

    // Devices waiting for approval are never clickable
    private fun makeRecyclerViewClickable(clickable: Boolean) {
        val waitingForApproval = devicesViewModel.selectedViewValue == DevicesListType.WAITING_FOR_APPROVAL_COMPUTERS
        devicesListPagingAdapter.setItemsClickable(clickable && !waitingForApproval)
    }

    private fun makeRecyclerViewVisible(visible: Boolean) {
        binding.devicesList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * By default there is no haptic feedback and no snackbar. The action callbacks request haptic
     * feedback only.
     */
    private fun handleSuccessResponse(actions: ActionsInterface,doHaptic:Boolean = false,showToast:Boolean = false) {
        if(doHaptic) {
            HapticFeedbackUtils.performHaptic(binding.root, 1)
        }
        if(showToast) {
            showMessage(
                getLocalString(
                    this, actions.actionSuccessMsg, listOf(actions.actionName)
                ), SnackBarType.SUCCESS
            )
        }
    }

    /**
     * Prefers the error text that UiUtil extracts from errorMsg. A null errorMsg, or none found,
     * falls back to the action's localized failure message.
     */
    private fun handleFailureResponse(actions: ActionsInterface, errorMsg: String?,doHaptic: Boolean = false) {
        if(doHaptic) {
            HapticFeedbackUtils.performHaptic(binding.root, 2)
        }
        context?.let {
            val allErrorsInfo = if (errorMsg != null) {
                UiUtil.checkIfErrorObjectIsAvailable(errorMsg, it)
                    ?: getLocalString(
                        this, actions.actionFailureMsg, listOf(actions.actionName)
                    )
            } else {
                getLocalString(
                    this, actions.actionFailureMsg, listOf(actions.actionName)
                )
            }

            showMessage(
                allErrorsInfo,
                SnackBarType.ERROR
            )
        }



    }

    private fun showMessage(msg: String, type: SnackBarType) {
        checkIfFragmentAttached {
            SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root, msg, type)
        }
    }

    /**
     * Runs the block only while attached, so callbacks that arrive late do not crash in
     * requireContext.
     */
    private fun checkIfFragmentAttached(operation: Context.() -> Unit) {
        if (isAdded && context != null) {
            requireContext().operation()
        }
    }

    /**
     * Search is rebuilt on every resume, and the screen-capture setting is reapplied from
     * PrivacySecurityUtil.
     */
    override fun onResume() {
        super.onResume()
        setSearchComponent(safeArgs.filterDisplayKey != null && safeArgs.filterDisplayValue != null)
        SecurityUiHelper.setScreenCaptureEnabled(requireActivity() as Activity,
            PrivacySecurityUtil.enableScreenCaptureStatus
        )
    }

    /**
     * Turns the view model's callback into a suspend call that resumes with the callback's Result.
     * If the callback never fires, the caller waits until it is cancelled.
     */
    private suspend fun fetchDynamicFilter(key: String): Result<List<Pair<String, String>>> =
        suspendCancellableCoroutine { continuation ->
            devicesViewModel.getFilter(key) {
                continuation.resume(it)
            }
        }

    override suspend fun fetchDynamicOptions(key: String): Result<List<Pair<String, String>>> =
        fetchDynamicFilter(key)

    override fun onSearchQuery(
        key: Pair<String, String>?,
        query: String,
    ) {
        // A null key is sent as an empty field name together with the query text.
        devicesViewModel.updateSearch(SearchResult(key?.second ?: "", query))
    }
    /**
     * Restores the switchers by the same rules as back and clears search and filters in the view
     * model.
     */
    override fun onSearchClosed() {
        binding.devicesSwitcher.visibility = if (toShowDeviceSwitcher && binding.compMobilesViewSwitcher.checkedButtonId != R.id.mobilesViewSwitch) View.VISIBLE else View.GONE
        binding.compMobilesViewSwitcher.visibility = if (!UserPermission.checkUserPermission(UserPermission.Permission.READ,UserPermission.Module.MDM_INVENTORY)) View.GONE else View.VISIBLE
        devicesViewModel.updateSearch(null)
        devicesViewModel.updateFilters(emptyList())
    }

    override fun onFiltersChanged(filters: List<SearchFilter>) {
        devicesViewModel.updateFilters(filters)
    }

    override fun onRecentSearchesUpdated(recentSearches: List<String>) {
        updateRecentSearches(recentSearches)
    }

    /**
     * Hides the shared search layout when the screen stops. onResume sets the search up again.
     */
    override fun onStop() {
        super.onStop()
        (activity as? UEMBaseActivity)?.hideSearch()
    }

    /**
     * Hides the activity's clear-selection control and clears search and filters in the view model
     * when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? UEMBaseActivity)?.toShowClearSelection(false)
        devicesViewModel.updateSearch(null)
        devicesViewModel.updateFilters(null)

    }
}
