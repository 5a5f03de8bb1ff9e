/*
 * Sends a legacy-API remote-control action for one resource and handles the reply. A success fires
 * a success event, then derives session details from the response. If no details come back, the
 * listener gets a failure. If the configured app is explicitly disabled, the dialog is dismissed
 * and the prerequisite flow restarts. Otherwise the dialog closes after the default delay, a
 * success status is shown, the listener is notified and a remote session is launched, with cloud
 * servers also starting an agent status check. A failure closes the dialog at once, fires a failed
 * event and forwards the server's error.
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

internal suspend fun RemoteControlCustomDialog.performRemoteSessionAction(
    action: RAPSupportedActions,
    resId: String,
    remoteControlDialog: RemoteControlCustomDialog,
    additionalView: View,
    customDialog: CustomDialog,
    actionStatusListener: ActionStatusListener,
    resourceName: String,
    resourcePlatform: String,
    builder: CustomDialog.Builder?
)
{
    // The resource id goes in the first map under "resource_id"; the second map is empty.
    RAPRepository.performRemoteControlAction(action, APIVersion.LEGACY_API, hashMapOf("resource_id" to resId), emptyMap(), object :
        CoreAPIResponseParser<RemoteControlConnectModel>(remoteControlDialog.context)
    {
        override fun onNewSuccessResponse(response: RemoteControlConnectModel)
        {
            // The success event fires before the session details are checked, so it is recorded
            // even when those details turn out to be null and the listener later gets a failure.
            ToolsActionHandler.handleEvents(action,ActionStatus.SUCCESS, resourceData = ResourceData(resId,resourceName,
                resourcePlatform,ResourceType.COMPUTER,ResourceOSTypes.WINDOWS))
            // How the details are derived depends on whether the server is a cloud server.
            val sessionDetails =
                RCHelper.getSessionDetails(response, BuilderData.serverConfig.isCloudServer,resId)
            // The result is nullable: only an explicit enabled == false takes the early exit,
            // while null or true carries on to launch the session.
            val hasConfigureApp = RemoteControlTool.hasConfiguredApp(BuilderData.serverConfig)
            if (sessionDetails != null)
            {
                if (hasConfigureApp?.enabled == false)
                {
                    // The dialog is dismissed before the prerequisite flow restarts, and the
                    // restart is passed a null loader.
                    customDialog.dismiss()
                    remoteControlDialog.getPrerequisiteForRemoteControl(
                        resId, resourceName, resourcePlatform, null,
                       additionalView ,customDialog
                        ,actionStatusListener,builder
                    )
                    // Returning here skips the success status, the listener callback and the
                    // session launch.
                    return
                }
                // Both branches do the same steps in the same order; the cloud branch only adds
                // the agent status check at the end.
                if (BuilderData.serverConfig.isCloudServer)
                {
                    remoteControlDialog.delayAndCloseDialog(additionalView, customDialog)
                    remoteControlDialog.showStatus(
                        ActionStatus.SUCCESS, additionalView,
                        getLocalString(remoteControlDialog.context, action.actionSuccessMsg, listOf(action.actionName))
                    )
                    actionStatusListener.onActionSuccess(action,"")
                    RCHelper.loadRemoteSession(
                        remoteControlDialog.context,
                        BuilderData.serverConfig,
                        BuilderData.userDetails,
                        sessionDetails,
                        BuilderData.appLogo
                    )
                    // The check runs in the dialog's scope, so it is tied to that scope's
                    // lifetime.
                    RCHelper.checkAgentStatusForRDSConnectivity(
                        remoteControlDialog.context, remoteControlDialog.scope,
                        sessionDetails
                    )
                } else
                {
                    remoteControlDialog.delayAndCloseDialog(additionalView, customDialog)
                    remoteControlDialog.showStatus(
                        ActionStatus.SUCCESS, additionalView,
                        getLocalString(remoteControlDialog.context, action.actionSuccessMsg, listOf(action.actionName))
                    )
                    actionStatusListener.onActionSuccess(action,"")
                    RCHelper.loadRemoteSession(
                        remoteControlDialog.context,
                        BuilderData.serverConfig,
                        BuilderData.userDetails,
                        sessionDetails,
                        BuilderData.appLogo
                    )
                }
            } else
            {
                // A delay of 0 closes the dialog at once, and no status message is shown on this
                // path.
                remoteControlDialog.delayAndCloseDialog(additionalView, customDialog, 0)
                val errorModel = ErrorModel()
                // A fixed message is built locally, so the listener receives an error even though
                // the server call succeeded.
                errorModel.serverError.actualError = "Error in retrieving session details."
                actionStatusListener.onActionFailed(action,errorModel)
            }
        }

        override fun onNewFailureResponse(errorModel:ErrorModel)
        {
            // The dialog closes immediately, before the failure event is logged and the error is
            // forwarded unchanged.
            remoteControlDialog.delayAndCloseDialog(additionalView, customDialog, 0)
            ToolsActionHandler.handleEvents(action,ActionStatus.FAILED,resourceData = ResourceData(resId,resourceName,
                resourcePlatform,ResourceType.COMPUTER,ResourceOSTypes.WINDOWS))
            actionStatusListener.onActionFailed(action,errorModel)
        }
    })
}
