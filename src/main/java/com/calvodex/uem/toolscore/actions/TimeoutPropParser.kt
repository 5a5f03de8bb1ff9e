/*
 * Handles the timeout-properties reply that follows a successful initiate call. On success, it
 * turns the initiate model held from the constructor into a web socket URL for the listener.
 */
package com.calvodex.uem.toolscore.actions

import android.app.Activity

import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.CommandPromptModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerInitiateModel
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import com.calvodex.uem.toolscore.sysmngr.SysMgrUtil
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog

class TimeoutPropParser(
    private val action: RAPSupportedActions,
    private val actionStatusListener: ActionStatusListener,
    private val systemManagerInitiateModel: SystemManagerInitiateModel,
    private val handler: ToolsActionHandler,
    private val dialog: CustomDialog,
    activity: Activity
) : CoreAPIResponseParser<CommandPromptModel>(activity) {

    /**
     * Records the failed event before telling the listener; the dialog is left as it is.
     */
    override fun onNewFailureResponse(errorModel: ErrorModel) {
        ToolsActionHandler.handleEvents(action, ActionStatus.FAILED)
        actionStatusListener.onActionFailed(action, errorModel)
    }

    override fun onNewSuccessResponse(response: CommandPromptModel) {
        ToolsActionHandler.handleEvents(action, ActionStatus.SUCCESS)
        // The socket data comes from the earlier initiate model, not from this reply. A null
        // result means there are no session details, and this is reported to the listener as a
        // failure.
        val shellModel = SysMgrUtil.getWebSocketData(systemManagerInitiateModel)
        if (shellModel != null) {
            // The dialog closes only on this path, before the listener gets the URL built against
            // the server address without its port.
            handler.closeDialog(dialog)
            actionStatusListener.onActionSuccess(
                action,
                SysMgrUtil.getWebSocketUrl(shellModel, BuilderData.serverConfig.serverURLWithoutPort)
            )
        } else
            actionStatusListener.onActionFailed(
                action,
                ErrorModel().apply { serverError.actualError = "Error in fetching timeout details" }
            )
    }

}
