/*
 * Drives one action's lifecycle for ComputersActionsFragment. Initiation gates the action and
 * answers through proceedForAction, while success and failure choose a per-action outcome on the
 * fragment. All UI state lives on the fragment: the adapter, resource id, name and platform, and
 * the view model. This listener only calls into it. Scans keep the sheet open and update a single
 * row, and most other results dismiss it. Patch actions are reported to PatchActionsTracker when
 * initiated, on success and on failure.
 */
package com.calvodex.desktopcentral.ui.actions

import androidx.lifecycle.lifecycleScope
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.framework.som.actionutil.SOMSupportedActions
import com.calvodex.uem.laaf.core.demo.DemoHandler
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.ui.signup.SignupFragment
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.patchcore.tracker.PatchActionsTracker
import com.calvodex.uem.toolscore.actions.ToolsActionHandler
import com.calvodex.uem.toolscore.actions.ToolsActionUtils
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.snackbar.SnackBarType

/**
 * Receives status callbacks for an action started from the row at [position]
 * of the computer's actions list.
 *
 *  - [onActionInitiated] blocks actions on the demo server, runs the tools
 *    prerequisite check for remote actions and shows the in-row progress.
 *  - [onActionSuccess] shows the inline success state or opens the matching
 *    screen, then may show the rating prompt.
 *  - [onActionFailed] shows the inline failure state, shows the remote view
 *    disconnect confirmation, or reports the failure and dismisses.
 */
class ComputersActionsResponseListener(
    private val fragment: ComputersActionsFragment,
    private val position: Int
) : ActionStatusListener {

    /**
     * The row to animate comes from itemPosition here, whereas success and failure use the
     * constructor's position. The demo branch never calls proceedForAction.
     */
    override fun onActionInitiated(
        action: ActionsInterface,
        itemPosition: Int,
        proceedForAction: (Boolean) -> Unit
    ) {

        if (DataVault.isDemoServer()) {
            // The context falls back from context to activity to requireActivity, and the last of
            // these throws if the fragment has no activity.
            DemoHandler.showActionNotApplicableInDemo(fragment.context ?: fragment.activity ?: fragment.requireActivity()) { shouldSignUp ->
                if (shouldSignUp) {
                    DemoHandler.setSignUpWithinDemo(true)
                    UiUtils.verifiedShow(SignupFragment(), fragment.parentFragmentManager, "SignupFragment")
                }
            }
        } else {
            // Runs for every non-demo action before any tracking, with both extra arguments null.
            ToolsActionHandler.handleEvents(action, null, null)

            val isPatchAction = action is PMPSupportedActions

            if (isPatchAction) {
                // A single patch deploy logs a click event instead of a monitorInitiated call.
                if (action == PMPSupportedActions.DEPLOY_PATCH) {
                    TrackingService.addEvent("Install_Missing_Patches", "Single_Patch_Install_Clicked")
                } else {
                    PatchActionsTracker.monitorInitiated(action)
                }

            }

            // Progress is switched on before dispatch; the RAP callback calls this again without
            // the flag once the check returns.
            fragment.handleInListProgress(action, itemPosition, true)
            // Only these four action families are handled, so an action of any other type gets no
            // proceedForAction call.
            when (action) {
                is SOMSupportedActions, is InventoryActionEnumTypes, is PMPSupportedActions -> {
                    proceedForAction(true)
                }

                is RAPSupportedActions -> {
                    // The prerequisite check runs in the fragment's lifecycleScope, and its result
                    // arrives later through the callback.
                    ToolsActionUtils.checkIfAnyPrerequisiteNeeded(
                        fragment.context ?: fragment.activity ?: fragment.requireActivity(),
                        action,
                        fragment.lifecycleScope,
                        fragment.resourceId,
                        fragment.resourcePlatform
                    ) { isPrerequisiteFulfilled, error ->
                        fragment.handleInListProgress(action, itemPosition)
                        // Only an unfulfilled REMOTE_CONTROL surfaces the error to the user; other
                        // errors are silent, and the action still proceeds exactly when the
                        // prerequisite is fulfilled.
                        if (error != null) {
                            if (action == RAPSupportedActions.REMOTE_CONTROL && !isPrerequisiteFulfilled) {
                                fragment.showMessage(error.serverError.message, SnackBarType.ERROR)
                            }
                        }
                        proceedForAction(isPrerequisiteFulfilled)
                    }
                }
            }
        }
    }

    /**
     * The first when chooses the UI outcome, and the second decides whether the rating prompt may
     * appear.
     */
    override fun onActionSuccess(action: ActionsInterface, response: String) {

        when (action) {
            RAPSupportedActions.COMMAND_PROMPT, RAPSupportedActions.TERMINAL, RAPSupportedActions.POWERSHELL -> {
                // The cast holds because only RAP constants reach this branch; the console gets
                // the raw response before the sheet closes.
                fragment.openWebSocketConsole(action as RAPSupportedActions, response)
                fragment.dismiss()
            }
            // Scans keep the sheet open: the row at position shows success, then its status is
            // cleared after a delay.
            InventoryActionEnumTypes.INVENTORY_SCAN, PMPSupportedActions.PATCH_SCAN -> {
                fragment.delayAndShowStatus(action, position, false)
                fragment.actionsListAdapter.successResponse(position)
                fragment.handleSuccessResponse(action)
                fragment.delayAndClearStatus(position)
            }

            PMPSupportedActions.DEPLOY_PATCH -> {
                fragment.dismiss()
            }
            RAPSupportedActions.CHAT, RAPSupportedActions.VOICE_CALL, RAPSupportedActions.VIDEO_CALL -> {
                // VOICE_CALL maps to "voice_call", VIDEO_CALL to "video_call", and CHAT to "chat".
                val rtcType = if (action == RAPSupportedActions.VOICE_CALL) {
                    "voice_call"
                } else if (action == RAPSupportedActions.VIDEO_CALL) {
                    "video_call"
                } else {
                    "chat"
                }
                fragment.openRTCScreen(response, rtcType, action)
                fragment.dismiss()
            }
            else -> {
                fragment.handleSuccessResponse(action)
                fragment.dismiss()
            }
        }

        if (action is PMPSupportedActions) {
            PatchActionsTracker.monitorSuccess(action)
        }

        // The remote-session actions listed here skip the rating prompt. Every other action,
        // including scans and DEPLOY_PATCH, is offered to FeedbackKit.
        when (action) {
            RAPSupportedActions.REMOTE_VIEW, RAPSupportedActions.REMOTE_CONTROL,
            RAPSupportedActions.COMMAND_PROMPT, RAPSupportedActions.TERMINAL,
            RAPSupportedActions.POWERSHELL, RAPSupportedActions.CHAT,
            RAPSupportedActions.VOICE_CALL, RAPSupportedActions.VIDEO_CALL -> Unit
            else -> {
                FeedbackKit.onActionSuccess(
                    action.persistenceKeyToShowRatingOnce,
                    action.canShowRatingForAction,
                    fragment.requireActivity(),
                    fragment.parentFragmentManager
                )
            }
        }
    }

    override fun onActionFailed(action: ActionsInterface, errorHandler: ErrorModel) {
        when (action) {
            // This mirrors the scan success path, but marks the row as failed and passes the
            // server's actual error.
            InventoryActionEnumTypes.INVENTORY_SCAN, PMPSupportedActions.PATCH_SCAN -> {
                fragment.delayAndShowStatus(action, position, false)
                fragment.actionsListAdapter.failureResponse(position)
                fragment.handleFailureResponse(action, errorHandler.serverError.actualError)
                fragment.delayAndClearStatus(position)
            }
            PMPSupportedActions.DEPLOY_PATCH -> {
                fragment.dismiss()
            }
            else -> {
                // Reconnect flow: with the network up and REMOTE_VIEW failing with code "4003", a
                // DISCONNECT_REMOTE_VIEW confirmation opens. This listener is its callback, so the
                // outcome comes back through these methods. The sheet stays open in this branch.
                if (isDeviceConnectedToNetwork() && action == RAPSupportedActions.REMOTE_VIEW && errorHandler.serverError.errorCode == "4003") {
                    ToolsActionHandler.getInstance(fragment.activity ?: fragment.requireActivity(), fragment.lifecycleScope).buildConfirmationDialog(
                        RAPSupportedActions.DISCONNECT_REMOTE_VIEW,
                        listOf(fragment.resourceId),
                        fragment.resourceName,
                        fragment.resourcePlatform,
                        this,
                        true,
                        fragment.actionViewModel.rdsSharedUserName,
                        fragment.parentFragmentManager
                    ).show(fragment.parentFragmentManager, "DisconnectAndReconnect dialog")

                } else {
                    // Every other failure reports the error and closes the sheet.
                    fragment.handleFailureResponse(action, errorHandler.serverError.actualError)
                    fragment.dismiss()
                }
            }
        }


        // Patch failures are tracked after the UI has been handled, together with the server's
        // actual error text.
        if (action is PMPSupportedActions) {
            PatchActionsTracker.monitorFailure(action, errorHandler.serverError.actualError)
        }

    }
}
