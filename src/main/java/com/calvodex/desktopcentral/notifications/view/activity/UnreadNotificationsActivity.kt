package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.notifications.framework.NotificationsViewModel
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility

/**
 * The user's unread notifications, newest first. Reading one here marks it read, so it leaves
 * the list.
 */
class UnreadNotificationsActivity : BaseDrawerActivity() {

    private val notificationsLimit = 200
    private var currentUserId = ""
    private var notificationsViewModel: NotificationsViewModel? = null
    private var notificationsRecyclerAdapter: NotificationsRecyclerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.notifications_activity, frameLayout)
        titleText.text = getString(R.string.dc_mobileapp_notifications_view_unread)
        setBackIcon()
        currentUserId = Utilities.getCurrentUserId(this)
        notificationsViewModel = ViewModelProvider(this).get(NotificationsViewModel::class.java)
        notificationsRecyclerAdapter = NotificationsRecyclerAdapter(object : NotificationRecyclerListener {
            override fun onNotificationClicked(intent: Intent) {
                NotificationsUtility.onNotificationClicked(this@UnreadNotificationsActivity, intent)
            }

            override fun tapToReadNotification(notificationId: Int, moduleKey: String, time: String) {
                NotificationsUtility.markNotificationAsRead(this@UnreadNotificationsActivity, currentUserId, notificationId, moduleKey, time)
            }

            override fun onNotificationLinkClicked(link: String) {
                NotificationsUtility.onNotificationLinkClicked(this@UnreadNotificationsActivity, link)
            }

            override fun loadMoreNotifications() {
                observe((notificationsRecyclerAdapter?.itemCount ?: 0) + notificationsLimit)
            }
        })
        findViewById<RecyclerView>(R.id.notificationsRecycler).apply {
            layoutManager = LinearLayoutManager(this@UnreadNotificationsActivity)
            adapter = notificationsRecyclerAdapter
        }
        observe(notificationsLimit)
    }

    private fun observe(count: Int) {
        notificationsViewModel?.getUnreadNotifications(currentUserId, count)?.observe(this) { notifications ->
            notificationsRecyclerAdapter?.setData(notifications)
            findViewById<RelativeLayout>(R.id.emptyRecyclerView).visibility = if (notifications.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun isRootNavigationActivity(): Boolean = false

    override fun onCustomerChanged() {
        finish()
    }

    override fun shouldVoiceFabBeVisible(): Boolean = false
}
