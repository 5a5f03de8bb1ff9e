/*
 * Reads and writes the notifications table through the singleton NotificationDatabase. Each
 * LiveData getter wraps a query lambda in a QueryLiveData kept in a weak set. Observing it runs
 * the query on a shared single-thread executor, and every insert or mark-as-read calls changed()
 * so that observed queries run again. The count and write methods run on the caller's thread.
 */
package com.calvodex.notificationlibrary.persistence

import android.content.ContentValues
import android.database.Cursor
import androidx.lifecycle.LiveData
import com.calvodex.notificationlibrary.persistence.NotificationDatabase.Companion.COLUMN_DATA
import com.calvodex.notificationlibrary.persistence.NotificationDatabase.Companion.COLUMN_ID
import com.calvodex.notificationlibrary.persistence.NotificationDatabase.Companion.COLUMN_MODULE_ID
import com.calvodex.notificationlibrary.persistence.NotificationDatabase.Companion.COLUMN_READ
import com.calvodex.notificationlibrary.persistence.NotificationDatabase.Companion.COLUMN_TIME
import com.calvodex.notificationlibrary.persistence.NotificationDatabase.Companion.COLUMN_USER_ID
import com.calvodex.notificationlibrary.persistence.NotificationDatabase.Companion.TABLE
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.Executors

/**
 * Queries and writes of the notification table. Lists come newest first; the LiveData results
 * load on a worker thread while observed and load again after every write.
 */
class NotificationDao internal constructor(private val database: NotificationDatabase) {

    /**
     * Weak keys let a query leave the set once nothing holds its LiveData; access is locked
     * because writes may come from any thread.
     */
    private val liveQueries: MutableSet<QueryLiveData<*>> = Collections.newSetFromMap(WeakHashMap())

    private inner class QueryLiveData<T>(private val query: () -> T) : LiveData<T>() {
        // Runs the query whenever the LiveData gains an active observer, so a screen coming back
        // sees writes made while it was away.
        override fun onActive() {
            refresh()
        }

        fun refresh() {
            // postValue hands the result to the main thread; results posted faster than it
            // dispatches them collapse to the latest.
            executor.execute { postValue(query()) }
        }
    }

    private fun <T> live(query: () -> T): LiveData<T> =
        QueryLiveData(query).also { synchronized(liveQueries) { liveQueries.add(it) } }

    private fun changed() {
        // Copies the active ones under the lock and refreshes them outside it; inactive ones catch
        // up in onActive.
        val active = synchronized(liveQueries) { liveQueries.filter { it.hasActiveObservers() } }
        active.forEach { it.refresh() }
    }

    fun getNotifications(userId: String): LiveData<List<Notification>> =
        live { query("$COLUMN_USER_ID = ?", arrayOf(userId), null) }

    fun getNotifications(userId: String, count: Int): LiveData<List<Notification>> =
        live { query("$COLUMN_USER_ID = ?", arrayOf(userId), count) }

    fun getUnreadNotifications(userId: String, count: Int): LiveData<List<Notification>> =
        live { query("$COLUMN_USER_ID = ? AND $COLUMN_READ = 0", arrayOf(userId), count) }

    fun getUnreadNotificationsCount(userId: String): LiveData<Int> = live { unreadCount(userId) }

    /**
     * Blocking count on the caller's thread; 0 when the cursor has no row.
     */
    fun unreadCount(userId: String): Int =
        database.readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM $TABLE WHERE $COLUMN_USER_ID = ? AND $COLUMN_READ = 0", arrayOf(userId)
        ).use { if (it.moveToFirst()) it.getInt(0) else 0 }

    fun count(userId: String): Int =
        database.readableDatabase.rawQuery("SELECT COUNT(*) FROM $TABLE WHERE $COLUMN_USER_ID = ?", arrayOf(userId))
            .use { if (it.moveToFirst()) it.getInt(0) else 0 }

    fun insert(notification: Notification) {
        val values = ContentValues().apply {
            put(COLUMN_MODULE_ID, notification.moduleId)
            put(COLUMN_DATA, notification.data)
            put(COLUMN_USER_ID, notification.userId)
            put(COLUMN_TIME, notification.time)
            put(COLUMN_READ, if (notification.read) 1 else 0)
        }
        // insert returns the new row id, or -1 when the insert fails, and that value becomes
        // notificationID.
        notification.notificationID = database.writableDatabase.insert(TABLE, null, values).toInt()
        changed()
    }

    fun markAsRead(notificationId: Int, userId: String) {
        val values = ContentValues().apply { put(COLUMN_READ, 1) }
        // Both id and user must match, so an id of another user updates nothing; changed() still
        // runs.
        database.writableDatabase.update(TABLE, values, "$COLUMN_ID = ? AND $COLUMN_USER_ID = ?", arrayOf(notificationId.toString(), userId))
        changed()
    }

    fun markAllAsRead(userId: String) {
        val values = ContentValues().apply { put(COLUMN_READ, 1) }
        database.writableDatabase.update(TABLE, values, "$COLUMN_USER_ID = ?", arrayOf(userId))
        changed()
    }

    private fun query(selection: String, args: Array<String>, limit: Int?): List<Notification> =
        database.readableDatabase.query(
            TABLE, null, selection, args, null, null, "$COLUMN_TIME DESC, $COLUMN_ID DESC", limit?.toString()
        ).use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.toNotification() else null }.toList() }

    private fun Cursor.toNotification(): Notification =
        Notification(
            getInt(getColumnIndexOrThrow(COLUMN_MODULE_ID)),
            getString(getColumnIndexOrThrow(COLUMN_DATA)),
            getString(getColumnIndexOrThrow(COLUMN_USER_ID)),
            getLong(getColumnIndexOrThrow(COLUMN_TIME))
        ).also {
            it.notificationID = getInt(getColumnIndexOrThrow(COLUMN_ID))
            // Any non-zero stored value reads as true.
            it.read = getInt(getColumnIndexOrThrow(COLUMN_READ)) != 0
        }

    private companion object {
        /**
         * Shared by every DAO, it runs queries one at a time in the order they were queued.
         */
        val executor = Executors.newSingleThreadExecutor()
    }
}
