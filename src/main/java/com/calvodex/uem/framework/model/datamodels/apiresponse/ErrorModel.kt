package com.calvodex.uem.framework.model.datamodels.apiresponse

import com.calvodex.uem.framework.helper.Enums

/**
 * What a failed request hands to its caller: the error the server reported (or the one the app
 * found) and the HTTP status with the response text.
 */
data class ErrorModel(
    var serverError: Enums.Error = Enums.Error.UNKNOWN_ERROR,
    var httpError: HttpError = HttpError()
)
