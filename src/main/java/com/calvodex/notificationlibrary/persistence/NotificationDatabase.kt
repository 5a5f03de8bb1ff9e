/*
 * SQLiteOpenHelper for the notification table. One process-wide instance, created through
 * getDatabase, owns the single NotificationDao, so every write reaches every live query.
 */
package com.calvodex.notificationlibrary.persistence

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's notification store: one SQLite table of notifications per user.
 */
class NotificationDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Built with the helper, so the DAO and its live-query set exist once per process.
     */
    private val dao = NotificationDao(this)

    fun notificationDao(): NotificationDao = dao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COLUMN_MODULE_ID INTEGER NOT NULL, " +
                    "$COLUMN_DATA TEXT NOT NULL, $COLUMN_USER_ID TEXT NOT NULL, $COLUMN_TIME INTEGER NOT NULL, $COLUMN_READ INTEGER NOT NULL DEFAULT 0)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table, so stored notifications are lost.
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    companion object {
        private const val DATABASE_NAME = "notifications.db"
        private const val DATABASE_VERSION = 1
        internal const val TABLE = "notifications"
        internal const val COLUMN_ID = "notification_id"
        internal const val COLUMN_MODULE_ID = "module_id"
        internal const val COLUMN_DATA = "data"
        internal const val COLUMN_USER_ID = "user_id"
        internal const val COLUMN_TIME = "time"
        internal const val COLUMN_READ = "read"

        @Volatile
        private var instance: NotificationDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): NotificationDatabase =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two threads from each creating a helper;
                // the application context keeps no Activity alive.
                instance ?: NotificationDatabase(context.applicationContext).also { instance = it }
            }
    }
}
