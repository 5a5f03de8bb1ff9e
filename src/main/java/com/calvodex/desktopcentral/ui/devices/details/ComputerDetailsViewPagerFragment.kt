/*
 * Shows one computer's details as swipeable tabs. It also offers device actions: remote control
 * and other tools, patch scan and deploy, and inventory scan. Phones reach them from a toolbar
 * menu and tablets from the activity's detail menu button. onViewCreated reads the navigation
 * arguments, builds the tab list from the user's read permissions and the device platform, and
 * binds that list to the pager and the tab strip. Each menu selection is mapped to an action and
 * sent, by action type, to the matching handler, which gets an ActionStatusListener from
 * handleActionResponse. That listener stops actions on demo servers, checks remote-access
 * prerequisites, and reports results through a snackbar with haptic feedback while the fragment
 * and its activity are still showing.
 */
package com.calvodex.desktopcentral.ui.devices.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.actions.ActionHelper
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.actions.ComputersActionsFragment
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.inventory.InvActionsHandler
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.laaf.core.demo.DemoHandler
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.ui.signup.SignupFragment
import com.calvodex.uem.laaf.util.ui.UiUtil
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.DeviceDataWrapper
import com.calvodex.uem.patchcore.actions.PatchActionHandler
import com.calvodex.uem.patchcore.actions.deploypatch.DeployPatchViewModel
import com.calvodex.uem.patchcore.tracker.PatchActionsTracker
import com.calvodex.uem.somcore.helper.SOMDeviceListHelper
import com.calvodex.uem.toolscore.actions.RemoteControlCustomDialog
import com.calvodex.uem.toolscore.actions.ToolsActionHandler
import com.calvodex.uem.toolscore.actions.ToolsActionUtils
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.databinding.FragmentDetailViewPagerBinding
import com.calvodex.uem.uisdk.dto.ListItemModel
import com.calvodex.uem.uisdk.hapticfeedback.HapticFeedbackUtils
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.calvodex.uem.uisdk.tablet.TabletUtils

/**
 * Several methods cast activity to ECRootActivity without a check, including onPause and onResume
 * on phones, so any other host activity throws ClassCastException.
 */
class ComputerDetailsViewPagerFragment : Fragment() {
    private var _binding: FragmentDetailViewPagerBinding? = null

    /**
     * Set in onCreateView; the getter uses !!, so reading it while _binding is null throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var deviceDetailStateAdapter : ComputerDetailsStateAdapter
    private val safeArgs by navArgs<ComputerDetailsViewPagerFragmentArgs>()
    /**
     * Fragment-scoped view model holding the list type, the selected tab index and the device
     * details that menu and tablet actions read.
     */
    private val deviceDetailViewModel by viewModels<ComputerDetailsViewModel>()
    /**
     * Activity-scoped, so the deploy patch screen reached by navigation shares this instance and
     * can read the device list set here.
     */
    private val deployPatchViewModel by activityViewModels<DeployPatchViewModel>()
    /**
     * Copy of the navigation argument; onCreateMenu reads its missing patch count and uses 0 when
     * it is null.
     */
    private var deviceInfo : CommonDeviceDetails ?= null

    /**
     * Filled by initMenuActions through also, so later remove and re-add calls work on the same
     * provider instance.
     */
    private var menuProvider: MenuProvider ?= null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentDetailViewPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        deviceDetailStateAdapter = ComputerDetailsStateAdapter(this)
        binding.detailsViewPager.adapter = deviceDetailStateAdapter

        deviceInfo = safeArgs.deviceDetail
        // Stored before the menu and tablet checks below, because they all read the list type from
        // the view model.
        deviceDetailViewModel.selectedDeviceListType = safeArgs.deviceListType

        // With no device detail argument, the pager keeps its empty adapter and no tabs or toolbar
        // title are set, but the menu setup below still runs.
        deviceInfo?.let { info ->
            (activity as ECRootActivity).setDetailToolBarText(null, info.deviceName)
            // Computed once and shared by the adapter and the tab titles, so page positions and
            // titles line up.
            val tabsBasedOnPermissions = getTabsBasedOnPermissions()
            deviceDetailStateAdapter.setData(tabsBasedOnPermissions, info, safeArgs.sessionData, safeArgs.userId)
            binding.detailsViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Publishes the visible page index; for example, with tabs OVERVIEW, HARDWARE,
                    // SOFTWARE, PATCHES, swiping to patches sets 3.
                    deviceDetailViewModel.fragmentShownTAG.value = position
                }
            })
            TabLayoutMediator(binding.detailsTabLayout, binding.detailsViewPager) { tab, position ->
                val title = context?.let {
                    // A position outside the list falls back to the overview title, and with no
                    // attached context the plain overview string resource is used instead.
                    DeviceDetailTabModel.getTitleText(
                        context = it,
                        value = tabsBasedOnPermissions.getOrElse(position) { DeviceDetailTabModel.OVERVIEW },
                        deviceData = info
                    )
                } ?: getString(R.string.dc_detail_title_overview)
                tab.text = title
            }.attach()
        }
        // Phones get a toolbar MenuProvider; tablets instead register lambdas on the activity's
        // detail menu button.
        if (!TabletUtils.isTablet(resources)) {
            initMenuActions()
            showMenuOptions()
        } else {
            (activity as ECRootActivity).apply {
                // Enabled only when the list type allows menu actions and the device is not from
                // the reboot-pending list; onResume sets the same condition and onPause turns it
                // off.
                setTabletDetailMenuButtonEnabled {
                    deviceDetailViewModel.selectedDeviceListType.listContentProvider.showMenuActions()
                            && TabletUtils.isTablet(this@ComputerDetailsViewPagerFragment.resources) &&
                            (safeArgs.deviceListType != DevicesListType.REBOOT_PENDING_COMPUTERS)
                }
                performTabletDetailMenuButton {
                    // Does nothing until the view model holds device details.
                    deviceDetailViewModel.deviceDetails.value?.let { openComputersActionsFragment(data = it) }
                }
            }
        }
    }

    /**
     * Builds the tab list in a fixed order. OVERVIEW is always first; HARDWARE and SOFTWARE follow
     * with inventory read permission; PATCHES follows with patch read permission; SECURITY comes
     * last only with inventory permission on a Windows device. A Windows user with both
     * permissions gets five tabs, a user with only patch permission gets OVERVIEW and PATCHES, and
     * a user with neither gets OVERVIEW alone.
     */
    fun getTabsBasedOnPermissions(): List<DeviceDetailTabModel> {
        val allTabs = mutableListOf(
            DeviceDetailTabModel.OVERVIEW
        )

        val deviceInfo = safeArgs.deviceDetail

        val hasInventoryPermission = UserPermission.checkUserPermission(
            permission = UserPermission.Permission.READ, module = UserPermission.Module.INVENTORY
        )

        val hasPatchPermission = UserPermission.checkUserPermission(
            permission = UserPermission.Permission.READ, module = UserPermission.Module.PATCH_MGMT
        )

        // A missing platform ID is passed as an empty string, and the device counts as Windows
        // only when the lookup returns WINDOWS.
        val isWindows = OSPlatformType.setOSPlatformTypeByID(
            deviceInfo?.devicePlatformID ?: ""
        ) == OSPlatformType.WINDOWS

        if (hasInventoryPermission) {
            allTabs.addAll(
                listOf(
                    DeviceDetailTabModel.HARDWARE,
                    DeviceDetailTabModel.SOFTWARE
                )
            )
        }

        if (hasPatchPermission) {
            allTabs.add(DeviceDetailTabModel.PATCHES)
        }
        // Checked after PATCHES is added, so SECURITY stays the last tab.
        if (hasInventoryPermission) {
            if (isWindows) {
                allTabs.add(DeviceDetailTabModel.SECURITY)
            }

        }

        return allTabs
    }

    // codebeat:disable[TOO_MANY_FUNCTIONS]
    private fun initMenuActions(): MenuProvider = object : MenuProvider {

        // Runs on each menu invalidation; clearing first keeps items from earlier inflations from
        // stacking up. Items are inflated only on phones when the list type allows actions, and
        // ActionHelper then enables entries from the list type and the missing patch count.
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menu.clear()

            if (deviceDetailViewModel.selectedDeviceListType.listContentProvider.showMenuActions()) {
                if (!TabletUtils.isTablet(resources)) {
                    menuInflater.inflate(R.menu.computer_details_menu, menu)
                    ActionHelper.enableDetailsMenuActionFor(
                        menu = menu,
                        deviceListType = deviceDetailViewModel.selectedDeviceListType,
                        missingPatchesCount = deviceInfo?.missingPatchesCount ?: 0
                    )
                }
            }
        }

        // Reads device details from the view model at selection time, so the action items do
        // nothing until those details are loaded. Returns true for every item, reporting each one
        // as handled.
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

            val deviceDetailsValue = deviceDetailViewModel.deviceDetails.value

            when (menuItem.itemId) {
                R.id.remoteControlMenu, R.id.invScanMenu, R.id.patchScan, R.id.restartMenu, R.id.deployPatch -> {
                    // On a demo server none of these five actions runs. The user is offered signup
                    // instead, and choosing it sets the signup-within-demo flag before showing the
                    // signup sheet.
                    if (DataVault.isDemoServer()) {
                        DemoHandler.showActionNotApplicableInDemo(
                            context = requireContext(),
                            onChoice = { setSign ->
                                if (setSign) {
                                    DemoHandler.setSignUpWithinDemo(true)
                                    UiUtils.verifiedShow(SignupFragment(), parentFragmentManager, "SignupFragment")
                                }
                            }
                        )
                    } else {
                        // Maps the menu item ID to an action enum; the enum's type picks remote
                        // access, patch or inventory handling below.
                        val action = ActionHelper.getActionFor(menuItem.itemId)
                        if (deviceDetailsValue != null) {
                            activity?.apply {
                                when (action) {
                                    is RAPSupportedActions -> {
                                        if (action == RAPSupportedActions.REMOTE_CONTROL) {
                                            // Remote control has its own dialog, which also
                                            // receives the current user name (empty if none)
                                            // paired with false for the viewer-alive flag.
                                            RemoteControlCustomDialog(this, this@ComputerDetailsViewPagerFragment.lifecycleScope)
                                                .checkAndInitiateRemoteControlAction(
                                                    resId = deviceDetailsValue.resourceId,
                                                    resourceName = deviceDetailsValue.deviceName,
                                                    resourcePlatform = deviceDetailViewModel.selectedDeviceOSPlatformType?.platformName.toString(),
                                                    currentUserAndIsViewerAlive = DataVault.getUserName(this)
                                                        .orEmpty() to false,
                                                    actionStatusListener = handleActionResponse(
                                                        deviceDetailsValue.resourceId,
                                                        deviceDetailViewModel.selectedDeviceOSPlatformType?.platformName.toString()
                                                    )
                                                ).show(parentFragmentManager, "RemoteControlDialog")
                                        } else {
                                            // Every other remote-access tool shares one dialog.
                                            // The platform is passed as text via toString, so a
                                            // null platform type becomes the string "null".
                                            ToolsActionHandler.getInstance(
                                                this@apply, this@ComputerDetailsViewPagerFragment.lifecycleScope
                                            ).getDialogForAction(
                                                action = action,
                                                resIds = listOf(deviceDetailsValue.resourceId),
                                                resourceName = deviceDetailsValue.deviceName,
                                                resourcePlatform = deviceDetailViewModel.selectedDeviceOSPlatformType?.platformName.toString(),
                                                actionStatusListener = handleActionResponse(
                                                    deviceDetailsValue.resourceId,
                                                    deviceDetailViewModel.selectedDeviceOSPlatformType?.platformName.toString()
                                                )
                                            ).show(parentFragmentManager, "ActionCustomDialog")
                                        }
                                    }

                                    is PMPSupportedActions -> {
                                        if (action == PMPSupportedActions.DEPLOY_PATCH){
                                            LogMaster.info("DEPLOY_PATCH","DEPL_PATCH_INIT_FROM_DEVICES")
                                            TrackingService.addEvent("Install_Missing_Patches","Single_Patch_Install_Clicked")
                                            // The deploy screen gets "Device" as its only
                                            // navigation argument; the device itself is handed
                                            // over through the activity-scoped view model filled
                                            // just after.
                                            UiUtils.navigateSafely(
                                                findNavController(),
                                                ComputerDetailsViewPagerFragmentDirections.actionComputerDetailsToDeployPatchFragment("Device")
                                            )
                                            deployPatchViewModel.apply {
                                                // A pair of false and a one-item list with the
                                                // device pre-checked; its icon background comes from
                                                // the live status ID and its icon from the platform
                                                // ID.
                                                devicesList.value = false to mutableListOf(
                                                    ListItemModel(
                                                        id = deviceDetailsValue.resourceId,
                                                        primaryInfo = deviceDetailsValue.deviceName,
                                                        secondaryInfo = "",
                                                        iconBg = SOMDeviceListHelper.getBackgroundImg(
                                                            LiveStatus.setLiveStatusByID(deviceDetailsValue.liveStatusID)
                                                        ),
                                                        icon = SOMDeviceListHelper.getSystemIconBasedOnPlatform(
                                                            OSPlatformType.setOSPlatformTypeByID(deviceDetailsValue.devicePlatformID)
                                                        ),
                                                        isChecked = true
                                                    )
                                                )
                                                setPlatformChosen(
                                                    OSPlatformType.setOSPlatformTypeByID(
                                                        deviceDetailsValue.devicePlatformID
                                                    )
                                                )
                                            }
                                        } else {
                                            // Every patch action other than deploy goes to the
                                            // scan handler, and tracking records it as initiated
                                            // before the call.
                                            PatchActionsTracker.monitorInitiated(action = action)
                                            PatchActionHandler.performPatchScan(
                                                scope = this@ComputerDetailsViewPagerFragment.lifecycleScope,
                                                action = action as PMPSupportedActions,
                                                listOf(deviceDetailsValue.resourceId),
                                                handleActionResponse(
                                                    deviceDetailsValue.resourceId,
                                                    deviceDetailViewModel.selectedDeviceOSPlatformType?.platformName.toString()
                                                )
                                            )
                                        }
                                    }

                                    is InventoryActionEnumTypes -> {
                                        // Inventory scans get a listener with null resource and
                                        // platform, so onActionInitiated skips the remote-access
                                        // check and proceeds at once.
                                        InvActionsHandler(
                                            activity ?: requireActivity()
                                        ).performInvScanAction(
                                            action = (action as InventoryActionEnumTypes),
                                            listOf(deviceDetailsValue.resourceId),
                                            handleActionResponse(resourceId = null, resourcePlatform = null)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                R.id.actionsMenu -> {
                    deviceDetailsValue?.let {
                        // Opens the full actions sheet for the loaded device; nothing happens
                        // while details are still null.
                        openComputersActionsFragment(it)
                    }
                }
            }
            return true
        }

    }.also { menuProvider = it }

    // codebeat:enable[TOO_MANY_FUNCTIONS]

    private fun showMenuOptions(permissionList: List<UserPermission.Module>? = null, toShowAllActions: Boolean = false) {
        // Works in two passes. The first call, with no permission list, checks entitlement; if
        // ActionHelper holds a non-empty permission list, it calls itself with that list, and an
        // empty list goes to hideMenuOptions. The second pass swaps the provider in, bound to the
        // view lifecycle. toShowAllActions is only passed along.
        if (deviceDetailViewModel.selectedDeviceListType.listContentProvider.showMenuActions()) {
            if (!TabletUtils.isTablet(resources)) {
                if (permissionList != null) {
                    (menuProvider ?: initMenuActions()).also {
                        activity?.invalidateMenu()
                        // Removed before being added again, so the same provider is not registered
                        // twice on the activity.
                        activity?.removeMenuProvider(it)
                        // Falls through to the permission check when no activity is attached
                        activity?.addMenuProvider(it, viewLifecycleOwner)?.let { return }
                    }
                }
                if (ActionHelper.isUserEntitledToPerformDeviceAction()) {
                    ActionHelper.userPermissionList.also {
                        if (it.isNotEmpty()) {
                            showMenuOptions(it, toShowAllActions)
                        } else {
                            hideMenuOptions()
                        }
                    }
                }
            }
        }
    }

    private fun hideMenuOptions() {
        (menuProvider ?: initMenuActions()).also {
            activity?.invalidateMenu()
            menuProvider?.let { provider ->
                activity?.removeMenuProvider(provider)
            }
            activity?.addMenuProvider(it, viewLifecycleOwner)
        }
    }

    // codebeat:disable[LOC]
    private fun openComputersActionsFragment(data: CommonDeviceDetails) {
        // Builds the actions sheet from the device data. An unrecognised live status ID falls back
        // to DOWN, and the viewer flag is read from the sessionData argument decoded as
        // DeviceDataWrapper. hasMissingPatches is true for any count above zero: 3 gives true, 0
        // gives false. source is this fragment's tag.
        ComputersActionsFragment.newInstance(
            resourceId = data.resourceId,
            liveStatus = LiveStatus.setLiveStatusByID(data.liveStatusID)
                ?: LiveStatus.DOWN,
            computerName = data.deviceName,
            platformName = OSPlatformType.setOSPlatformTypeByID(data.devicePlatformID)?.platformName,
            userDetails = Pair(safeArgs.userId, CustomSerializer.decodeFromString<DeviceDataWrapper>(
                arguments?.getString("sessionData") ?: "")?.computerData?.isViewerAlive),
            source = tag,
            exclusionListener = null,
            installationStatus = data.installationStatus,
            hasMissingPatches = data.missingPatchesCount > 0
        ).let {
            UiUtils.verifiedShow(it, parentFragmentManager, "ComputerActionsFragment")
        }
    }

    /**
     * Returns a new listener on each call, capturing the device's resource ID and platform text;
     * passing null for either skips the prerequisite check.
     */
    private fun handleActionResponse(resourceId: String?, resourcePlatform: String?)
            = object : ActionStatusListener {
        override fun onActionInitiated(
            action: ActionsInterface,
            itemPosition: Int,
            proceedForAction: (Boolean) -> Unit
        ) {
            // Demo servers return here without calling proceedForAction, so the action never
            // starts; the signup path is the same as in the menu handler.
            if (DataVault.isDemoServer()) {
                DemoHandler.showActionNotApplicableInDemo(
                    context = this@ComputerDetailsViewPagerFragment.context
                        ?: this@ComputerDetailsViewPagerFragment.activity ?: requireActivity(),
                    onChoice = { setSign ->
                        if (setSign) {
                            DemoHandler.setSignUpWithinDemo(true)
                            UiUtils.verifiedShow(SignupFragment(), parentFragmentManager, "SignupFragment")
                        }
                    }
                )
                return
            }

            if (resourceId == null || resourcePlatform == null) {
                proceedForAction(true)
                return
            }

            // Remote-access actions first log the event, then check prerequisites asynchronously
            // in lifecycleScope; the action proceeds only if the callback reports the feature is
            // on.
            if (action is RAPSupportedActions) {
                ToolsActionHandler.handleEvents(action, null, null)
                ToolsActionUtils.checkIfAnyPrerequisiteNeeded(
                    context = this@ComputerDetailsViewPagerFragment.context
                        ?: this@ComputerDetailsViewPagerFragment.activity ?: requireActivity(),
                    action = action,
                    scope = lifecycleScope,
                    resourceId = resourceId,
                    platformString = resourcePlatform
                ) { isTurnedOn, errorModel ->
                    errorModel?.let {
                        // Only remote control shows the server error, and only when the feature is
                        // off; for other actions, proceeding depends on isTurnedOn alone.
                        if (action == RAPSupportedActions.REMOTE_CONTROL) {
                            if (!isTurnedOn) showMessage(it.serverError.message, SnackBarType.ERROR)
                        }
                    }
                    proceedForAction(isTurnedOn)
                }
            }
        }

        // codebeat:enable[LOC]
        override fun onActionSuccess(action: ActionsInterface, response: String) {
            // Every success shows a message with haptic feedback; patch success tracking is
            // skipped on demo servers.
            handleSuccessResponse(action, true)
            if (DataVault.isDemoServer().not()) {
                if (action is PMPSupportedActions) {
                    PatchActionsTracker.monitorSuccess(action = action)
                }
            }
        }

        override fun onActionFailed(action: ActionsInterface, errorHandler: ErrorModel) {
            // Passes the raw server error text, so handleFailureResponse can try to extract a
            // readable message from it.
            handleFailureResponse(action, errorHandler.serverError.actualError, true)
            if (DataVault.isDemoServer().not()) {
                if (action is PMPSupportedActions) {
                    PatchActionsTracker.monitorFailure(action = action, errorHandler.serverError.actualError)
                }
            }
        }

    }

    private fun handleSuccessResponse(actions: ActionsInterface, doHaptic : Boolean = false) {
        // Reads binding.root, so the view must still exist here; the message itself is then
        // guarded inside showMessage.
        if (doHaptic) HapticFeedbackUtils.performHaptic(binding.root, 1)
        showMessage(getLocalString(actions.actionSuccessMsg, listOf(actions.actionName)), SnackBarType.SUCCESS)
    }

    private fun handleFailureResponse(actions: ActionsInterface, errorMsg: String?, doHaptic: Boolean = false) {
        // Returns early when detached, before binding.root is read for haptics.
        if (context == null || isAdded.not()) return
        if (doHaptic) HapticFeedbackUtils.performHaptic(binding.root, 2)
        if (errorMsg != null) {
            // Uses the message extracted from errorMsg when one is found; otherwise it uses the
            // localised failure text with the action name filled in.
            val errorModel = UiUtil.checkIfErrorObjectIsAvailable(errorMsg, requireContext())

            showMessage(errorModel ?: getLocalString(actions.actionFailureMsg, listOf(actions.actionName)), SnackBarType.ERROR)
        } else showMessage(getLocalString(actions.actionFailureMsg, listOf(actions.actionName)), SnackBarType.ERROR)
    }

    private fun showMessage(message: String, type: SnackBarType) {
        // The snackbar appears only if the fragment is added with an attached view, the activity
        // is neither finishing nor destroyed, and its content view is attached to a window;
        // otherwise the message is dropped.
        checkIfFragmentAttached {
            activity?.let { currentActivity ->
                if (!currentActivity.isFinishing &&
                    !currentActivity.isDestroyed
                ) {
                    // Anchored on the activity's content view rather than this fragment's own
                    // view.
                    val view: View? = currentActivity.findViewById(android.R.id.content)

                    view?.let {
                        if (it.isAttachedToWindow) {
                            SnackBarBuilder
                                .buildSnackBarWithViewExtensionForCustomMsg(
                                    it,
                                    message,
                                    type
                                )
                        }
                    }
                }
            }
        }
    }

    private fun checkIfFragmentAttached(operation: Context.() -> Unit) {
        // Runs operation with the context as receiver only when fully attached; view is checked
        // for null before requireView, so that call cannot throw.
        if (isAdded && context != null && view != null && requireView().isAttachedToWindow) {
            requireContext().operation()
        }
    }

    override fun onPause() {
        super.onPause()

        (activity as ECRootActivity).setTabletDetailMenuButtonEnabled {
            // Turned off while paused; onResume restores the same condition that onViewCreated
            // set.
            false
        }
    }

    override fun onResume() {
        super.onResume()

        (activity as ECRootActivity).setTabletDetailMenuButtonEnabled {
            // Same condition as in onViewCreated; for example, a reboot-pending computer on a
            // tablet keeps the button disabled.
            deviceDetailViewModel.selectedDeviceListType.listContentProvider.showMenuActions()
                    && TabletUtils.isTablet(this@ComputerDetailsViewPagerFragment.resources) &&
                    (safeArgs.deviceListType != DevicesListType.REBOOT_PENDING_COMPUTERS)
        }
    }
}
