/*
 * Sends a remote-control action through RAPRepository on the legacy API. The two map arguments are
 * empty, the body comes from the fields the user filled in, and a
 * RemoteControlConnectResponseParser handles the reply against the given dialog and dialogRef.
 */
package com.calvodex.uem.toolscore.actions

import android.view.View
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlin.jvm.internal.Ref

/**
 * additionalView must be non-null, because the request body is read from it and the !! throws
 * before any request is sent.
 */
internal suspend fun requestRemoteControlAction(
    action: RAPSupportedActions,
    remoteControlDialog: RemoteControlCustomDialog,
    additionalView: View?,
    resId: String,
    resourcePlatform: String,
    dialogRef: Ref.ObjectRef<CustomDialog>,
    actionStatusListener: ActionStatusListener
) {
    RAPRepository.performRemoteControlAction(
        action,
        APIVersion.LEGACY_API,
        emptyMap(),
        emptyMap(),
        RemoteControlConnectResponseParser(
            action,
            resId,
            remoteControlDialog,
            dialogRef,
            actionStatusListener,
            remoteControlDialog.context
        ),
        body = ToolsActionHelper.getUserFilledFieldsAsJSONForRemoteControl(
            additionalView!!,
            resId,
            resourcePlatform
        ).toString()
    )
}
