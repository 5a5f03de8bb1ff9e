/*
 * Turns one push message into a system notification. It reads the module id and skips the message
 * when the app's callback returns true for it. Otherwise it makes sure the channel exists and
 * posts a notification whose tap runs the app's pending intent with the message data.
 * BuilderData.appDetails must be set first.
 */
package com.calvodex.uem.notificationcore.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.calvodex.uem.framework.notifications.RemoteMessageWrapper
import com.calvodex.uem.notificationcore.builder.BuilderData

/**
 * Shows a push message as a system notification that opens its screen, unless the message's
 * module is one the user has no role for.
 */
class NotificationCoreReceiver(private val context: Context) {

    fun showNotification(message: RemoteMessageWrapper) {
        val appDetails = BuilderData.appDetails
        // A missing or non-numeric moduleId becomes 0, which is then passed to the callback like
        // any other id.
        val moduleId = message.data["moduleId"]?.toIntOrNull() ?: 0
        // A true answer drops the message without any notice.
        if (appDetails.isNotifyPermissionsGiven(moduleId)) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8.0; creating the same channel id again does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, appDetails.appName(), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // Every data entry is copied as a string, so the opened screen gets the same keys as the
        // message.
        val extras = Bundle().apply { message.data.forEach { (key, value) -> putString(key, value) } }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(appDetails.getAppIcon())
            .setContentTitle(message.title ?: message.data["title"] ?: appDetails.appName())
            .setContentText(message.body ?: message.data["message"])
            .setAutoCancel(true)
            .setContentIntent(appDetails.getPendingIntent(context, extras))
            .build()
        // The id is the hash of the message id, or of the send time when there is none, so a
        // repeated message id replaces the earlier notification instead of adding one.
        manager.notify((message.messageId ?: message.sentTime.toString()).hashCode(), notification)
    }

    private companion object {
        const val CHANNEL_ID = "uem_notifications"
    }
}
