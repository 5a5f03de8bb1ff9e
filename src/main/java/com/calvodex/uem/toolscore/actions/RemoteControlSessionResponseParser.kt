/*
 * Handles the reply to a remote-control session request by updating a RemoteControlCustomDialog
 * and its additionalView. A reply that yields session details shows success, schedules the close,
 * reports an empty response and loads the remote session. A reply without details only reports a
 * failure with a fixed error text. On a failure reply, code 4003 while online switches the same
 * dialog to DISCONNECT_REMOTE_VIEW for the same resource. Any other failure is reported, shown and
 * closed.
 */
package com.calvodex.uem.toolscore.actions

import android.app.Activity
import android.view.View
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.tools.RemoteControlConnectModel
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.toolscore.ui.tools.RCHelper
import com.calvodex.uem.toolscore.ui.tools.datamodel.SessionDetails
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog

/**
 * resourceName, resourcePlatform and builder are used only to rebuild the dialog view on the 4003
 * path.
 */
class RemoteControlSessionResponseParser(
    private val action: RAPSupportedActions,
    private val resId: String,
    private val remoteControlDialog: RemoteControlCustomDialog,
    private val additionalView: View,
    private val customDialog: CustomDialog,
    private val actionStatusListener: ActionStatusListener,
    private val resourceName: String,
    private val resourcePlatform: String,
    private val builder: CustomDialog.Builder,
    activity: Activity
) : CoreAPIResponseParser<RemoteControlConnectModel>(activity) {
    override fun onNewSuccessResponse(response: RemoteControlConnectModel) {
        // Sent before the details are checked, so it fires on both branches below.
        ToolsActionHandler.handleEvents(action, ActionStatus.SUCCESS)
        val sessionDetails: SessionDetails? =
            RCHelper.getSessionDetails(response, BuilderData.serverConfig.isCloudServer, resId)
        if (sessionDetails != null) {
            remoteControlDialog.showStatus(
                ActionStatus.SUCCESS,
                additionalView,
                remoteControlDialog.context.getLocalString(action.actionSuccessMsg, listOf(action.actionName))
            )
            remoteControlDialog.delayAndCloseDialog(additionalView, customDialog)
            actionStatusListener.onActionSuccess(action = action, response = "")
            // Passes true as the last argument, as the handler path of
            // RemoteControlConnectResponseParser does.
            RCHelper.loadRemoteSession(
                remoteControlDialog.context,
                BuilderData.serverConfig,
                BuilderData.userDetails,
                sessionDetails,
                BuilderData.appLogo,
                true
            )
        } else {
            // On this branch the dialog is neither updated nor closed; only the listener learns of
            // the failure.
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
        LogMaster.debug("REMOTE_VIEW Error", "Error-code: ${errorModel.serverError.errorCode}; Actual Error: ${errorModel.serverError.actualError}")
        // Error code "4003" while online triggers a disconnect followed by a reconnect
        if (
            isDeviceConnectedToNetwork() &&
            (errorModel.serverError.errorCode == "4003")
        ) {
            LogMaster.debug(
                "Disconnect and Reconnect",
                "Disconnect and Reconnect Handling started; Error-code: ${errorModel.serverError.errorCode} and isCloud: ${BuilderData.serverConfig.isCloudServer}")
            // Progress on additionalView stops before the view is switched, and the listener is
            // not told of a failure on this path.
            remoteControlDialog.stopProgress(additionalView)
            // Reuses the same resource, dialog, listener and builder, so the disconnect action
            // targets the device whose request just failed.
            remoteControlDialog.changeViewForRemoteControlActions(
                RAPSupportedActions.DISCONNECT_REMOTE_VIEW,
                resId,
                resourceName,
                resourcePlatform,
                additionalView,
                customDialog,
                actionStatusListener,
                builder,
                true
            )
        } else {
            actionStatusListener.onActionFailed(action = action, errorModel = errorModel)
            remoteControlDialog.showStatus(
                ActionStatus.FAILED,
                additionalView,
                remoteControlDialog.context.getLocalString(action.actionFailureMsg, listOf(action.actionName))
            )
            // Uses the overload that takes only the dialog, unlike the success path, which also
            // passes additionalView.
            remoteControlDialog.delayAndCloseDialog(customDialog)
        }
    }
}
