/*
 * Firebase messaging service that copies each incoming RemoteMessage, including its notification
 * fields, into library wrapper objects and hands them to the application object. Messages are
 * delivered only when the Application class implements NotificationServiceReceiver. Otherwise they
 * are dropped here, and the Boolean that onMessageReceived returns is ignored.
 */
package com.calvodex.notificationlibrary

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class NotificationService : FirebaseMessagingService() {
    /**
     * When the message has no notification payload, a NotificationWrapper with every field null is
     * still passed on.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        (applicationContext.applicationContext as? NotificationServiceReceiver)?.onMessageReceived(RemoteMessageWrapper(
                message.from,
                message.data,
                message.collapseKey,
                message.messageId,
                message.messageType,
                NotificationWrapper(
                    message.notification?.body,
                    message.notification?.bodyLocalizationArgs,
                    message.notification?.bodyLocalizationKey,
                    message.notification?.clickAction,
                    message.notification?.color,
                    message.notification?.icon,
                    message.notification?.link,
                    message.notification?.sound,
                    message.notification?.tag,
                    message.notification?.title,
                    message.notification?.titleLocalizationArgs,
                    message.notification?.titleLocalizationKey
                ),
            message.sentTime,
            message.to,
            message.ttl
        ))
    }

    /**
     * A token refresh goes only to the superclass. The stored token and onTokenUpdated change only
     * through fetchFCMDeviceTokenAsync.
     */
    override  fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
