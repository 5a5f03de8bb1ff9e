/*
 * Returned by APIServiceModelHandler.send, and callers switch on its two cases.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

/**
 * The outcome of one request: the response text, or the URL, status and cause of the failure
 * with the error model that the caller reads.
 */
sealed class ApiResponseSealed {
    data class Success(val data: SuccessResponse) : ApiResponseSealed()

    /**
     * The default error model carries the status and the exception's message, e.g. 0 and a
     * timeout's text; send always passes its own model.
     */
    data class Error(
        val url: String,
        val responseCode: Int,
        val exception: Exception,
        val error: ErrorModel = ErrorModel(httpError = HttpError(responseCode, exception.message.orEmpty()))
    ) : ApiResponseSealed()
}
