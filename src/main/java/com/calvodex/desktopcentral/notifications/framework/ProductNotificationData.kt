/*
 * Wraps a notification id and its NotificationData, fixes the product group and channel, and reads
 * the exception flag, description and severity from the JSON payload once at construction.
 */
package com.calvodex.desktopcentral.notifications.framework

import org.json.JSONObject

class ProductNotificationData(
    val notificationId: Int,
    val notificationData: NotificationData,
    payload: JSONObject
) {

    companion object {
        const val payloadKey = "prod"
    }

    val groupName = GroupName.PRODUCT

    val channel = ChannelName.PRODUCT

    /**
     * A missing key yields false here and empty strings below, so construction does not throw on a
     * sparse payload.
     */
    val isException: Boolean = payload.optBoolean("isException")

    val description: String = payload.optString("Description", "")

    val severity: String = payload.optString("Severity", "")

}
