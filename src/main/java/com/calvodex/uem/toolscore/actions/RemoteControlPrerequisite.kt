/*
 * Reacts to a remote-control prerequisite check: a passing check switches the dialog to the action
 * view, and an error shows a snackbar, then closes the dialog after a delay.
 */
package com.calvodex.uem.toolscore.actions

import android.view.View
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType

suspend fun RemoteControlCustomDialog.handlePrerequisiteResult(
    proceed: Boolean,
    action: RAPSupportedActions,
    resId: String,
    resourceName: String,
    resourcePlatform: String,
    additionalView: View,
    dialog: CustomDialog,
    actionStatusListener: ActionStatusListener,
    builder: CustomDialog.Builder?,
    loaderContainer: View?,
    errorModel: ErrorModel?,
) {
    // The two branches are independent, so a true proceed with a non-null errorModel runs both.
    if (proceed) {
        changeViewForRemoteControlActions(
            action,
            resId,
            resourceName,
            resourcePlatform,
            additionalView,
            dialog,
            actionStatusListener,
            builder
        )
        // The loader is hidden only after the view change, and a null container is skipped.
        loaderContainer?.visibility = View.GONE
    }

    errorModel?.let {
        // Without a loader container there is no anchor for the snackbar, but the dialog still
        // closes.
        loaderContainer?.let {
            SnackBarBuilder.buildSnackBar(
                loaderContainer,
                "Unexpected Error! Try Again later!",
                SnackBarType.ERROR
            )
        }
        //Take time for user to see error message and then close the dialog.
        delayAndCloseDialog(additionalView, dialog)
    }
}
