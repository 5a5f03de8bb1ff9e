package com.calvodex.uem.framework.network

import com.calvodex.uem.framework.helper.Enums.RequestMethod
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseSealed
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.sharedmodule.getDefaultRequestTimeout

/**
 * Sends a request to an outside host (given without scheme, reached over https), without the
 * signed-in server's auth token.
 */
object APIServiceWrapper {
    internal suspend fun sendNetworkRequest(
        method: RequestMethod,
        hostAndPath: String,
        params: Map<String, String>,
        headers: Map<String, String>?,
        apiResponse: ApiResponse
    ) {
        // toErrorHandler converts failures, so a timeout arrives with errorCode 0; success hands
        // over the raw SuccessResponse.
        when (val response = APIServiceModelHandler.send(method, "https://$hostAndPath", params, headers, "", getDefaultRequestTimeout(), "")) {
            is ApiResponseSealed.Success -> apiResponse.onSuccess(response.data)
            is ApiResponseSealed.Error -> apiResponse.onFailure(ErrorParser.toErrorHandler(response.error))
        }
    }
}
