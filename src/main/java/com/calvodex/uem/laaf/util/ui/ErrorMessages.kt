/*
 * Helpers for sign-in screens. errorMessage picks the server's own description when UiUtil finds
 * one; otherwise status code 0 gives the unreachable message and any other code the generic one.
 * showSignInError sets or clears the screen's laafError line.
 */
package com.calvodex.uem.laaf.util.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.laaf.R

/**
 * The message a sign-in screen shows for a failed request: the server's own description, else
 * whether the server could be reached at all.
 */
internal fun Context.errorMessage(errorModel: ErrorModel): String =
    UiUtil.checkIfErrorObjectIsAvailable(errorModel.httpError.responseErrorMessage, this)
        ?: getString(if (errorModel.httpError.statusCode == 0) R.string.laaf_server_unreachable else R.string.laaf_error_unknown)

/** Shows [message] in a sign-in screen's error line (laafError), or hides the line when it is null. */
internal fun View.showSignInError(message: String?) {
    findViewById<TextView>(R.id.laafError).apply {
        text = message
        // A null message clears the text as well as hiding the line.
        isVisible = message != null
    }
}
