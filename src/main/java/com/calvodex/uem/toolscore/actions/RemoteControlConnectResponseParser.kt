/*
 * Turns the connect reply for a remote-control action into dialog updates, handleEvents calls and
 * ActionStatusListener callbacks. Each callback takes one of two paths, the ToolsActionHandler
 * path or the RemoteControlCustomDialog path, depending on which collaborator was supplied. Both
 * paths derive session details from the reply, the cloud-server flag and resId. They then either
 * start a remote session or report a failure with a fixed error text.
 */
package com.calvodex.uem.toolscore.actions

import android.app.Activity
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.tools.RemoteControlConnectModel
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.toolscore.ui.tools.RCHelper
import com.calvodex.uem.toolscore.ui.tools.datamodel.SessionDetails
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlin.jvm.internal.Ref

/**
 * Handles the connect response for a remote control action. The dialog is read from `dialogRef` at
 * callback time, not captured at construction, so whichever dialog is assigned to the ref when the
 * response arrives is the one updated and closed.
 *
 * Built with a ToolsActionHandler, it handles the connect reply for remote actions. Only
 * REMOTE_VIEW opens a session; other actions just show success and report an empty message.
 */
class RemoteControlConnectResponseParser private constructor(
    private val action: RAPSupportedActions,
    private val resId: String,
    private val remoteControlDialog: RemoteControlCustomDialog?,
    private val handler: ToolsActionHandler?,
    private val dialogRef: Ref.ObjectRef<CustomDialog>,
    private val actionStatusListener: ActionStatusListener,
    activity: Activity
) : CoreAPIResponseParser<RemoteControlConnectModel>(activity) {

    /**
     * Dialog-based construction: handler is null, so every callback runs the
     * RemoteControlCustomDialog path.
     */
    constructor(
        action: RAPSupportedActions,
        resId: String,
        remoteControlDialog: RemoteControlCustomDialog,
        dialogRef: Ref.ObjectRef<CustomDialog>,
        actionStatusListener: ActionStatusListener,
        activity: Activity
    ) : this(action, resId, remoteControlDialog, null, dialogRef, actionStatusListener, activity)

    /**
     * Handler-based construction: remoteControlDialog is null. Between them, the two public
     * constructors leave exactly one of handler and remoteControlDialog non-null.
     */
    constructor(
        action: RAPSupportedActions,
        actionStatusListener: ActionStatusListener,
        handler: ToolsActionHandler,
        dialog: Ref.ObjectRef<CustomDialog>,
        resId: String,
        activity: Activity
    ) : this(action, resId, null, handler, dialog, actionStatusListener, activity)

    override fun onNewSuccessResponse(response: RemoteControlConnectModel) {
        // Returns early when a handler is present, so the !! below holds, because the handler-less
        // constructor always supplies a dialog.
        handler?.let { return onHandlerSuccessResponse(it, response) }
        val remoteControlDialog = remoteControlDialog!!
        ToolsActionHandler.handleEvents(action, ActionStatus.SUCCESS)
        val sessionDetails: SessionDetails? =
            RCHelper.getSessionDetails(response, BuilderData.serverConfig.isCloudServer, resId)
        if (sessionDetails != null) {
            // The close is scheduled before the success status is set on the same dialog, whereas
            // the handler path sets the status first.
            remoteControlDialog.delayAndCloseDialog(dialogRef.element)
            dialogRef.element.showStatus(
                ActionStatus.SUCCESS,
                remoteControlDialog.context.getLocalString(action.actionSuccessMsg, listOf(action.actionName))
            )
            // The listener gets an empty response string, and the session details go only to
            // RCHelper.
            actionStatusListener.onActionSuccess(action = action, response = "")
            // For cloud servers, an agent status check is also started in the dialog's coroutine
            // scope after loading. Neither loadRemoteSession call here passes the extra true
            // argument used on the handler path.
            if (BuilderData.serverConfig.isCloudServer) {
                RCHelper.loadRemoteSession(
                    remoteControlDialog.context,
                    BuilderData.serverConfig,
                    BuilderData.userDetails,
                    sessionDetails,
                    BuilderData.appLogo
                )
                RCHelper.checkAgentStatusForRDSConnectivity(
                    remoteControlDialog.context,
                    remoteControlDialog.scope,
                    sessionDetails
                )
            } else {
                RCHelper.loadRemoteSession(
                    remoteControlDialog.context,
                    BuilderData.serverConfig,
                    BuilderData.userDetails,
                    sessionDetails,
                    BuilderData.appLogo
                )
            }
        } else {
            // With no session details, the dialog closes with 0L as the second argument instead of
            // the default and shows no status, and the failure carries a fixed server error text.
            remoteControlDialog.delayAndCloseDialog(dialogRef.element, 0L)
            actionStatusListener.onActionFailed(
                action = action,
                errorModel = ErrorModel().apply {
                    serverError.actualError = "Error in retrieving session details."
                }
            )
        }
    }

    override fun onNewFailureResponse(errorModel: ErrorModel) {
        handler?.let { return onHandlerFailureResponse(it, errorModel) }
        val remoteControlDialog = remoteControlDialog!!
        ToolsActionHandler.handleEvents(action, ActionStatus.FAILED)
        // Every error on this path, including code 4003, closes the dialog and shows the localized
        // failure message built from the action name.
        remoteControlDialog.delayAndCloseDialog(dialogRef.element)
        dialogRef.element.showStatus(
            ActionStatus.FAILED,
            remoteControlDialog.context.getLocalString(action.actionFailureMsg, listOf(action.actionName))
        )
        actionStatusListener.onActionFailed(action = action, errorModel = errorModel)
    }

    private fun onHandlerFailureResponse(handler: ToolsActionHandler, errorModel: ErrorModel) {
        ToolsActionHandler.handleEvents(action, ActionStatus.FAILED)
        // The listener is told of the failure before the branch, so the 4003 case and the general
        // case both notify it exactly once.
        actionStatusListener.onActionFailed(action, errorModel)

        // Only an online device with the server error code equal to the string "4003" gets an
        // immediate close with no failure status. The same code while offline falls into the else
        // branch.
        if (isDeviceConnectedToNetwork() && errorModel.serverError.errorCode == "4003") { // Disconnect and reconnect
            LogMaster.debug("Disconnect and Reconnect", "Disconnect and Reconnect Handling started; Error-code: ${errorModel.serverError.errorCode} and isCloud: ${BuilderData.serverConfig.isCloudServer}")
            handler.closeDialog(dialogRef.element)
        } else {
            handler.delayAndCloseDialog(dialogRef.element)
            dialogRef.element.showStatus(
                ActionStatus.FAILED,
                getLocalString(
                    handler.context,
                    action.actionFailureMsg,
                    listOf(action.actionName)
                )
            )
        }
    }

    private fun onHandlerSuccessResponse(handler: ToolsActionHandler, response: RemoteControlConnectModel) {
        ToolsActionHandler.handleEvents(action, ActionStatus.SUCCESS)

        // Only REMOTE_VIEW reads the reply; any other action ignores the response body and goes
        // straight to the success status and an empty response.
        if (action == RAPSupportedActions.REMOTE_VIEW) {
            val sessionDetails = RCHelper.getSessionDetails(
                response,
                BuilderData.serverConfig.isCloudServer,
                resId
            )

            if (sessionDetails != null) {
                dialogRef.element.showStatus(
                    ActionStatus.SUCCESS,
                    getLocalString(
                        handler.context,
                        action.actionSuccessMsg,
                        listOf(action.actionName)
                    )
                )
                handler.delayAndCloseDialog(dialogRef.element)
                actionStatusListener.onActionSuccess(action, "")

                // The trailing true is passed only on this path, and no cloud-specific agent check
                // follows here.
                RCHelper.loadRemoteSession(
                    handler.context,
                    BuilderData.serverConfig,
                    BuilderData.userDetails,
                    sessionDetails,
                    BuilderData.appLogo,
                    true
                )
            } else {
                // When the details are missing, the dialog closes at once without a status and the
                // listener receives a failure with a fixed error text.
                handler.closeDialog(dialogRef.element)
                actionStatusListener.onActionFailed(
                    action,
                    ErrorModel().apply {
                        serverError.actualError = "Error in retrieving session details."
                    }
                )
            }
        } else {
            dialogRef.element.showStatus(
                ActionStatus.SUCCESS,
                getLocalString(
                    handler.context,
                    action.actionSuccessMsg,
                    listOf(action.actionName)
                )
            )
            handler.delayAndCloseDialog(dialogRef.element)
            actionStatusListener.onActionSuccess(action, "")
        }
    }
}
