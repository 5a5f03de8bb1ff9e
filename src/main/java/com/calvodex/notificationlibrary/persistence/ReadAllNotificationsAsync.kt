/*
 * Runs markAllAsRead for one user in doInBackground; observed unread counts and lists then reload.
 */
package com.calvodex.notificationlibrary.persistence

import android.content.Context
import android.os.AsyncTask

/**
 * Marks every notification of the user as read, off the main thread.
 */
@Suppress("DEPRECATION")
class ReadAllNotificationsAsync(context: Context, private val userId: String) : AsyncTask<Void, Void, Void>() {

    /**
     * Taken at construction from the process-wide database, so the task never opens its own.
     */
    private val dao = NotificationDatabase.getDatabase(context).notificationDao()

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): Void? {
        dao.markAllAsRead(userId)
        return null
    }
}
