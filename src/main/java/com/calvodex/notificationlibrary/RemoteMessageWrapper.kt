package com.calvodex.notificationlibrary

/**
 * A push message as the receiving Application sees it, copied field by field from the messaging
 * service's message so that the app does not depend on that class.
 */
data class RemoteMessageWrapper(
    val from: String?,
    val data: Map<String, String>?,
    val collapseKey: String?,
    val messageId: String?,
    val messageType: String?,
    val notification: NotificationWrapper?,
    val sentTime: Long,
    val to: String?,
    val ttl: Int
)
