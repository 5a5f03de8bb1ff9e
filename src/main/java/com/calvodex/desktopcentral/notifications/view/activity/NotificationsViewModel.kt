/*
 * Exposes stored notifications as LiveData, filtered by user id and allowed module ids, by passing
 * each request straight to the notification DAO.
 */
package com.calvodex.desktopcentral.notifications.view.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calvodex.notificationlibrary.persistence.Notification
import com.calvodex.notificationlibrary.persistence.NotificationDao
import com.calvodex.notificationlibrary.persistence.NotificationDatabase

class NotificationsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built from the application context rather than an activity, so the DAO can be kept for the
     * whole life of the view model.
     */
    private val notificationDao: NotificationDao = NotificationDatabase.getDatabase(application).notificationDao()

    fun getAllNotifications(userId: String, validModules: List<Int>) : LiveData<List<Notification>> {
        return notificationDao.getNotifications(userId, validModules)
    }

    /**
     * Uses the same filters as getAllNotifications, and passes count on to the DAO's
     * three-argument overload.
     */
    fun getNotifications(userId: String, validModules: List<Int>, count: Int) : LiveData<List<Notification>> {
        return notificationDao.getNotifications(userId, validModules, count)
    }
}
