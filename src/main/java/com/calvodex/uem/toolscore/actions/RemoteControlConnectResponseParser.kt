package com.calvodex.uem.toolscore.actions

import android.app.Activity
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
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
 */
class RemoteControlConnectResponseParser(
    private val action: RAPSupportedActions,
    private val resId: String,
    private val remoteControlDialog: RemoteControlCustomDialog,
    private val dialogRef: Ref.ObjectRef<CustomDialog>,
    private val actionStatusListener: ActionStatusListener,
    activity: Activity
) : CoreAPIResponseParser<RemoteControlConnectModel>(activity) {
    override fun onNewSuccessResponse(response: RemoteControlConnectModel) {
        ToolsActionHandler.handleEvents(action, ActionStatus.SUCCESS)
        // A successful API response still counts as a failure here when no session details can be
        // built from it, even though the SUCCESS event has already been sent above.
        val sessionDetails: SessionDetails? =
            RCHelper.getSessionDetails(response, BuilderData.serverConfig.isCloudServer, resId)
        if (sessionDetails != null) {
            remoteControlDialog.delayAndCloseDialog(dialogRef.element)
            dialogRef.element.showStatus(
                ActionStatus.SUCCESS,
                remoteControlDialog.context.getLocalString(action.actionSuccessMsg, listOf(action.actionName))
            )
            actionStatusListener.onActionSuccess(action = action, showSuccessMessage = "")
            // Both branches load the remote session. Only the cloud path also starts an agent
            // status check for RDS connectivity, after loading.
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
            // A delay of 0 closes the dialog at once. No status message is shown on this path, so
            // the failure reaches the user only through the listener.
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
        ToolsActionHandler.handleEvents(action, ActionStatus.FAILED)
        remoteControlDialog.delayAndCloseDialog(dialogRef.element)
        dialogRef.element.showStatus(
            ActionStatus.FAILED,
            remoteControlDialog.context.getLocalString(action.actionFailureMsg, listOf(action.actionName))
        )
        actionStatusListener.onActionFailed(action = action, errorModel = errorModel)
    }
}
