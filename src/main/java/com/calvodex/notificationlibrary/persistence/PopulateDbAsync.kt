/*
 * Inserts one notification in doInBackground; the insert sets its notificationID and reloads
 * observed queries.
 */
package com.calvodex.notificationlibrary.persistence

import android.content.Context
import android.os.AsyncTask

/**
 * Stores a received notification off the main thread.
 */
@Suppress("DEPRECATION")
class PopulateDbAsync(context: Context, private val notification: Notification) : AsyncTask<Void, Void, Void>() {

    /**
     * Fetched at construction, so the database helper exists before the task runs.
     */
    private val dao = NotificationDatabase.getDatabase(context).notificationDao()

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): Void? {
        dao.insert(notification)
        return null
    }
}
