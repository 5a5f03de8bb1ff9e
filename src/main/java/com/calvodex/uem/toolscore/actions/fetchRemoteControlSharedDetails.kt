/*
 * Asks the repository for the shared-session details of one resource and uses the reply to decide
 * which remote-control action the dialog should offer. On success it records who already shares
 * the session on the dialog, works out whether that user is the caller's owner, and writes the
 * chosen action into the caller's action reference. It then routes to either the remote-control
 * prerequisite flow or the alternative action view. On failure it clears the shared user and falls
 * back to the prerequisite flow. The caller's action and customDialog references are read only
 * when the response arrives, so the caller must have filled customDialog by then.
 */
package com.calvodex.uem.toolscore.actions

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.computer.RapSharedDetailsModel
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlin.jvm.internal.Ref

// action and customDialog are shared with the caller, so the resolved action is visible to it
// and the dialog is read when the response arrives
internal suspend fun fetchRemoteControlSharedDetails(
    resId: String,
    remoteControlDialog: RemoteControlCustomDialog,
    currentOwner: Pair<String?, Boolean>,
    action: Ref.ObjectRef<RAPSupportedActions>,
    resourceName: String,
    resourcePlatform: String,
    loader: ConstraintLayout,
    additionalView: View?,
    customDialog: Ref.ObjectRef<CustomDialog>,
    actionStatusListener: ActionStatusListener,
    builder: CustomDialog.Builder
)
{
    RAPRepository.getSharedDetails(resId, responseParser = object :
        CoreAPIResponseParser<RapSharedDetailsModel>(remoteControlDialog.context)
    {
        override fun onNewSuccessResponse(response: RapSharedDetailsModel)
        {
            // Kept on the dialog so later steps can tell who already holds the session.
            remoteControlDialog.alreadySharedUser = response.alreadySharedUser
            // The owner counts as the same if the shared user equals the caller's owner name, or
            // if the server's current user is the sharing user; for example, alreadySharedUser "a"
            // with currentOwner.first "a" gives true even when currentUser is "b".
            val isOwnerSame =
                response.alreadySharedUser == currentOwner.first || response.currentUser == response.alreadySharedUser
            // The choice is written into the shared reference so the caller also sees which action
            // was picked.
            action.element =
                ToolsActionHelper.checkWhichRDSActionToShow(
                    response.meetingStatus,
                    isOwnerSame,
                    currentOwner.second
                )
            // additionalView must be non-null in both branches, because the !! throws otherwise.
            if (action.element == RAPSupportedActions.REMOTE_CONTROL)
            {
                remoteControlDialog.getPrerequisiteForRemoteControl(
                    resId,
                    resourceName,
                    resourcePlatform,
                    loader,
                    additionalView!!,
                    customDialog.element,
                    actionStatusListener,
                    builder
                )
            } else
            {
                remoteControlDialog.changeViewForRemoteControlActions(
                    action.element,
                    resId,
                    resourceName,
                    resourcePlatform,
                    additionalView!!,
                    customDialog.element,
                    actionStatusListener,
                    builder
                )
                // Only this branch hides the loader itself; the remote-control branch hands the
                // loader to the prerequisite flow instead.
                loader.visibility = View.GONE
            }
        }

        override fun onNewFailureResponse(errorModel: ErrorModel)
        {
            // Cleared so that a shared user from an earlier response does not linger after a
            // failed lookup.
            remoteControlDialog.alreadySharedUser = ""
            // A failed lookup takes the same path as a REMOTE_CONTROL result, but action.element
            // is left at whatever value the caller set.
            remoteControlDialog.getPrerequisiteForRemoteControl(
                resId,
                resourceName,
                resourcePlatform,
                loader,
                additionalView!!,
                customDialog.element,
                actionStatusListener,
                builder
            )
            return
        }
    })
}
