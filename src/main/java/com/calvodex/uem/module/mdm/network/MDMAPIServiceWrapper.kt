/*
 * Forwards MDM requests to APIServiceModelHandler after two adjustments: the URL is rewritten to
 * the versioned path when isMDMApiV1Needed is set, and withInstance adds the MAA instance id to
 * the query params. Both flags are object-level vars read at the moment of each call, so they must
 * be set before the requests they should affect. The four send methods differ in whether the
 * response is parsed into a model or reported through a listener, and in how nullable their params
 * and headers are.
 */
package com.calvodex.uem.module.mdm.network

import com.calvodex.uem.framework.helper.Enums.RequestMethod
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.sharedmodule.getDefaultRequestTimeout

object MDMAPIServiceWrapper {
    
    /**
     * Shared process-wide switch; flipping it changes the URL of every later request sent through
     * this wrapper.
     */
    var isMDMApiV1Needed = false

    /**
     * The MAA instance the user works on, set by the app; every request through this wrapper
     * carries it under [MDMNetworkConstants.MAAInstanceKey]. Null sends none.
     */
    var maaInstanceId: String? = null

    /**
     * With an id set, adds the instance pair to params, or to an empty map when params is null; an
     * existing entry under the same key is replaced. For example, {"a":"1"} with id "42" becomes
     * {"a":"1","Mdm_instance":"42"}. With no id, params is returned as is, including null.
     */
    private fun withInstance(params: Map<String, String?>?): Map<String, String?>? =
        maaInstanceId?.let { params.orEmpty() + (MDMNetworkConstants.MAAInstanceKey to it) } ?: params
    
    // Rewrites "api/mdm" paths to the versioned "api/v1/mdm" form
    fun findAndReplaceMDMV1(text: String): String {
        // Matching ignores case and replaces every occurrence. "API/MDM/devices" becomes
        // "api/v1/mdm/devices", while a path already holding "api/v1/mdm" does not match and is
        // left unchanged.
        return text.replace("api/mdm", "api/v1/mdm", ignoreCase = true)
    }
    
    suspend fun <T: APIModelParser> sendReqWithBaseServerUrl(
        httpMethod: RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>?,
        modelToFetch: T,
        apiResponseParser: APIResponseParser<T>,
        jsonBodyAsString: String = "",
        requestTimeoutInMs: Long = getDefaultRequestTimeout(),
        isMDMService: Boolean = true
    ) {
        val apiUrl = if (isMDMApiV1Needed) {
            findAndReplaceMDMV1(url)
        } else {
            url
        }
        APIServiceModelHandler.sendReqWithBaseServerUrl<T>(
            httpMethod,
            apiUrl,
            withInstance(params),
            headers,
            modelToFetch,
            apiResponseParser,
            jsonBodyAsString,
            requestTimeoutInMs,
            isMDMService
        )
    }
    
    suspend fun <T: APIModelParser> fetchDataFromServer(
        httpMethod: RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        modelToFetch: T,
        apiResponseParser: APIResponseParser<T>,
        jsonBodyAsString: String = "",
        requestTimeoutInMs: Long = getDefaultRequestTimeout(),
        isMDMService: Boolean = true,
        shouldApplyV1Replacement: Boolean = true
    ) {
        // Only this method lets a caller opt out of the rewrite through shouldApplyV1Replacement;
        // the other three rewrite whenever the flag is set.
        val apiUrl = if (isMDMApiV1Needed && shouldApplyV1Replacement) {
            findAndReplaceMDMV1(url)
        } else {
            url
        }
        APIServiceModelHandler.fetchDataFromServer<T>(
            httpMethod,
            apiUrl,
            withInstance(params),
            headers,
            modelToFetch,
            apiResponseParser,
            jsonBodyAsString,
            requestTimeoutInMs,
            isMDMService
        )
    }
    
    // For this method the modelToFetch is not needed
    suspend fun sendAPIRequestWithNoModel(
        httpMethod: RequestMethod,
        urlPath: String,
        params: Map<String, String>,
        headers: Map<String, String>?,
        apiResponseListener: ApiResponseListener,
        jsonBodyAsString: String = "",
        requestTimeoutInMs: Long = getDefaultRequestTimeout(),
        isMDMService: Boolean = true
    ) {
        val apiUrl = if (isMDMApiV1Needed) {
            findAndReplaceMDMV1(urlPath)
        } else {
            urlPath
        }
        APIServiceModelHandler.sendAPIRequestWithNoModel(
            httpMethod,
            apiUrl,
            withInstance(params),
            headers,
            apiResponseListener,
            jsonBodyAsString,
            requestTimeoutInMs,
            isMDMService
        )
    }
    
    suspend fun sendAPIRequestToServer(
        httpMethod: RequestMethod,
        url: String,
        params: Map<String, String?>?,
        headers: Map<String, String?>?,
        apiResponseListener: ApiResponseListener,
        jsonBodyAsString: String = "",
        requestTimeoutInMs: Long = getDefaultRequestTimeout(),
        isMDMService: Boolean = true
    ) {
        val apiUrl = if (isMDMApiV1Needed) {
            findAndReplaceMDMV1(url)
        } else {
            url
        }
        APIServiceModelHandler.sendAPIRequestToServer(
            httpMethod,
            apiUrl,
            withInstance(params),
            headers,
            apiResponseListener,
            jsonBodyAsString,
            requestTimeoutInMs,
            isMDMService
        )
    }
}
