/*
 * APIServiceModelHandler calls onSuccess with the decoded, validated model or onFailure with the
 * error, at most once per request.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

import com.calvodex.uem.framework.network.APIModelParser

/**
 * Receives the answer of a request that is parsed into the API model [T].
 */
interface APIResponseParser<T : APIModelParser> {
    fun onSuccess(response: T)
    fun onFailure(errorModel: ErrorModel)
}
