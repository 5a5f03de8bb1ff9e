/*
 * Pairs the shared notification data with marketing fields read from a JSON payload, and sets its
 * group and channel to the marketing values.
 */
package com.calvodex.desktopcentral.notifications.framework

import androidx.compose.runtime.internal.StabilityInferred
import com.calvodex.desktopcentral.notifications.constants.NotificationPayloadKeyConstants
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class MarketingNotificationData(
    val notificationData: NotificationData,
    payload: JSONObject
) {
    companion object {
        const val moduleIdKey: String = "MARKETING_NOTIFICATION"
        const val payloadKey: String = "mktg"
    }
    val groupName:GroupName = GroupName.MARKETING

    val channel:ChannelName = ChannelName.MARKETING

    /**
     * optString gives an empty string for a missing key, so a payload without "img_url" yields an
     * empty imageURL, which LoadMarketingNotification treats as no image.
     */
    val contentURL:String=payload.optString(NotificationPayloadKeyConstants.MKTG_CONTENT_URL_KEY)
    val imageURL:String=payload.optString(NotificationPayloadKeyConstants.MKTG_IMG_URL_KEY)
}
