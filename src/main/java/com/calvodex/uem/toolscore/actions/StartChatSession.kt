/*
 * Starts a chat with the chosen logged-on user on a resource. The user and chat type go into the
 * request body. resId is passed both as the resource id and to ChatInitiateResponseParser, which
 * adds it and the user to the payload returned on success. As in the remote-view call, the
 * receiver is unused and handler supplies the context.
 */
package com.calvodex.uem.toolscore.actions

import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.chat.ChatInitiateBodyModel
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlin.jvm.internal.Ref

suspend fun ToolsActionHandler.startChatSession(
    resId: String,
    selectedUser: String,
    chatType: String,
    handler: ToolsActionHandler,
    action: RAPSupportedActions,
    actionStatusListener: ActionStatusListener,
    dialog: Ref.ObjectRef<CustomDialog>,
) {
    val bodyModel = ChatInitiateBodyModel(loggedOnUser = selectedUser, chatType = chatType)
    RAPRepository.initiateChat(
        resourceId = resId,
        bodyModel = bodyModel,
        parser = ChatInitiateResponseParser(
            handler,
            action,
            actionStatusListener,
            dialog,
            resId,
            selectedUser,
            handler.context
        )
    )
}
