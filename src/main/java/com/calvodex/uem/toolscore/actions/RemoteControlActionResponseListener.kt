package com.calvodex.uem.toolscore.actions

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog

/**
 * Response Listener for remote control actions

 * [remoteControlDialog] provides instance of RemoteControlCustomDialog and use to call the dialog functions
 * [action] is action performed
 * [actionStatusListener] callback to be notified about the status of action to the presenter
 * [additionalView] provides instance of dialog view
 * [customDialog] instance of the dialog to be closed
 * [isDisconnectAndReConnect] to put check for the flow
 * [messageBox] instance of message box to hide for the flow
 * [resId] resource id of selected device
 * [resourceName] name of the device
 * [resourcePlatform] platform of the device
 * [builder] to customize the dialog
 */

class RemoteControlActionResponseListener (
    private val remoteControlDialog: RemoteControlCustomDialog,
    private val action: RAPSupportedActions,
    private val actionStatusListener: ActionStatusListener,
    private val additionalView: View,
    private val customDialog: CustomDialog,
    private val isDisconnectAndReConnect: Boolean,
    private val messageBox: TextView?,
    private val resId: String,
    private val resourceName: String,
    private val resourcePlatform: String,
    private val builder: CustomDialog.Builder?
): ApiResponseListener {
    /**
     * The global error handler is optional and runs before the presenter is notified. The failure
     * status is shown first, then the dialog closes after the delay.
     */
    override fun onFailure(errorModel: ErrorModel) {
        BuilderData.errorHandling?.invoke(remoteControlDialog.context, errorModel)
        ToolsActionHandler.handleEvents(action, ActionStatus.FAILED)
        actionStatusListener.onActionFailed(action = action, errorModel = errorModel)
        remoteControlDialog.showStatus(
            ActionStatus.FAILED,
            additionalView,
            remoteControlDialog.context.getLocalString(
                action.actionFailureMsg, listOf(action.actionName)
            )
        )
        remoteControlDialog.delayAndCloseDialog(additionalView, customDialog)
    }

    override fun onSuccess(successResponse: SuccessResponse) {
        ToolsActionHandler.handleEvents(action, ActionStatus.SUCCESS)
        remoteControlDialog.showStatus(
            ActionStatus.SUCCESS,
            additionalView,
            remoteControlDialog.context.getLocalString(
                action.actionSuccessMsg, listOf(action.actionName)
            )
        )
        actionStatusListener.onActionSuccess(
            action = action, response = successResponse.actualMessage
        )
        // On a disconnect that is part of a reconnect, the dialog is not closed. Instead the same
        // dialog restarts the remote control prerequisite flow. `messageBox` must be non-null in
        // this mode, because `!!` throws inside the posted runnable, not here.
        if (isDisconnectAndReConnect) {
            LogMaster.debug("Disconnect and Reconnect", "Disconnect success")
            // Runs on the main looper because it changes views. The 1000 ms delay keeps the
            // success status visible for one second before it is cleared and replaced by a loading
            // state.
            Handler(Looper.getMainLooper()).postDelayed({
                remoteControlDialog.clearStatus(additionalView)
                remoteControlDialog.showStatus(ActionStatus.LOADING, additionalView)
                messageBox!!.visibility = View.GONE
                LogMaster.debug("Disconnect and Reconnect", "Remote control flow started & getPrerequisiteForRemoteControl")
                remoteControlDialog.getPrerequisiteForRemoteControl(
                    resId,
                    resourceName,
                    resourcePlatform,
                    null,
                    additionalView,
                    customDialog,
                    actionStatusListener,
                    builder
                )
            }, 1000)
        } else {
            remoteControlDialog.delayAndCloseDialog(additionalView, customDialog)
        }
    }
}
