/*
 * Sends a remote-view action for one resource through the legacy RAP API and hands the reply to
 * RemoteControlConnectResponseParser, which gets the same listener and dialog holder. The
 * extension receiver is not used: the context and all callbacks come from the handler argument.
 */
package com.calvodex.uem.toolscore.actions

import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlin.jvm.internal.Ref

suspend fun ToolsActionHandler.performRemoteViewAction(
    action: RAPSupportedActions,
    resId: String,
    handler: ToolsActionHandler,
    actionStatusListener: ActionStatusListener,
    dialog: Ref.ObjectRef<CustomDialog>,
) {
    RAPRepository.performRemoteControlAction(
        action,
        APIVersion.LEGACY_API,
        hashMapOf("resource_id" to resId),
        emptyMap(),
        RemoteControlConnectResponseParser(
            action,
            actionStatusListener,
            handler,
            dialog,
            resId,
            handler.context
        )
    )
}
