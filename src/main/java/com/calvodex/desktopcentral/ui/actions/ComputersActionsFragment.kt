/*
 * Shows the actions allowed for one computer and runs the one picked. The arguments carry the
 * computer's id, name, platform, live and installation state, logged-on user and missing patch
 * flag. onCreateView calls fetchMeetingStatusFor; each value of sharedDetails then asks
 * actionViewModel for the applicable actions, and actionsList fills the rows. A tap dispatches by
 * action type to a tools, SOM, inventory or patch handler. The listener made for that tap calls
 * back into the public methods here to animate the row, show a snackbar or navigate.
 */
package com.calvodex.desktopcentral.ui.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.calvodex.desktopcentral.helper.actions.ActionHelper
import com.calvodex.desktopcentral.ui.devices.devices.DevicesFragmentDirections
import com.calvodex.desktopcentral.ui.inventory.InvActionsHandler
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.som.actionutil.SOMSupportedActions
import com.calvodex.uem.laaf.util.ui.UiUtil
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.patchcore.actions.PatchActionHandler
import com.calvodex.uem.patchcore.actions.deploypatch.DeployPatchViewModel
import com.calvodex.uem.somcore.actions.SOMActionHelper
import com.calvodex.uem.somcore.helper.SOMDeviceListHelper
import com.calvodex.uem.toolscore.actions.ToolsActionHandler
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.actionslist.CommonActionsListBSAdapter
import com.calvodex.uem.uisdk.actionslist.OnClickAction
import com.calvodex.uem.uisdk.base.dialog.AlertDialogFragment
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.databinding.FragmentCommonActionBottomSheetBinding
import com.calvodex.uem.uisdk.dto.ListItemModel
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.valdatix.rtcmanager.ui.RTCContainerFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The actions sheet of one computer: patch, inventory, tool and agent actions that its state and
 * the user's permissions allow. A row's action runs through its module's handler, and
 * [ComputersActionsResponseListener] shows the outcome in the row or opens the next screen.
 */
class ComputersActionsFragment : AlertDialogFragment() {

    companion object {
        /**
         * These are the Bundle keys that newInstance writes and the getters read back through
         * requireArguments.
         */
        private const val RESOURCE_ID = "RESOURCE_ID"
        private const val LIVE_STATUS = "LIVE_STATUS"
        private const val COMPUTER_NAME = "COMPUTER_NAME"
        private const val PLATFORM_NAME = "PLATFORM_NAME"
        private const val USER_ID = "USER_ID"
        private const val IS_VIEWER_ALIVE = "IS_VIEWER_ALIVE"
        private const val INSTALLATION_STATUS = "INSTALLATION_STATUS"
        private const val HAS_MISSING_PATCHES = "HAS_MISSING_PATCHES"

        fun newInstance(
            resourceId: String,
            liveStatus: LiveStatus,
            computerName: String,
            platformName: String?,
            userDetails: Pair<String, Boolean?>,
            source: String?,
            exclusionListener: ActionStatusListener?,
            installationStatus: Int?,
            hasMissingPatches: Boolean
        ) = ComputersActionsFragment().apply {
            arguments = Bundle().apply {
                putString(RESOURCE_ID, resourceId)
                putInt(LIVE_STATUS, liveStatus.statusID)
                putString(COMPUTER_NAME, computerName)
                putString(PLATFORM_NAME, platformName)
                putString(USER_ID, userDetails.first)
                // A null viewer flag is stored as false.
                putBoolean(IS_VIEWER_ALIVE, userDetails.second == true)
                // The key is left out when the status is null, so the later containsKey check can
                // tell "no status" apart from a status of 0.
                installationStatus?.let { putInt(INSTALLATION_STATUS, it) }
                putBoolean(HAS_MISSING_PATCHES, hasMissingPatches)
            }
        }
    }

    /**
     * Created once on first use, with no locking. The store, extras and factory of actionViewModel
     * all take this same delegate, so they resolve the same owner.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE) { ViewModelStoreOwnerProducer(OwnerFragmentProducer(this)::invoke).invoke() }
    val actionViewModel: ActionsViewModel by createViewModelLazy(
        ActionsViewModel::class, ComputersActionsFragmentViewModelStore(ownerDelegate),
        ComputersActionsFragmentCreationExtras(null, ownerDelegate), ComputersActionsFragmentViewModelFactory(this, ownerDelegate)
    )
    /**
     * openDeployPatch writes to this model after it navigates to the deploy patch screen.
     */
    private val deployPatchViewModel: DeployPatchViewModel by createViewModelLazy(
        DeployPatchViewModel::class, ActivityStoreProducer(this)::invoke, ActivityExtrasProducer(null, this)::invoke, ActivityFactoryProducer(this)::invoke
    )

    private lateinit var binding: FragmentCommonActionBottomSheetBinding
    lateinit var actionsListAdapter: CommonActionsListBSAdapter
    /**
     * Clicks and row progress look actions up by index here. It stays empty until actionsList
     * delivers a list.
     */
    private var actions: List<ActionsInterface> = emptyList()

    val resourceId: String get() = requireArguments().getString(RESOURCE_ID).orEmpty()
    val resourceName: String get() = requireArguments().getString(COMPUTER_NAME).orEmpty()
    val resourcePlatform: String get() = requireArguments().getString(PLATFORM_NAME).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCommonActionBottomSheetBinding.inflate(layoutInflater, container, false)
        binding.actionsTitleTv.text = getString(R.string.ui_sdk_common_actions)
        // getOrNull ignores a click whose position is no longer in actions.
        actionsListAdapter = CommonActionsListBSAdapter(OnClickAction { position ->
            actions.getOrNull(position)?.let { performAction(it, position) }
        })
        binding.recyclerView.adapter = actionsListAdapter
        val args = requireArguments()

        // The list is hidden while loading. Afterwards it shows only if actions has rows.
        actionViewModel.progress.observe(viewLifecycleOwner, ComputersActionsFragmentObserver { progressing ->
            binding.emptyViewActions.progressLayout.isVisible = progressing
            binding.recyclerView.isVisible = !progressing && actions.isNotEmpty()
        })
        // The tool actions depend on the remote session state, so the list is built once it is known.
        actionViewModel.sharedDetails.observe(viewLifecycleOwner, ComputersActionsFragmentObserver { (isShared, meetingStatus) ->
            actionViewModel.getApplicableActionsForComputers(
                isShared to args.getBoolean(IS_VIEWER_ALIVE), meetingStatus, args.getInt(LIVE_STATUS),
                if (args.containsKey(INSTALLATION_STATUS)) args.getInt(INSTALLATION_STATUS) else null,
                resourcePlatform, args.getBoolean(HAS_MISSING_PATCHES)
            )
        })
        // The first part of the pair is ignored. The adapter gets the list with separator
        // positions from ActionHelper, while actions keeps the plain list for index lookups.
        actionViewModel.actionsList.observe(viewLifecycleOwner, ComputersActionsFragmentObserver { (_, list) ->
            actions = list
            actionsListAdapter.setList(ActionHelper.getPositionsToSeparate(requireContext(), list))
            binding.recyclerView.isVisible = list.isNotEmpty()
            binding.emptyViewActions.root.isVisible = list.isEmpty()
        })
        // The action list is requested only from the sharedDetails observer above. This fetch for
        // resourceId runs after every observer is attached.
        actionViewModel.fetchMeetingStatusFor(resourceId)
        return binding.root
    }

    private fun performAction(action: ActionsInterface, position: Int) {
        // Each tap gets its own listener, which holds the tapped row's position for the status
        // callbacks.
        val listener = ComputersActionsResponseListener(this, position)
        val ids = listOf(resourceId)
        // The tools, SOM and inventory handlers return a dialog to show. The patch branches return
        // early with no dialog, and an action of any other type does nothing.
        val dialog = when (action) {
            is RAPSupportedActions -> ToolsActionHandler.getInstance(requireActivity(), lifecycleScope)
                .getDialogForAction(action, ids, resourceName, resourcePlatform, listener)
            is SOMSupportedActions -> SOMActionHelper.getDialogForAction(requireActivity(), action, ids, resourceName, listener)
            is InventoryActionEnumTypes -> InvActionsHandler(requireActivity()).getDialogForInvScanAction(action, ids, resourceName, listener)
            // This branch must stay above the is PMPSupportedActions branch, or deploying would be
            // routed to the patch scan.
            PMPSupportedActions.DEPLOY_PATCH -> return openDeployPatch(action, listener)
            is PMPSupportedActions -> return PatchActionHandler.performPatchScan(lifecycleScope, action, ids, listener)
            else -> return
        }
        // The action's name serves as the dialog's fragment tag.
        dialog.show(parentFragmentManager, action.actionName)
    }

    /** Hands this computer to the deploy patch screen, pre-checked, and closes the sheet. */
    private fun openDeployPatch(action: ActionsInterface, listener: ActionStatusListener) {
        // Reports position -1, which handleInListProgress resolves by looking the action up in
        // actions.
        listener.onActionInitiated(action, -1) { }
        val platform = OSPlatformType.setOSPlatformTypeByName(resourcePlatform)
        navigate(DevicesFragmentDirections.openDeployPatchFragment("Device"))
        // The deploy list gets a single pre-checked row for this computer. The stored live status
        // id is turned back into a LiveStatus through its string form to pick the row's
        // background.
        deployPatchViewModel.devicesList.value = false to mutableListOf(
            ListItemModel(
                id = resourceId, primaryInfo = resourceName, secondaryInfo = "",
                iconBg = SOMDeviceListHelper.getBackgroundImg(LiveStatus.setLiveStatusByID(requireArguments().getInt(LIVE_STATUS).toString())),
                icon = SOMDeviceListHelper.getSystemIconBasedOnPlatform(platform), isChecked = true
            )
        )
        deployPatchViewModel.setPlatformChosen(platform)
        // Success is reported at once with an empty message, because no server call is made here.
        listener.onActionSuccess(action, "")
    }

    private fun navigate(direction: NavDirections) = UiUtils.navigateSafely(findNavController(), direction)

    /** Starts (or, with [doProgress] false, stops) the progress of the action's row. */
    fun handleInListProgress(action: ActionsInterface, itemPosition: Int, doProgress: Boolean = false) {
        // A negative itemPosition falls back to the action's index in actions; for example, -1
        // with the action at index 3 uses 3.
        val position = itemPosition.takeIf { it >= 0 } ?: actions.indexOf(action)
        if (doProgress) actionsListAdapter.startProgress(position) else actionsListAdapter.stopProgress(position)
    }

    fun delayAndShowStatus(action: ActionsInterface, position: Int, doProgress: Boolean) {
        // Here the action's current index wins and position is only the fallback, the reverse of
        // handleInListProgress.
        lifecycleScope.launch { delayedStatusUpdate(doProgress, actions.indexOf(action).takeIf { it >= 0 } ?: position) }
    }

    fun delayAndClearStatus(position: Int) {
        lifecycleScope.launch {
            // The row's status is cleared two seconds after an outcome. lifecycleScope cancels
            // this when the fragment is destroyed, so a sheet closed earlier is not touched.
            delay(2000)
            actionsListAdapter.clearStatus(position)
        }
    }

    /** The console of a shell action, on the web socket [webSocketUrl] that the server opened. */
    fun openWebSocketConsole(action: RAPSupportedActions, webSocketUrl: String) =
        navigate(DevicesFragmentDirections.openCmdConsoleFragment(webSocketUrl, resourceId, resourcePlatform, action))

    /** The chat or call screen ([rtcType] is its first route) with the user chosen for the session [connectionJson]. */
    fun openRTCScreen(connectionJson: String, rtcType: String, action: ActionsInterface) {
        // connectionJson must be JSON object text, or the constructor throws. A logged-on user in
        // it wins over the USER_ID argument, and an empty string is the last fallback.
        val user = JSONObject(connectionJson).optString(RTCContainerFragment.ARG_LOGGED_ON_USER, requireArguments().getString(USER_ID).orEmpty())
        // Only tool actions pass their enum name as the type; any other action passes an empty
        // string.
        val type = (action as? RAPSupportedActions)?.name.orEmpty()
        navigate(DevicesFragmentDirections.openRTCContainerFragment(connectionJson, resourceId, user, rtcType, RTCContainerFragment.EXIT_MODE_EXIT_TO_HOST, type))
    }

    fun handleSuccessResponse(action: ActionsInterface) {
        // The success text is a localised template filled with the action's name.
        showMessage(getLocalString(requireContext(), action.actionSuccessMsg, listOf(action.actionName)), SnackBarType.SUCCESS)
    }

    fun handleFailureResponse(action: ActionsInterface, errorMsg: String?) {
        // A usable error object found in errorMsg supplies the text. A null errorMsg, or one with
        // no usable error, falls back to the action's generic failure text.
        val message = errorMsg?.let { UiUtil.checkIfErrorObjectIsAvailable(it, requireContext()) }
            ?: getLocalString(requireContext(), action.actionFailureMsg, listOf(action.actionName))
        showMessage(message, SnackBarType.ERROR)
    }

    fun showMessage(message: String, type: SnackBarType) {
        // Messages are dropped once the fragment is detached or its view is gone, since the
        // snackbar is attached to binding.root.
        if (isAdded && view != null) SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root, message, type)
    }
}
