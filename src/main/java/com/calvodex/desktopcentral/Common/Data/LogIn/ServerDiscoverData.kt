package com.calvodex.desktopcentral.Common.Data.LogIn

import android.content.Context
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.zoho.apptics.analytics.ZAEvents
import java.io.Serializable
import org.json.JSONObject

class ServerDiscoverData(json : JSONObject) : Serializable {
    var loginData : LoginData? = null
    var serverData : ServerData? = null
    init {
        // A missing "discover", "login_data" or "server_data" throws and is caught, leaving both
        // fields null.
        try {
            val message_response = json.optJSONObject("discover")
            val login_data = message_response.optJSONObject("login_data")
            val server_data = message_response.optJSONObject("server_data")

            loginData = LoginData(login_data)
            serverData = ServerData(server_data)
        } catch (exception : Exception) {
            exception.printStackTrace()
        }
    }
}

private const val DISCOVER_KEY = "discover"
private const val SERVER_DATA_KEY = "server_data"

private const val LOGIN_DATA_KEY = "login_data"

/**
 * Does an API call to fetch the server settings
 * and saves the received login data and server data.
 * @param success() called when api call is success
 * @param failure(ErrorObject) called on any failure
 * @param serverDataNotFound() called when server data not found
 * @param useLatestApiVersion whether the latest api version is requested
 * **/
fun Context.doServerAPICall(success: ((ServerDiscoverData) -> Unit)?, failure: ((ErrorObject) -> Unit)?,
                            serverDataNotFound: (() -> Unit)?,
                            useLatestApiVersion: Boolean = true) {
    val networkConnection = NetworkConnection.getInstance(this)

    TrackingService.addEvent(ZAEvents.server_settings.server_discover_api_called)

    networkConnection.getRequestServerSettings(object : API {
        override fun success(json: JSONObject) {

            val serverDiscoverData = ServerDiscoverData(json)

            //save the login data
            serverDiscoverData.loginData?.saveLoginData(this@doServerAPICall)

            // Login data is saved above whether or not the response has a discover block; only the
            // server data depends on it. Success is still invoked after serverDataNotFound.
            if (!json.has(DISCOVER_KEY)) {
                serverDataNotFound?.invoke()
                TrackingService.addEvent(ZAEvents.server_settings.server_data_not_found)
            } else {
                //store the server data
                serverDiscoverData.serverData?.saveServerData(this@doServerAPICall)

                TrackingService.addEvent(ZAEvents.server_settings.server_data_saved)
                // With no server data, analytics tracking defaults to enabled.
                TrackingService.setTrackingStatus(this@doServerAPICall, serverDiscoverData.serverData?.serverAnalyticsTrackingStatus ?: true)
            }

            TrackingService.addEvent(ZAEvents.server_settings.server_discover_api_success)

            success?.invoke(serverDiscoverData)

        }

        override fun error(errorObject: ErrorObject) {
            when (errorObject) {
                ErrorObject.API_VERSION_NOT_SUPPORTED -> {
                    // Retries with the latest API version. The retry passes no serverDataNotFound
                    // callback, so a retried call never reports missing server data.
                    doServerAPICall(success, failure, null, true)
                }
                ErrorObject.API_ERROR_VERSION_ABOVE_SUPPORTED -> {
                    // Retries requesting the older API version instead of the latest.
                    doServerAPICall(success, failure, null, false)
                }
                else -> {
                    failure?.invoke(errorObject)
                }
            }

            // The failure event is tracked for every error, including the two that trigger a
            // retry.
            val metaDataMap = HashMap<String, String>()
            metaDataMap["error_code"] = errorObject.errorCode
            metaDataMap["error_msg"] = errorObject.message
            if (errorObject.actualError != null) {
                metaDataMap["actual_error_response"] = errorObject.actualError?:""
            }
            TrackingService.addEvent(ZAEvents.server_settings.server_discover_api_failed, metaDataMap)
        }
    }, useLatestApiVersion)
}


/**
 * executes the server info url and saves the server data.
 * @param success() is called on success.
 * @param failure(errorObject) is called if there is any failure.
 * */
fun Context.doServerInfoApiCall(success: ((ServerData) -> Unit)?, failure: ((ErrorObject) -> Unit)?) {
    TrackingService.addEvent(ZAEvents.server_settings.server_info_api_called)

    val networkConnection = NetworkConnection.getInstance(this)
    networkConnection.sendActionRequest(Enums.RequestMethod.GET, object : API {
        override fun success(json: JSONObject) {
            val serverInfoJson = json.optJSONObject("serverinfo")
            val serverData = ServerData(serverInfoJson.optJSONObject(SERVER_DATA_KEY))

            //saves the data
            serverData.saveServerData(this@doServerInfoApiCall)

            Utilities.trackSgsAndServerAnalyticsTrackingStatus(this@doServerInfoApiCall, serverData.isSGSConfigured,
                    serverData.serverAnalyticsTrackingStatus)

            // Runs after saving, so the stored settings and the tracking status come from the same
            // server data.
            TrackingService.setTrackingStatus(this@doServerInfoApiCall, serverData.serverAnalyticsTrackingStatus)

            // The success event is tracked only after the caller's callback returns.
            success?.invoke(serverData)

            TrackingService.addEvent(ZAEvents.server_settings.server_info_api_success)
        }

        override fun error(errorObject: ErrorObject) {
            failure?.invoke(errorObject)

            val metaDataMap = HashMap<String, String>()
            metaDataMap["error_code"] = errorObject.errorCode
            metaDataMap["error_msg"] = errorObject.message
            if (errorObject.actualError != null) {
                metaDataMap["actual_error"] = errorObject.actualError?:""
            }
            TrackingService.addEvent(ZAEvents.server_settings.server_info_api_failure, metaDataMap)
        }
    }, "desktop/serverinfo", HashMap(), false, false)
}

/**
 * Fetches the build number from shared preference.
 * @return build number or null
 * */
fun Context.getBuildNumber(): Int? {
    val sharePref = SharedPrefHelper.getInstance(this)
    // An empty string stands for a missing build number, so both absent and blank values give
    // null.
    val buildNumber = sharePref.getString(getString(R.string.build_number), "")
    if (buildNumber != null && buildNumber.isNotEmpty()) {
        // A numeric string such as "1234" gives 1234; non-numeric text makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(buildNumber)
    }
    return null
}

/**The getBuildNumber() will return the value of server build number or null
 * based on the value is found as server build number available else not.
 * @return true or false based on the value found in getBuildNumber().
 * */
fun Context.isBuildNumberAvailable(): Boolean {
    return getBuildNumber() != null
}
