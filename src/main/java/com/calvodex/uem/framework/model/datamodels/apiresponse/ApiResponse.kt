/*
 * Failures arrive as an ErrorHandler that ErrorParser.toErrorHandler builds from the request's
 * ErrorModel.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

/**
 * Receives the answer of a request sent through APIServiceWrapper to a host other than the
 * signed-in server.
 */
internal interface ApiResponse {
    fun onSuccess(apiResponse: SuccessResponse)
    fun onFailure(errorHandler: ErrorHandler)
}
