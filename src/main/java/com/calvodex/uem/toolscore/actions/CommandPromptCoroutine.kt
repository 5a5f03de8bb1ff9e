/*
 * Starts a command prompt session for one resource by asking RAPRepository to perform it and
 * passing the reply to a parser that carries this action's state forward.
 */
package com.calvodex.uem.toolscore.actions

import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog

internal suspend fun commandPromptCoroutine(
    resId: String,
    handler: ToolsActionHandler,
    action: RAPSupportedActions,
    actionStatusListener: ActionStatusListener,
    dialog: CustomDialog
) {
    // The handler's context is also passed as the parser's activity, so it must be an Activity.
    RAPRepository.performCommandPrompt(
        resourceID = resId,
        apiResponseParser = CommandPromptInitiateParser(handler, action, actionStatusListener, dialog, activity = handler.context)
    )
}
