/*
 * Reports the server's answer to a confirmed remote action: each outcome fires
 * ToolsActionHandler.handleEvents, shows a localised status in the shared dialog and tells the
 * ActionStatusListener. The dialog sits in a Ref.ObjectRef, so these callbacks use whichever
 * CustomDialog the holder points to when the response arrives. A successful DISCONNECT_REMOTE_VIEW
 * with the reconnect flag takes a different path: it closes that dialog and opens a remote-control
 * confirmation for the same resource, passing on the same listener.
 */
package com.calvodex.uem.toolscore.actions

import androidx.fragment.app.FragmentManager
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
import kotlin.jvm.internal.Ref

class ActionConfirmationResponseListener(
    private val handler: ToolsActionHandler,
    private val action: RAPSupportedActions,
    private val actionStatusListener: ActionStatusListener,
    private val dialog: Ref.ObjectRef<CustomDialog>,
    private val isDisconnectAndReConnect: Boolean,
    private val fragmentManager: FragmentManager?,
    private val resIds: List<String>,
    private val resourceName: String,
    private val resourcePlatform: String,
) : ApiResponseListener {

    override fun onSuccess(successResponse: SuccessResponse) {
        ToolsActionHandler.handleEvents(action, ActionStatus.SUCCESS)
        dialog.element.showStatus(
            ActionStatus.SUCCESS,
            getLocalString(
                handler.context,
                action.actionSuccessMsg,
                listOf(action.actionName)
            )
        )

        // On the reconnect path the dialog closes at once instead of through delayAndCloseDialog,
        // and when a fragment manager is present the listener is not told of the disconnect's
        // success here.
        if (action == RAPSupportedActions.DISCONNECT_REMOTE_VIEW && isDisconnectAndReConnect) {
            LogMaster.debug("Disconnect and Reconnect", "Disconnect success")
            handler.closeDialog(dialog.element)

            // The new confirmation is built for REMOTE_CONTROL and given the same
            // actionStatusListener, so later results reach the original caller.
            fragmentManager?.let {
                RemoteControlCustomDialog(handler.context, handler.scope)
                    .buildConfirmationDialogForRemoteControl(
                        RAPSupportedActions.REMOTE_CONTROL,
                        resIds.first(),
                        resourceName,
                        resourcePlatform,
                        actionStatusListener
                    )
                    .show(it, "DisconnectAndReconnect dialog")
                LogMaster.debug("Disconnect and Reconnect", "Remote control flow started")
            }
                ?: run {
                    // With no fragment manager the new dialog cannot be shown, so the disconnect
                    // is reported as a plain success.
                    actionStatusListener.onActionSuccess(
                        action,
                        successResponse.actualMessage
                    )
                }
        } else {
            handler.delayAndCloseDialog(dialog.element)
            actionStatusListener.onActionSuccess(
                action,
                successResponse.actualMessage
            )
        }
    }

    /**
     * On failure the global error hook, the event and the listener all run before the dialog shows
     * the failure text, and the dialog then closes after the handler's delay.
     */
    override fun onFailure(errorModel: ErrorModel) {
        BuilderData.errorHandling?.invoke(handler.context, errorModel)
        ToolsActionHandler.handleEvents(action, ActionStatus.FAILED)
        actionStatusListener.onActionFailed(action, errorModel)
        dialog.element.showStatus(
            ActionStatus.FAILED,
            getLocalString(handler.context, action.actionFailureMsg, listOf(action.actionName))
        )
        handler.delayAndCloseDialog(dialog.element)
    }
}
