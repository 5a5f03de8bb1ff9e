/*
 * Builds, colours and shows a Material snackbar in one call.
 */
package com.calvodex.uem.uisdk.snackbar

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

object SnackBarBuilder {

    /**
     * Shows customMsg over bodyView in the colours of snackBarType. Snackbar finds the nearest
     * coordinator or content frame above bodyView, so any view of the screen can be passed.
     */
    fun buildSnackBarWithViewExtensionForCustomMsg(
        bodyView: View,
        customMsg: String,
        snackBarType: SnackBarType,
        timePeriod: SnackBarTimePeriod = SnackBarTimePeriod.LONG
    ): Snackbar {
        val context = bodyView.context
        // The shown snackbar is returned, so callers can add an action or dismiss it early.
        return Snackbar.make(bodyView, customMsg, timePeriod.duration).apply {
            setBackgroundTint(ContextCompat.getColor(context, snackBarType.backgroundColor))
            setTextColor(ContextCompat.getColor(context, snackBarType.textColor))
            show()
        }
    }

    /**
     * Same as the custom-message call, with the default long duration.
     */
    fun buildSnackBar(view: View, message: String, snackBarType: SnackBarType): Snackbar =
        buildSnackBarWithViewExtensionForCustomMsg(view, message, snackBarType)
}
