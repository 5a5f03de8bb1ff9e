/*
 * Small UI helpers for device security: the window's screen-capture flag, messages for failed
 * authentication and a prompt to turn on app lock.
 */
package com.calvodex.uem.uisdk.security

import android.app.Activity
import android.view.View
import android.view.WindowManager
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object SecurityUiHelper {

    /**
     * With screen capture disabled the window is secure: no screenshots, recordings or previews
     * in the recent apps.
     */
    fun setScreenCaptureEnabled(activity: Activity, enabled: Boolean) {
        // This affects only the given activity's window, so each screen has to call it.
        if (enabled) activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        else activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Tells the user why the device authentication before an action failed.
     */
    fun handleAuthError(errorMsg: String?, view: View) {
        // A null errorMsg falls back to the generic auth-failed string. The message shows as ERROR
        // with the default long duration.
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
            view,
            errorMsg ?: view.context.getString(R.string.ui_sdk_auth_failed),
            SnackBarType.ERROR
        )
    }

    /**
     * Suggests protecting the app with an app lock; onEnable runs when the user agrees. message
     * replaces the default text.
     */
    fun showCommonSecurityEnhancementAlert(activity: Activity, message: String?, onEnable: () -> Unit) {
        // Cancel has no listener and only closes the dialog. onEnable runs only from the positive
        // button.
        MaterialAlertDialogBuilder(activity, R.style.UEMMaterialAlertDialogStyle)
            .setTitle(R.string.ui_sdk_security_alert_title)
            .setMessage(message ?: activity.getString(R.string.ui_sdk_security_alert_message))
            .setPositiveButton(R.string.ui_sdk_security_alert_enable) { _, _ -> onEnable() }
            .setNegativeButton(R.string.ui_sdk_common_cancel, null)
            .show()
    }
}
