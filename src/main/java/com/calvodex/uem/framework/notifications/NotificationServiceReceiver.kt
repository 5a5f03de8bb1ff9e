/*
 * Declares the callback the Application implements to hear from the push service, and the value
 * type a push message is carried in between the service, the database and that callback.
 */
package com.calvodex.uem.framework.notifications

/**
 * Implemented by the Application: the push service hands it each message and tells it when the
 * device's push token changed.
 */
interface NotificationServiceReceiver {
    fun onMessageReceivedInService(message: RemoteMessageWrapper)

    fun onTokenUpdated()
}

/**
 * One push message: its id, send time, the notification's title and text, its data, and whether
 * the user has read it in the notification list.
 */
data class RemoteMessageWrapper(
    val messageId: String?,
    val sentTime: Long,
    val title: String?,
    val body: String?,
    val data: Map<String, String>,
    val isRead: Boolean = false
)
