package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Intent

/**
 * Interface for adding events from NotificationsRecyclerAdapter
 */
interface NotificationRecyclerListener {
    /**
     * For navigating to respective intent for the clicked notification
     */
    fun onNotificationClicked(intent: Intent)

    /**
     * For marking the notification as already read
     *
     * [notificationId] - notification id of the clicked notification
     * [moduleKey] - moduleKey of the clicked notification
     * [time] - time of the clicked notification
     */
    fun tapToReadNotification(notificationId: Int, moduleKey: String, time: String)

    /**
     * For opening website of the deep link
     *
     * [link] - deep link URL of the notification
     */
    fun onNotificationLinkClicked(link: String)

    /**
     * For loading more notifications
     */
    fun loadMoreNotifications()

}
