package com.calvodex.desktopcentral.notifications.framework

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calvodex.notificationlibrary.persistence.Notification
import com.calvodex.notificationlibrary.persistence.NotificationDao
import com.calvodex.notificationlibrary.persistence.NotificationDatabase

/**
 * Takes the Application rather than an activity, so the database handle kept here does not hold a
 * screen context.
 */
class NotificationsViewModel(application: Application) : AndroidViewModel(application) {

    private val notificationDao: NotificationDao = NotificationDatabase.getDatabase(application).notificationDao()

    /**
     *  Method for getting all notifications from database
     */
    fun getAllNotifications(userId: String): LiveData<List<Notification>> {
        return notificationDao.getNotifications(userId)
    }

    /**
     *  Method for getting specific count of notifications from database
     */
    fun getNotifications(userId: String, count : Int): LiveData<List<Notification>> {
        // Same DAO method name as the full query; the extra count argument selects the limited
        // overload.
        return notificationDao.getNotifications(userId, count)
    }

    /**
     *  Method for getting specific count of the un-read notifications from database
     */
    fun getUnreadNotifications(userId: String, count : Int): LiveData<List<Notification>> {
        return notificationDao.getUnreadNotifications(userId, count)
    }
}
