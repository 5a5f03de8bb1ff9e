/*
 * Turns the reply to a chat-start request into a JSON string for the listener. On success it marks
 * the dialog and schedules it to close. It then copies the response into a JSON object, adds the
 * server host, resource id and chosen user, and passes the string to onActionSuccess. On failure
 * it runs the global error hook and reports the error, and the dialog is left showing the failure
 * text.
 */
package com.calvodex.uem.toolscore.actions

import android.app.Activity
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.chat.ChatResponseModel
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class ChatInitiateResponseParser(
    private val handler: ToolsActionHandler,
    private val action: RAPSupportedActions,
    private val actionStatusListener: ActionStatusListener,
    private val dialog: Ref.ObjectRef<CustomDialog>,
    private val resId: String,
    private val selectedUser: String,
    activity: Activity
) : CoreAPIResponseParser<ChatResponseModel>(activity) {

    override fun onNewFailureResponse(errorModel: ErrorModel) {
        BuilderData.errorHandling?.invoke(handler.context, errorModel)
        ToolsActionHandler.handleEvents(action, ActionStatus.FAILED)
        actionStatusListener.onActionFailed(action, errorModel)
        dialog.element.showStatus(
            ActionStatus.FAILED,
            getLocalString(handler.context, action.actionFailureMsg, listOf(action.actionName))
        )
    }

    override fun onNewSuccessResponse(response: ChatResponseModel) {
        ToolsActionHandler.handleEvents(action, ActionStatus.SUCCESS)
        dialog.element.showStatus(
            ActionStatus.SUCCESS,
            getLocalString(handler.context, action.actionSuccessMsg, listOf(action.actionName))
        )
        handler.delayAndCloseDialog(dialog.element)

        // Bare host: scheme and trailing slashes stripped
        val server = BuilderData.serverConfig.serverURLWithoutPort
            .removePrefix("https://")
            .removePrefix("http://")
            .trimEnd('/')
        // removePrefix is case-sensitive, so the server value above loses only a lower-case
        // scheme. JSONObject throws JSONException if the flattened text is not a JSON object.
        val chatResponseJson = JSONObject(response.toFlatJson())
        // put replaces any key of the same name taken from the response, so these three values
        // always win over the response's own fields.
        chatResponseJson.put("serverHost", server)
        chatResponseJson.put("rtc_resourceId", resId)
        chatResponseJson.put("rtc_loggedOnUser", selectedUser)
        val jsonPayloadString = chatResponseJson.toString()
        actionStatusListener.onActionSuccess(action, jsonPayloadString)
    }
}
