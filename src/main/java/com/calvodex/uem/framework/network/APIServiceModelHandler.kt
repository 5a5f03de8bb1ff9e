/*
 * Every public entry ends in send, which builds the query, sets headers, writes any body and reads
 * the reply on the IO dispatcher, returning an ApiResponseSealed. Path-based entries prepend the
 * server URL first, or return early when it is empty. Model entries then decode the text into the
 * model's class and check validateModel; no-model entries pass the result straight to the
 * listener. Failures are logged through addErrorLog before the callback runs.
 */
package com.calvodex.uem.framework.network

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums.RequestMethod
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseSealed
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.networkutils.HeaderConstants
import com.calvodex.uem.framework.sharedmodule.getDefaultRequestTimeout
import com.calvodex.uem.laaf.core.msp.CustomerVault
import com.calvodex.uem.laaf.core.vault.DataVault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Sends the requests of all modules to the signed-in server (ServerDataHandler) with its auth
 * token, on the IO dispatcher, and answers the caller in its own context: with the response
 * decoded into the given API model, or with the raw response, or with an ErrorModel.
 */
object APIServiceModelHandler {
    /**
     * Status put on the HttpError when the text cannot be decoded into the model; it lies outside
     * the HTTP range of 100 to 599.
     */
    private const val MODEL_PARSE_ERROR = 2999

    /**
     * [apiIdentifier] is the path on the signed-in server, starting with "/".
     */
    suspend fun <T : APIModelParser> sendReqWithBaseServerUrl(
        method: RequestMethod,
        apiIdentifier: String,
        params: Map<String, String?>?,
        headers: Map<String, String?>?,
        apiModel: T,
        responseParser: APIResponseParser<T>,
        body: String = "",
        requestTimeoutInMs: Long = getDefaultRequestTimeout(),
        isMDMService: Boolean = false
    ) {
        // An empty server URL ends the call here: nothing is sent and this method calls no
        // callback.
        val baseUrl = ServerDataHandler.getServerUrl(responseParser, isMDMService).ifEmpty { return }
        fetchDataFromServer(method, baseUrl + apiIdentifier, params, headers, apiModel, responseParser, body, requestTimeoutInMs, isMDMService)
    }

    /**
     * [url] is the whole URL; the response is decoded into the class of [modelToFetch].
     */
    suspend fun <T : APIModelParser> fetchDataFromServer(
        httpMethod: RequestMethod,
        url: String,
        params: Map<String, String?>?,
        headers: Map<String, String?>?,
        modelToFetch: T,
        apiResponseParser: APIResponseParser<T>,
        jsonBodyAsString: String = "",
        requestTimeoutInMs: Long = getDefaultRequestTimeout(),
        isMDMService: Boolean = false
    ) {
        // send has already logged a transport or HTTP failure, so it goes straight to onFailure;
        // only a 2xx reply is decoded.
        when (val response = send(httpMethod, url, params, headers, jsonBodyAsString, requestTimeoutInMs)) {
            is ApiResponseSealed.Success -> parseModel(response.data, modelToFetch, apiResponseParser, url, params)
            is ApiResponseSealed.Error -> apiResponseParser.onFailure(response.error)
        }
    }

    /**
     * [apiIdentifier] is the path on the signed-in server; the listener gets the raw response.
     */
    suspend fun sendAPIRequestWithNoModel(
        method: RequestMethod,
        apiIdentifier: String,
        params: Map<String, String?>?,
        headers: Map<String, String?>?,
        apiResponseListener: ApiResponseListener,
        body: String = "",
        requestTimeoutInMs: Long = getDefaultRequestTimeout(),
        isMDMService: Boolean = false
    ) {
        // As above, an empty server URL returns without a request or a callback.
        val baseUrl = ServerDataHandler.getServerUrl(apiResponseListener, isMDMService).ifEmpty { return }
        sendAPIRequestToServer(method, baseUrl + apiIdentifier, params, headers, apiResponseListener, body, requestTimeoutInMs, isMDMService)
    }

    /**
     * [url] is the whole URL; the listener gets the raw response.
     */
    suspend fun sendAPIRequestToServer(
        httpMethod: RequestMethod,
        url: String,
        params: Map<String, String?>?,
        headers: Map<String, String?>?,
        apiResponseListener: ApiResponseListener,
        jsonBodyAsString: String = "",
        requestTimeoutInMs: Long = getDefaultRequestTimeout(),
        isMDMService: Boolean = false
    ) {
        // onResponse splits the result, so a failure reaches onFailure with the ErrorModel that
        // send built and logged.
        apiResponseListener.onResponse(send(httpMethod, url, params, headers, jsonBodyAsString, requestTimeoutInMs))
    }

    /**
     * One error entry holding the URL, the params map as text (e.g. {id=5}), the status and the
     * raw error text.
     */
    fun addErrorLog(errorModel: ErrorModel, url: String, params: Map<String, String?>?) {
        LogMaster.error(
            "APIServiceModelHandler",
            "$url $params failed: ${errorModel.httpError.statusCode} ${errorModel.serverError.actualError}"
        )
    }

    private fun <T : APIModelParser> parseModel(
        response: SuccessResponse, model: T, parser: APIResponseParser<T>, url: String, params: Map<String, String?>?
    ) {
        val parsed = try {
            // The serializer comes from the runtime class of the given instance, so modelToFetch
            // supplies only the type and its values are never used.
            @Suppress("UNCHECKED_CAST")
            Utilities.json.decodeFromString(serializer(model::class.java), response.actualMessage) as T
        } catch (exception: Exception) {
            // On a decode failure the server's error is still resolved from the text, while the
            // status is MODEL_PARSE_ERROR and the message names the decoding exception.
            val errorModel = ErrorModel(
                ErrorParser.parseError(response.actualMessage),
                HttpError(MODEL_PARSE_ERROR, "ModelParseError\n${exception.message}")
            )
            addErrorLog(errorModel, url, params)
            parser.onFailure(errorModel)
            return
        }
        val (isValid, modelError) = parsed.validateModel()
        if (isValid) {
            parser.onSuccess(parsed)
            return
        }
        // The server's own error fields, when the response has them, say more than the model.
        val serverError = try {
            // Only a JSON object that holds one of the known code keys counts as a server error.
            // Otherwise, or if the text is not JSON, serverError stays null.
            Utilities.json.parseToJsonElement(response.actualMessage).jsonObject
                .takeIf { ErrorParser.getCorrectErrorValueToParse(ErrorParser.TypeValueToCheck.CODE, it) != null }
                ?.let { ErrorParser.validateResponseForError(it) }
        } catch (exception: Exception) {
            null
        }
        // Precedence runs from the server's fields to the model's own error to the default, and
        // the default always has a model.
        val errorModel = serverError ?: modelError ?: ErrorParser.getDefaultErrorForFailedValidation().second!!
        addErrorLog(errorModel, url, params)
        parser.onFailure(errorModel)
    }

    /**
     * Returns Success for any 2xx status and Error for everything else, 3xx and IOExceptions
     * (status 0) included. A null authToken means the signed-in server's token. Any non-null one,
     * even empty, replaces it and drops the X-Customer header.
     */
    internal suspend fun send(
        method: RequestMethod,
        url: String,
        params: Map<String, String?>?,
        headers: Map<String, String?>?,
        body: String,
        timeoutInMs: Long,
        authToken: String? = null
    ): ApiResponseSealed = withContext(Dispatchers.IO) {
        // Entries without a value are left out of the query and the headers.
        val query = params.orEmpty().entries.filter { it.value != null }.joinToString("&") { encode(it.key) + "=" + encode(it.value!!) }
        // Keys and values are form-encoded, and "&" joins a query already in the URL: e.g.
        // ".../list?a=1" with {q=a b, x=null} gives ".../list?a=1&q=a+b".
        val fullUrl = if (query.isEmpty()) url else url + (if (url.contains('?')) "&" else "?") + query
        try {
            val connection = URL(fullUrl).openConnection() as HttpURLConnection
            connection.requestMethod = method.method
            connection.connectTimeout = timeoutInMs.toInt()
            connection.readTimeout = timeoutInMs.toInt()
            val token = authToken ?: ServerDataHandler.getAuthToken()
            // An empty token, as APIServiceWrapper passes, sends no Authorization header.
            if (token.isNotEmpty()) connection.setRequestProperty("Authorization", token)
            connection.setRequestProperty(HeaderConstants.primitiveHeaders.accept, "application/json")
            if (body.isNotEmpty()) connection.setRequestProperty(HeaderConstants.primitiveHeaders.contentType, "application/json")
            // An MSP user's requests to the server are for the chosen customer (as in the other
            // version's network layer); an outside host gets neither the token nor the customer.
            if (authToken == null && DataVault.isMSP) CustomerVault.currCustomer?.let { connection.setRequestProperty("X-Customer", it.customerId) }
            // Caller headers are set last, so one that has a default's name (e.g. Accept) replaces
            // it.
            headers?.forEach { (key, value) -> value?.let { connection.setRequestProperty(key, it) } }
            // A body is never written for GET, even when one is given.
            if (body.isNotEmpty() && method != RequestMethod.GET) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            // Reading the status sends the request and waits for the reply, within the timeouts
            // above.
            val code = connection.responseCode
            // Statuses of 400 and above come through the error stream. It can be null, e.g. when
            // there is no body, and the text is then empty.
            val text = (if (code < 400) connection.inputStream else connection.errorStream)
                ?.bufferedReader()?.use { it.readText() }.orEmpty()
            connection.disconnect()
            // For example, 204 gives Success with empty text, while 304 or 401 give Error with the
            // reply text run through parseError.
            if (code in 200..299) {
                ApiResponseSealed.Success(SuccessResponse(code, text))
            } else {
                val errorModel = ErrorModel(ErrorParser.parseError(text), HttpError(code, text))
                addErrorLog(errorModel, url, params)
                ApiResponseSealed.Error(url, code, IOException("HTTP $code"), errorModel)
            }
        } catch (exception: IOException) {
            // Only IOExceptions are caught, such as a malformed URL, a timeout or an unknown host.
            // The exception's own text goes to parseError.
            val errorModel = ErrorModel(ErrorParser.parseError(exception.toString()), HttpError(0, exception.message.orEmpty()))
            addErrorLog(errorModel, url, params)
            ApiResponseSealed.Error(url, 0, exception, errorModel)
        }
    }

    private fun encode(text: String) = URLEncoder.encode(text, "UTF-8")
}
