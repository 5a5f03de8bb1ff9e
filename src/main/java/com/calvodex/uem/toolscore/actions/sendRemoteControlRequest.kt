/*
 * Submits a remote-control request whose body is built from the fields the user filled in the
 * additional view, then reacts to the reply. The request type is always REMOTE_CONTROL; the action
 * parameter is used only for events, messages and listener callbacks. A failure fires a failed
 * event, closes the dialog after the default delay, shows a failure status and forwards the error.
 * A success follows the same session-launch steps as performRemoteSessionAction but without the
 * configured-app check, and its events carry no resource data.
 */
package com.calvodex.uem.toolscore.actions

import android.view.View
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.tools.RemoteControlConnectModel
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.toolscore.ui.tools.RCHelper
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog

internal suspend fun RemoteControlCustomDialog.sendRemoteControlRequest(
    remoteControlDialog: RemoteControlCustomDialog,
    additionalView: View,
    resId: String,
    resourcePlatform: String,
    action: RAPSupportedActions,
    customDialog: CustomDialog,
    actionStatusListener: ActionStatusListener
)
{
    // Both maps are empty; the resource id and platform reach the server only through the JSON
    // body built from the additional view.
    RAPRepository.performRemoteControlAction(RAPSupportedActions.REMOTE_CONTROL, APIVersion.LEGACY_API, emptyMap(),
        emptyMap(), object :
            CoreAPIResponseParser<RemoteControlConnectModel>(remoteControlDialog.context)
        {
            override fun onNewFailureResponse(errorModel: ErrorModel)
            {
                // Unlike performRemoteSessionAction, the events here are fired without resource
                // data.
                ToolsActionHandler.handleEvents(action, ActionStatus.FAILED)
                // Here the failure path closes after the default delay and shows a failure status,
                // where performRemoteSessionAction closes at once with no status.
                remoteControlDialog.delayAndCloseDialog(additionalView, customDialog)
                remoteControlDialog.showStatus(ActionStatus.FAILED, additionalView, getLocalString(remoteControlDialog.context,action.actionFailureMsg,listOf(action.actionName)))
                actionStatusListener.onActionFailed(action,errorModel)
            }

            override fun onNewSuccessResponse(response: RemoteControlConnectModel)
            {
                ToolsActionHandler.handleEvents(action, ActionStatus.SUCCESS)
                // Apart from the request body, resId is used only to derive these details.
                val sessionDetails =
                    RCHelper.getSessionDetails(response, BuilderData.serverConfig.isCloudServer,resId)
                if (sessionDetails != null)
                {
                    // The close is scheduled and the success status shown before the listener is
                    // told, for both server types.
                    remoteControlDialog.delayAndCloseDialog(additionalView, customDialog)
                    remoteControlDialog.showStatus(
                        ActionStatus.SUCCESS, additionalView,
                        getLocalString(remoteControlDialog.context, action.actionSuccessMsg, listOf(action.actionName))
                    )
                    if (BuilderData.serverConfig.isCloudServer)
                    {
                        // The listener receives an empty string as result data on both branches.
                        val data = ""
                        actionStatusListener.onActionSuccess(action, data)
                        RCHelper.loadRemoteSession(
                            remoteControlDialog.context,
                            BuilderData.serverConfig,
                            userDetails = BuilderData.userDetails,
                            sessionDetails,
                            BuilderData.appLogo
                        )
                        // This agent status check is the only step that differs between the cloud
                        // and non-cloud branches.
                        RCHelper.checkAgentStatusForRDSConnectivity(
                            remoteControlDialog.context, remoteControlDialog.scope,
                            sessionDetails
                        )
                    } else
                    {
                        val data = ""
                        actionStatusListener.onActionSuccess(action, data)
                        RCHelper.loadRemoteSession(
                            remoteControlDialog.context,
                            BuilderData.serverConfig,
                            userDetails = BuilderData.userDetails,
                            sessionDetails,
                            BuilderData.appLogo
                        )
                    }
                } else
                {
                    // With no session details, the dialog closes immediately and the listener gets
                    // a locally built error, even though a success event was already fired above.
                    remoteControlDialog.delayAndCloseDialog(additionalView, customDialog, 0)
                    val errorModel = ErrorModel()
                    errorModel.serverError.actualError = "Error in retrieving session details."
                    actionStatusListener.onActionFailed(action, errorModel)
                }
            }

        }, body = ToolsActionHelper.getUserFilledFieldsAsJSONForRemoteControl(additionalView, resId, resourcePlatform).toString()
    )
}
