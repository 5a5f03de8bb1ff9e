/*
 * Registers and unregisters this device's FCM token with the server for push notifications. The
 * two public entry points fetch the token asynchronously. With a non-empty token, they post a JSON
 * body to an emsapi endpoint, and any error there triggers a second attempt against an older
 * endpoint that takes form parameters. A successful register records the token status as true in
 * NotificationAccessor, and a successful unregister records it as false. The register success path
 * saves the server's insid in shared preferences, and the unregister path reads it back into its
 * body, so only a device that has registered first sends an insid.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.content.Context
import android.provider.Settings
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.logIn.sgs.SGSCallListener
import com.calvodex.desktopcentral.notifications.framework.NotificationFCMUtility.getFCMDeviceTokenAsync
import com.calvodex.desktopcentral.notifications.framework.NotificationFCMUtility.unregisterFCM
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.notificationlibrary.NotificationAccessor
import com.calvodex.notificationlibrary.NotificationDeviceTokenReceiver
import com.zoho.apptics.analytics.ZAEvents
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject

object NotificationAPIHandler {

    /**
     * These keys are shared by the register and unregister requests. The platform entry is sent
     * with ANDROID_PLATFORM_VALUE.
     */
    private const val DEVICE_NAME_KEY = "device_name"
    private const val OSINFO_KEY = "os_info"
    private const val MODEL_KEY = "model"
    private const val DEVICE_TOKEN_KEY = "device_token"
    private const val PLATFORM_KEY = "platform"
    private const val ANDROID_PLATFORM_VALUE = 0
    /**
     * The server returns this key on register, and it is sent back on unregister when one has been
     * stored.
     */
    private const val INSID_KEY = "insid"

    /**
     * Sends the full register body: model, token, platform, OS info and device name. On success,
     * sgsCallListener is told that initialisation succeeded. On any error, the old endpoint is
     * tried, and the SGS failure callback fires only in the narrow case checked inside error().
     */
    @JvmStatic
    private fun registerNotificationDeviceTokenWithNewAPI(
        context: Context, deviceToken: String,
        sgsCallListener: SGSCallListener? = null
    ) {
        val jsonBodyForRegisterNotification = JSONObject()
        // Manufacturer and model are joined by a single space, so both parts stay readable in the
        // server's device list.
        jsonBodyForRegisterNotification.put(
            MODEL_KEY,
            "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"
        )
        jsonBodyForRegisterNotification.put(DEVICE_TOKEN_KEY, deviceToken)
        jsonBodyForRegisterNotification.put(PLATFORM_KEY, ANDROID_PLATFORM_VALUE)

        jsonBodyForRegisterNotification.put(
            OSINFO_KEY,
            "Android version ${android.os.Build.VERSION.RELEASE} SDK${android.os.Build.VERSION.SDK_INT}"
        )

        jsonBodyForRegisterNotification.put(
            DEVICE_NAME_KEY,
            Utilities.getMobileDeviceName(context)
        )

        // The logged event carries the whole body as a string, device token included.
        TrackingService.addEvent(
            ZAEvents.Notification.Notification_Device_Token_Register_API_Called,
            hashMapOf(
                "json body" to jsonBodyForRegisterNotification.toString()
            )
        )

        NetworkConnection.getInstance(context).sendEmberRequestPostJSON(
            1,
            object : API {
                override fun success(json: JSONObject?) {
                    // Any successful response counts as SGS success and marks the token as
                    // registered, even when the status field is not "Success". The status field
                    // only decides whether an insid is saved.
                    sgsCallListener?.onSGSInitialiseSuccess()
                    // The status falls back to an empty string when the response is null or has no
                    // status field, which skips the insid branch.
                    val status = json?.optString("status", "") ?: ""
                    NotificationAccessor.setNotificationTokenRegistrationStatus(context, true)
                    TrackingService.addEvent(
                        ZAEvents.Notification.Notification_Device_Token_Register_Success
                    )
                    if (status.equals("Success", ignoreCase = true)) {
                        // The insid is saved only when it is present and not JSON null. Otherwise
                        // any insid stored by an earlier registration is left as it was.
                        if (json != null && json.has(INSID_KEY) && !json.isNull(INSID_KEY)) {
                            val insId = json.optString(INSID_KEY)
                            SharedPrefHelper.putString(
                                context,
                                R.string.dc_mobileapp_notification_token_registered_cloud_ins_id,
                                insId
                            )
                        }
                    }
                }

                override fun error(errorObject: ErrorObject?) {
                    // The fallback runs on every error, before the SGS checks. If the old endpoint
                    // succeeds, it also marks the token as registered.
                    registerNotificationDeviceTokenWithOldAPI(context, deviceToken)

                    val pref = context.getSharedPreferences(
                        context.getString(R.string.shared_preference_name),
                        Context.MODE_PRIVATE
                    )
                    // The SGS failure is reported only when SGS is configured, the status code is
                    // 404 and the connection is not a cloud one. In every other error case, the
                    // listener gets neither callback.
                    if (pref.getBoolean(context.getString(R.string.is_sgs_configured), false)) {
                        if (errorObject != null && errorObject.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                            if (!Utilities.isCloudConnection(context)) {
                                TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_404_Error_For_Api)
                                sgsCallListener?.onSGSInitialiseFailed(errorObject)
                            }
                        }
                    }
                    // When errorObject is null, the key becomes the string "null" and the value
                    // becomes "Unknown Error".
                    TrackingService.addEvent(
                        ZAEvents.Notification.Notification_Device_Token_Register_Error,
                        hashMapOf(
                            "${errorObject?.errorCode}" to (errorObject?.actualError
                                ?: "Unknown Error")
                        )
                    )
                }
            },
            "emsapi/notification/register",
            "",
            "application/registrationResponse.v1+json",
            jsonBodyForRegisterNotification,
            false
        )
    }

    /**
     * Older register call that sends only model, token and device name as form parameters. Success
     * marks the token as registered. Errors are only tracked, with no further fallback.
     */
    @JvmStatic
    @Deprecated(message = "API is changed in server (build no > 10.1.2232.01). Use the new device token register method - registerDeviceForNewNotification()")
    private fun registerNotificationDeviceTokenWithOldAPI(context: Context, deviceToken: String) {
        val parameter = HashMap<String, String>()
        parameter[MODEL_KEY] = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"
        parameter[DEVICE_TOKEN_KEY] = deviceToken
        parameter[DEVICE_NAME_KEY] = Utilities.getMobileDeviceName(context)
        NetworkConnection.getInstance(context)
            .sendActionRequest(Enums.RequestMethod.POST, object : API {
                override fun success(json: JSONObject?) {
                    NotificationAccessor.setNotificationTokenRegistrationStatus(context, true)
                }

                override fun error(errorObject: ErrorObject?) {
                    TrackingService.addEvent(
                        ZAEvents.Notification.Notification_Device_Token_Register_Error,
                        hashMapOf(
                            "${errorObject?.errorCode}" to (errorObject?.actualError
                                ?: "Unknown Error")
                        )
                    )
                }
            }, "notification/register/android", parameter, false, false)
    }


    /**
     * Builds the unregister body from the same fields as register, minus the device name. It adds
     * the stored insid when there is one.
     */
    @JvmStatic
    private fun unregisterNotificationDeviceTokenWithNewAPI(context: Context, deviceToken: String) {
        val jsonBodyForUnregisterNotification = JSONObject()
        jsonBodyForUnregisterNotification.put(
            MODEL_KEY,
            "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"
        )
        jsonBodyForUnregisterNotification.put(DEVICE_TOKEN_KEY, deviceToken)
        jsonBodyForUnregisterNotification.put(PLATFORM_KEY, ANDROID_PLATFORM_VALUE)
        jsonBodyForUnregisterNotification.put(
            OSINFO_KEY,
            "Android version ${android.os.Build.VERSION.RELEASE} SDK${android.os.Build.VERSION.SDK_INT}"
        )

        // This returns an empty string when no insid was saved, so the key is left out of the
        // body.
        val insid =
            SharedPrefHelper.getInstance(context).getString(
                context.getString(
                    R.string.dc_mobileapp_notification_token_registered_cloud_ins_id
                ), ""
            )
        if (!insid.isNullOrEmpty()) {
            jsonBodyForUnregisterNotification.put(INSID_KEY, insid)
        }

        NetworkConnection.getInstance(context)
            .sendEmberRequestPostJSON(
                1,
                object : API {
                    override fun success(json: JSONObject?) {
                        val status = json?.optString("status", "") ?: ""

                        // Any successful response clears the registration status, whatever the
                        // response contains.
                        NotificationAccessor.setNotificationTokenRegistrationStatus(
                            context,
                            false
                        )
                    }

                    override fun error(errorObject: ErrorObject?) {
                        // Every error falls back to the old unregister endpoint, and the error is
                        // then tracked.
                        unregisterNotificationDeviceTokenWithOldAPI(context, deviceToken)
                        TrackingService.addEvent(
                            ZAEvents.Notification.Notification_Device_Token_Unregister_Error,
                            hashMapOf(
                                "${errorObject?.errorCode}" to (errorObject?.actualError
                                    ?: "Unknown Error")
                            )
                        )
                    }
                },
                "emsapi/notification/unregister",
                "",
                "application/unRegistrationResponse.v1+json",
                jsonBodyForUnregisterNotification,
                false
            )
    }

    /**
     * Older unregister call that sends only the device token.
     */
    @JvmStatic
    @Deprecated(message = "API is changed in server (build no > 10.1.2232.01). Use the new device token unregister method - unregisterDeviceForNewNotification()")
    private fun unregisterNotificationDeviceTokenWithOldAPI(
        context: Context,
        deviceToken: String
    ) {
        val parameter = HashMap<String, String>()
        parameter[DEVICE_TOKEN_KEY] = deviceToken
        NetworkConnection.getInstance(context)
            .sendActionRequest(Enums.RequestMethod.POST, object : API {
                override fun success(json: JSONObject?) {
                    NotificationAccessor.setNotificationTokenRegistrationStatus(context, false)
                }

                override fun error(errorObject: ErrorObject?) {
                    TrackingService.addEvent(
                        ZAEvents.Notification.Notification_Device_Token_Unregister_Error,
                        hashMapOf(
                            "${errorObject?.errorCode}" to (errorObject?.actualError
                                ?: "Unknown Error")
                        )
                    )
                }
            }, "notification/unregister", parameter, false, false)
    }

    /**
     * Public builder for a register body. Unlike the private register call, it takes the device
     * name from the secure setting "bluetooth_name", or uses an empty string when that is null or
     * empty. A null deviceToken makes put remove the key, so the body then has no device_token
     * entry.
     */
    fun getJSONBodyForRegisteringNotification(context: Context, deviceToken: String?): JSONObject? {
        val jsonBodyForRegisterNotification = JSONObject()
        try {
            jsonBodyForRegisterNotification.put(
                MODEL_KEY,
                "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"
            )
            jsonBodyForRegisterNotification.put(DEVICE_TOKEN_KEY, deviceToken)
            jsonBodyForRegisterNotification.put(PLATFORM_KEY, ANDROID_PLATFORM_VALUE)
            jsonBodyForRegisterNotification.put(
                OSINFO_KEY,
                "Android version ${android.os.Build.VERSION.RELEASE} SDK${android.os.Build.VERSION.SDK_INT}"
            )
            // The setting is read twice: once for the null-or-empty check and once for the value
            // itself.
            jsonBodyForRegisterNotification.put(
                DEVICE_NAME_KEY,
                if (!Settings.Secure.getString(
                        context.contentResolver,
                        "bluetooth_name"
                    ).isNullOrEmpty()
                ) Settings.Secure.getString(
                    context.contentResolver,
                    "bluetooth_name"
                ) else ""
            )

        } catch (e: JSONException) {
            // On a JSONException, the fields added so far are still returned rather than null.
            e.printStackTrace()
        }
        return jsonBodyForRegisterNotification
    }

    /**
     * Fetches the token for this app's notification product code, then registers it. An empty
     * token is dropped without an event or a listener callback. A fetch failure is only tracked,
     * and sgsCallListener is never told about it.
     */
    @JvmStatic
    fun registerNotification(context: Context, sgsCallListener: SGSCallListener?) {
        getFCMDeviceTokenAsync(
            context,
            NotificationsUtility.getProductCodeForNotification(context),
            object : NotificationDeviceTokenReceiver {
                override fun onTokenFetchSuccess(token: String) {
                    if (token.isNotEmpty()) {
                        registerNotificationDeviceTokenWithNewAPI(
                            context,
                            token,
                            sgsCallListener
                        )
                    }
                }

                // The exception message may be null, so an empty string is logged in its place.
                override fun onTokenFetchFailure(exception: Exception) {
                    val errorMessage = exception.message ?: ""
                    TrackingService.addEvent(
                        ZAEvents.Notification.FCM_DeviceToken_Fetch_Failure,
                        hashMapOf(
                            "error" to exception.toString(),
                            "error msg" to errorMessage
                        )
                    )
                }
            })
    }

    /**
     * Fetches the token and, only when it is non-empty, starts the server unregister and the local
     * FCM unregister one after the other. The FCM step does not wait for the server reply.
     */
    @JvmStatic
    fun unRegisterNotification(context: Context) {
        getFCMDeviceTokenAsync(
            context,
            NotificationsUtility.getProductCodeForNotification(context),
            object : NotificationDeviceTokenReceiver {
                override fun onTokenFetchSuccess(token: String) {
                    if (token.isNotEmpty()) {
                        unregisterNotificationDeviceTokenWithNewAPI(context, token)
                        // The lambda logs the exception it receives as an FCM unregister failure.
                        unregisterFCM(
                            context,
                            NotificationsUtility.getProductCodeForNotification(context)
                        ) { ex ->
                            TrackingService.addEvent(
                                ZAEvents.Notification.FCM_Unregister_DeviceToken_Failure,
                                hashMapOf(
                                    "EX - unregisterFCMDeviceToken" to ex.toString()
                                )
                            )
                        }
                    }
                }

                // A fetch failure stops both unregister steps and is only tracked.
                override fun onTokenFetchFailure(exception: Exception) {
                    TrackingService.addEvent(
                        ZAEvents.Notification.FCM_DeviceToken_Fetch_Failure,
                        hashMapOf(
                            "Failed while unregister device token" to exception.toString()
                        )
                    )
                }
            })
    }
}
