/*
 * Receives an alarm that FeedbackKit scheduled and posts one notification built from the intent's
 * extras. Tapping it starts the app's launch activity with extras to open the feedback screen and
 * to say whether an inactivity reminder caused it.
 */
package com.calvodex.uem.feedbackkit

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

/**
 * Shows a reminder that FeedbackKit scheduled; tapping it opens the app's feedback screen.
 */
class FeedbackReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Without a launch intent, no notification is posted.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        launch.putExtra(OPEN_FEEDBACK_SCREEN, true)
            .putExtra(FROM_INACTIVITY_NOTIFICATION, intent.getBooleanExtra(FROM_INACTIVITY, false))
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O on; creating an existing one again keeps its
            // importance setting.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Feedback", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(intent.getIntExtra(SMALL_ICON, context.applicationInfo.icon))
            .setContentTitle(intent.getStringExtra(TITLE))
            .setContentText(intent.getStringExtra(MESSAGE))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        // A fixed id, so a new reminder replaces one that is still shown.
        manager.notify(CHANNEL_ID.hashCode(), notification)
    }

    internal companion object {
        const val CHANNEL_ID = "feedback_reminders"
        const val TITLE = "title"
        const val MESSAGE = "message"
        const val SMALL_ICON = "small_icon"
        const val FROM_INACTIVITY = "from_inactivity"
        const val OPEN_FEEDBACK_SCREEN = "open_feedback_screen"
        const val FROM_INACTIVITY_NOTIFICATION = "from_inactivity_notification"
    }
}
