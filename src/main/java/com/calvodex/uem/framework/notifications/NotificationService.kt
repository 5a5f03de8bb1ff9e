/*
 * Takes push messages and token changes from Firebase Cloud Messaging and passes them on. A
 * message is saved through NotificationDBAccessor, then handed to the Application if it implements
 * NotificationServiceReceiver. A new token is stored first, which marks the device unregistered
 * when the token changed, and only then is the receiver told.
 */
package com.calvodex.uem.framework.notifications

import com.calvodex.uem.framework.notifications.database.NotificationDBAccessor
import com.calvodex.uem.framework.notifications.persistence.NotificationPersistenceHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The push service: keeps each message in the notification database and hands it to the
 * Application; a new device token is stored and reported so that it is registered again.
 */
class NotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val wrapper = RemoteMessageWrapper(
            message.messageId, message.sentTime, message.notification?.title, message.notification?.body, message.data
        )
        // Saving before the callback lets a list read inside the receiver already include this
        // message.
        NotificationDBAccessor.saveNotification(wrapper)
        (applicationContext as? NotificationServiceReceiver)?.onMessageReceivedInService(wrapper)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        NotificationPersistenceHelper.setDeviceToken(token)
        (applicationContext as? NotificationServiceReceiver)?.onTokenUpdated()
    }
}
