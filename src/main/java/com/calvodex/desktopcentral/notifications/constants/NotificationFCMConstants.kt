/*
 * Lists the Firebase Cloud Messaging settings for each product edition: eight enum entries, one
 * on-premises and one cloud entry for each of four products. Each entry carries a display code, an
 * app name that is unique among the entries, a project id, an app id, a string resource holding
 * the API key, and a sender id.
 */
package com.calvodex.desktopcentral.notifications.constants

import androidx.annotation.StringRes
import com.calvodex.desktopcentral.R

class NotificationFCMConstants {
    companion object {
        const val scope: String = "FCM"
    }

    /**
     * apikey is a resource id, not the key itself, so it must be resolved through a Context before
     * use. The other five values are plain strings.
     */
    enum class NotificationFCMEnums constructor(val code: String,
                                                val uniqueFirebaseAppName: String,
                                                val projectId: String,
                                                val appId: String,
                                                @StringRes val apikey: Int,
                                                val senderId: String) {
        /**
         * Code values can contain spaces, e.g. "EC MSP Cloud", so they differ from the enum
         * constant names that name() and valueOf work with.
         */
        EC ("EC", "EndpointCentral", "YOUR_EC_PROJECT_ID", "YOUR_EC_APP_ID", R.string.dc_mobileapp_fcm_ec_apiKey, "YOUR_EC_SENDER_ID"),
        ECCloud ("EC Cloud", "EndpointCentral Cloud", "YOUR_EC_CLOUD_PROJECT_ID", "YOUR_EC_CLOUD_APP_ID", R.string.dc_mobileapp_fcm_eccloud_apiKey, "YOUR_EC_CLOUD_SENDER_ID"),
        ECMSP ("EC MSP", "EndpointCentral MSP", "YOUR_EC_MSP_PROJECT_ID", "YOUR_EC_MSP_APP_ID", R.string.dc_mobileapp_fcm_ecmsp_apiKey, "YOUR_EC_MSP_SENDER_ID"),
        ECMSPCloud ("EC MSP Cloud", "EndpointCentral MSP Cloud", "YOUR_EC_MSP_CLOUD_PROJECT_ID", "YOUR_EC_MSP_CLOUD_APP_ID", R.string.dc_mobileapp_fcm_ecmspcloud_apiKey, "YOUR_EC_MSP_CLOUD_SENDER_ID"),
        PMP ("PMP", "PatchManagerPlus", "YOUR_PMP_PROJECT_ID", "YOUR_PMP_APP_ID", R.string.dc_mobileapp_fcm_pmp_apiKey, "YOUR_PMP_SENDER_ID"),
        PMPCloud ("PMP Cloud", "PatchManagerPlus Cloud", "YOUR_PMP_CLOUD_PROJECT_ID", "YOUR_PMP_CLOUD_APP_ID", R.string.dc_mobileapp_fcm_pmpcloud_apiKey, "YOUR_PMP_CLOUD_SENDER_ID"),
        RAP ("RAP", "RemoteAccessPlus", "YOUR_RAP_PROJECT_ID", "YOUR_RAP_APP_ID", R.string.dc_mobileapp_fcm_rap_apiKey, "YOUR_RAP_SENDER_ID"),
        RAPCloud ("RAP Cloud", "RemoteAccessPlus Cloud", "YOUR_RAP_CLOUD_PROJECT_ID", "YOUR_RAP_CLOUD_APP_ID", R.string.dc_mobileapp_fcm_rapcloud_apiKey, "YOUR_RAP_CLOUD_SENDER_ID")
    }
}
