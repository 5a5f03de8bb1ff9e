package com.calvodex.uem.laaf.util.ui

import android.content.Context

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.laaf.R

/**
 * The message a sign-in screen shows for a failed request: the server's own description, else
 * whether the server could be reached at all.
 */
internal fun Context.errorMessage(errorModel: ErrorModel): String =
    UiUtil.checkIfErrorObjectIsAvailable(errorModel.httpError.responseErrorMessage, this)
        ?: getString(if (errorModel.httpError.statusCode == 0) R.string.laaf_server_unreachable else R.string.laaf_error_unknown)
