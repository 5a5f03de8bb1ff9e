/*
 * Parses the PowerShell initiate reply. On success, the initiate model goes to the handler's
 * getTimeoutProp for the follow-up step. On failure, the listener is notified and the dialog shows
 * a failed status.
 */
package com.calvodex.uem.toolscore.actions

import android.app.Activity

import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerInitiateModel
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog

class PowerShellInitiateParser(
    private val handler: ToolsActionHandler,
    private val action: RAPSupportedActions,
    private val actionStatusListener: ActionStatusListener,
    private val dialog: CustomDialog,
    activity: Activity
) : CoreAPIResponseParser<SystemManagerInitiateModel>(activity) {

    override fun onNewSuccessResponse(response: SystemManagerInitiateModel) {
        handler.getTimeoutProp(action, response, actionStatusListener, dialog)
    }

    /**
     * Notifies the listener before updating the dialog, which stays open. The localized failure
     * text is filled in with the action's name.
     */
    override fun onNewFailureResponse(errorModel: ErrorModel) {
        actionStatusListener.onActionFailed(action, errorModel)
        dialog.showStatus(
            ActionStatus.FAILED,
            getLocalString(handler.context, action.actionFailureMsg, listOf(action.actionName))
        )
    }
}
