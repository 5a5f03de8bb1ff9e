/*
 * Both callbacks default to doing nothing, so a listener that overrides only onSuccess ignores
 * failures. onResponse hands a Success its SuccessResponse and an Error its ErrorModel.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

/**
 * Receives the raw answer of a request that has no API model. The network layer calls
 * [onResponse]; a listener overrides either it or the success and failure pair.
 */
interface ApiResponseListener {
    fun onSuccess(successResponse: SuccessResponse) {}

    fun onFailure(errorModel: ErrorModel) {}

    fun onResponse(response: ApiResponseSealed) {
        when (response) {
            is ApiResponseSealed.Success -> onSuccess(response.data)
            is ApiResponseSealed.Error -> onFailure(response.error)
        }
    }
}
