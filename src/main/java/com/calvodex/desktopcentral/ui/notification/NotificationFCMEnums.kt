/*
 * Four Firebase Cloud Messaging configurations, one per product variant, each carrying the project
 * id, app id and API key that the NotificationFCMData interface requires. The companion picks
 * between the two plain variants from whether the connection is cloud or not.
 */
package com.calvodex.desktopcentral.ui.notification

import com.calvodex.uem.notificationcore.constants.NotificationFCMData

enum class NotificationFCMEnums(
    val code: String,
    override val projectId: String,
    override val appId: String,
    override val apiKey: String
) : NotificationFCMData {

    EC(
        code = "EC",
        projectId = "YOUR_FIREBASE_PROJECT_ID_EC",
        appId = "YOUR_FIREBASE_APP_ID_EC",
        apiKey = "YOUR_FIREBASE_API_KEY_EC"
    ),

    EC_CLOUD(
        code = "EC Cloud",
        projectId = "YOUR_FIREBASE_PROJECT_ID_EC_CLOUD",
        appId = "YOUR_FIREBASE_APP_ID_EC_CLOUD",
        apiKey = "YOUR_FIREBASE_API_KEY_EC_CLOUD"
    ),

    EC_MSP(
        code = "EC MSP",
        projectId = "YOUR_FIREBASE_PROJECT_ID_EC_MSP",
        appId = "YOUR_FIREBASE_APP_ID_EC_MSP",
        apiKey = "YOUR_FIREBASE_API_KEY_EC_MSP"
    ),

    EC_MSP_CLOUD(
        code = "EC MSP Cloud",
        projectId = "YOUR_FIREBASE_PROJECT_ID_EC_MSP_CLOUD",
        appId = "YOUR_FIREBASE_APP_ID_EC_MSP_CLOUD",
        apiKey = "YOUR_FIREBASE_API_KEY_EC_MSP_CLOUD"
    );

    companion object {

        /**
         * Only EC or EC_CLOUD can come back from here, with true giving EC_CLOUD, so neither MSP
         * entry is ever chosen by this method.
         */
        fun getCurrentProductEnum(isCloudConnection: Boolean): NotificationFCMEnums {
            return when (isCloudConnection) {
                true -> EC_CLOUD
                else -> EC
            }
        }
    }
}
