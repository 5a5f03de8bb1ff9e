/*
 * Starts a PowerShell session for one resource by asking RAPRepository to initiate it, with a
 * parser that carries the handler, action, listener and dialog into the reply.
 */
package com.calvodex.uem.toolscore.actions

import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog

internal suspend fun powerShellCoroutine(
    resId: String,
    handler: ToolsActionHandler,
    action: RAPSupportedActions,
    actionStatusListener: ActionStatusListener,
    dialog: CustomDialog
) {
    // The handler's context is also used as the parser's activity, so it must be an Activity.
    RAPRepository.initPowerShell(
        resourceID = resId,
        apiResponseParser = PowerShellInitiateParser(handler, action, actionStatusListener, dialog, activity = handler.context)
    )
}
