/*
 * Thin front over the singleton DAO for screens: a live unread count and a blocking emptiness
 * check.
 */
package com.calvodex.notificationlibrary.persistence

import android.app.Application
import androidx.lifecycle.LiveData

/**
 * What the screens ask of the notification store.
 */
class NotificationRepository(application: Application) {

    private val notificationDao = NotificationDatabase.getDatabase(application).notificationDao()

    /**
     * Reloads on its own after each write made through the DAO.
     */
    fun getUnreadNotificationsCountLive(userId: String): LiveData<Int> = notificationDao.getUnreadNotificationsCount(userId)

    /**
     * Reads the database: call it off the main thread.
     */
    fun isNotificationEmpty(userId: String): Boolean = notificationDao.count(userId) == 0
}
