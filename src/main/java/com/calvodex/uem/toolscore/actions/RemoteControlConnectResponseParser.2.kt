package com.calvodex.uem.toolscore.actions

import android.app.Activity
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
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlin.jvm.internal.Ref

/**
 * Handles the connect reply for remote actions. Only REMOTE_VIEW opens a session; other actions
 * just show success and report an empty message.
 */
class RemoteControlConnectResponseParser(
    private val action: RAPSupportedActions,
    private val actionStatusListener: ActionStatusListener,
    private val handler: ToolsActionHandler,
    private val dialog: Ref.ObjectRef<CustomDialog>,
    private val resId: String,
    activity: Activity
) : CoreAPIResponseParser<RemoteControlConnectModel>(activity) {

    /**
     * The listener always hears of the failure first, in both branches below.
     */
    override fun onNewFailureResponse(errorModel: ErrorModel) {
        ToolsActionHandler.handleEvents(action, ActionStatus.FAILED)
        actionStatusListener.onActionFailed(action, errorModel)

        // Only error 4003 with a live network closes the dialog at once and shows no failure
        // status. Any other error, including one while offline, takes the delayed-close path.
        if (isDeviceConnectedToNetwork() && errorModel.serverError.errorCode == "4003") { // Disconnect and reconnect
            LogMaster.debug("Disconnect and Reconnect", "Disconnect and Reconnect Handling started; Error-code: ${errorModel.serverError.errorCode} and isCloud: ${BuilderData.serverConfig.isCloudServer}")
            handler.closeDialog(dialog.element)
        } else {
            handler.delayAndCloseDialog(dialog.element)
            dialog.element.showStatus(
                ActionStatus.FAILED,
                getLocalString(
                    handler.context,
                    action.actionFailureMsg,
                    listOf(action.actionName)
                )
            )
        }
    }

    override fun onNewSuccessResponse(response: RemoteControlConnectModel) {
        ToolsActionHandler.handleEvents(action, ActionStatus.SUCCESS)

        if (action == RAPSupportedActions.REMOTE_VIEW) {
            val sessionDetails = RCHelper.getSessionDetails(
                response,
                BuilderData.serverConfig.isCloudServer,
                resId
            )

            // getSessionDetails can return null. In that case the action is reported as failed
            // with a local message, and no success status is shown.
            if (sessionDetails != null) {
                dialog.element.showStatus(
                    ActionStatus.SUCCESS,
                    getLocalString(
                        handler.context,
                        action.actionSuccessMsg,
                        listOf(action.actionName)
                    )
                )
                handler.delayAndCloseDialog(dialog.element)
                // Success carries an empty message. The session is loaded only after the listener
                // has been told.
                actionStatusListener.onActionSuccess(action, "")

                RCHelper.loadRemoteSession(
                    handler.context,
                    BuilderData.serverConfig,
                    BuilderData.userDetails,
                    sessionDetails,
                    BuilderData.appLogo,
                    true
                )
            } else {
                actionStatusListener.onActionFailed(
                    action,
                    ErrorModel().apply {
                        serverError.actualError = "Error in retrieving session details."
                    }
                )
            }
        } else {
            dialog.element.showStatus(
                ActionStatus.SUCCESS,
                getLocalString(
                    handler.context,
                    action.actionSuccessMsg,
                    listOf(action.actionName)
                )
            )
            handler.delayAndCloseDialog(dialog.element)
            actionStatusListener.onActionSuccess(action, "")
        }
    }
}
