/*
 * Registers and unregisters the device's push token with the server by POST.
 * registerDeviceTokenWithServer takes the stored token or, when none is stored, fetches one from
 * Firebase and stores it. Register and unregister both go through send, which builds the same
 * device JSON body. Their wrapped listeners set the stored registered flag before calling the
 * caller's listener. The request is launched on the main dispatcher, so these methods return
 * before it completes.
 */
package com.calvodex.uem.framework.notifications.network

import android.content.Context
import android.os.Build
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.networkutils.HeaderConstants
import com.calvodex.uem.framework.notifications.NotificationFCMAccessor
import com.calvodex.uem.framework.notifications.persistence.NotificationPersistenceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Registers this device's push token with the signed-in server, and removes it at logout.
 */
object NotificationNetworkHandler {

    /**
     * Registers the token the push service handed over (or the one an older version kept); only
     * when none is kept is it fetched from the push service.
     */
    fun registerDeviceTokenWithServer(context: Context, listener: ApiResponseListener) {
        val keptToken = NotificationPersistenceHelper.getDeviceToken()
        // getDeviceToken returns an empty string when nothing is stored, so empty counts as no
        // token.
        if (keptToken.isNotEmpty()) return register(keptToken, listener)
        // A fetch error becomes an ErrorModel with HTTP code 0 and the exception's text, so the
        // caller sees a single failure path.
        NotificationFCMAccessor.fetchFCMDeviceToken({ token ->
            NotificationPersistenceHelper.setDeviceToken(token)
            // Because the token is stored before registering, a failed registration still leaves
            // it stored, and the next call takes the early path without fetching.
            register(token, listener)
        }, { exception ->
            listener.onFailure(ErrorModel(httpError = HttpError(0, exception.toString())))
        })
    }

    private fun register(token: String, listener: ApiResponseListener) {
        send("/emsapi/notification/register", "application/registrationResponse.v1+json", token, object : ApiResponseListener {
            override fun onSuccess(successResponse: SuccessResponse) {
                // Only a success sets the flag; on failure it stays as setDeviceToken left it.
                NotificationPersistenceHelper.setDeviceRegistered(true)
                listener.onSuccess(successResponse)
            }

            override fun onFailure(errorModel: ErrorModel) = listener.onFailure(errorModel)
        })
    }

    fun unregisterDeviceTokenWithServer(context: Context, listener: ApiResponseListener) {
        // Uses the stored token rather than fetching one.
        send("/emsapi/notification/unregister", "application/unRegistrationResponse.v1+json",
            NotificationPersistenceHelper.getDeviceToken(), object : ApiResponseListener {
                override fun onSuccess(successResponse: SuccessResponse) {
                    // Cleared only on success, so a failed unregister leaves the device marked
                    // registered.
                    NotificationPersistenceHelper.setDeviceRegistered(false)
                    listener.onSuccess(successResponse)
                }

                override fun onFailure(errorModel: ErrorModel) = listener.onFailure(errorModel)
            })
    }

    /**
     * accept names the response media type expected from the given path.
     */
    private fun send(path: String, accept: String, token: String, listener: ApiResponseListener) {
        val body = buildJsonObject {
            put("model", "${Build.MANUFACTURER} ${Build.MODEL}")
            put("device_token", token)
            put("platform", 0)
            // The text is "Android version " plus the release string, then "SDK" followed directly
            // by the API level with no space.
            put("os_info", "Android version ${Build.VERSION.RELEASE} SDK${Build.VERSION.SDK_INT}")
        }.toString()
        // A new CoroutineScope per request, tied to no lifecycle, so leaving a screen does not
        // cancel it.
        CoroutineScope(Dispatchers.Main).launch {
            // params is empty; the token and device details travel only in the JSON body.
            APIServiceModelHandler.sendAPIRequestWithNoModel(
                method = Enums.RequestMethod.POST,
                apiIdentifier = path,
                params = emptyMap(),
                headers = mapOf(HeaderConstants.primitiveHeaders.accept to accept),
                apiResponseListener = listener,
                body = body
            )
        }
    }
}
