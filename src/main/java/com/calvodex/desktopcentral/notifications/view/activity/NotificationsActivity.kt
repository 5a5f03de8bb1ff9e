/*
 * Shows the current user's stored notifications in a list, with a menu for viewing unread items,
 * marking all as read and opening settings. onCreate first resolves the user id, then builds the
 * adapter and starts observing the view model's notification LiveData, which refills the adapter
 * and toggles the empty-state view on each change. The first load asks for 200 items, and each
 * load-more request from the adapter asks for the current count plus 200. Launch extras decide
 * whether a drawer notification is marked read and which tracking event is sent.
 */
package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.notifications.framework.NotificationsViewModel
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.notificationlibrary.persistence.NotificationRepository
import com.calvodex.notificationlibrary.persistence.ReadAllNotificationsAsync
import com.zoho.apptics.analytics.ZAEvents
import kotlin.concurrent.thread

class NotificationsActivity : BaseDrawerActivity() {

    /**
     * Stays null until setupNotificationsAdapter runs in onCreate, so the observers reach it
     * through safe calls.
     */
    var notificationsRecyclerAdapter: NotificationsRecyclerAdapter? = null
    private var notificationsViewModel: NotificationsViewModel? = null
    /**
     * Page size for loading: the first query asks for 200 items, and a load-more with 200 items
     * already shown asks for 400.
     */
    private val notificationsLimit = 200
    /**
     * Empty until onCreate fills it, so every repository and view model query must run after that
     * assignment.
     */
    var currentUserId = ""

    /**
     * Bound to this activity in onCreate and handed to the snackbar helpers in onCreate and
     * onResume.
     */
    val builder: ErrorMessageBuilder = ErrorMessageBuilder()

    /**
     * Set from the launch extras in onCreate and read by trackNotifications, where the side-menu
     * flag is checked first.
     */
    private var isThroughNotificationSideMenu: Boolean = false
    private var isThroughNotificationDrawer: Boolean = false

    /**
     * Runs on each onCreateOptionsMenu call and keeps the unread-related items in step with the
     * repository's live unread count for currentUserId.
     */
    private fun checkAndSetupMenuOptions(menu: Menu?) {
        // Settings Option is only available for Onpremise
        if (!Utilities.isCloudConnection(this@NotificationsActivity)) {
            // The settings item is only made visible here, for non-cloud connections; otherwise it
            // stays as the menu resource declares it.
            menu?.findItem(R.id.settings)?.isVisible = true
        }
        // Setting up view_unread_notifications and mark_all_as_read to be enabled / disabled based on whether unread notifications exist
        val unReadNotificationsLiveCount =
            NotificationRepository(application).getUnreadNotificationsCountLive(currentUserId)
        // The observer is tied to this activity's lifecycle and re-runs on every change of the
        // count, so the menu updates without being rebuilt.
        unReadNotificationsLiveCount.observe(this@NotificationsActivity) { unreadCount ->
            if (unreadCount > 0) {
                menu?.findItem(R.id.view_unread_notifications)?.title =
                    StringHelper.fromHtml("<font color='#000000'>${getString(R.string.dc_mobileapp_notifications_view_unread)}</font>")
                menu?.findItem(R.id.mark_all_as_read)?.title =
                    StringHelper.fromHtml("<font color='#000000'>${getString(R.string.dc_mobileapp_notifications_mark_all_read)}</font>")
                menu?.findItem(R.id.view_unread_notifications)?.isEnabled = true
                menu?.findItem(R.id.mark_all_as_read)?.isEnabled = true
            } else {
                menu?.findItem(R.id.view_unread_notifications)?.title =
                    StringHelper.fromHtml("<font color='#cccccc'>${getString(R.string.dc_mobileapp_notifications_view_unread)}</font>")
                menu?.findItem(R.id.mark_all_as_read)?.title =
                    StringHelper.fromHtml("<font color='#cccccc'>${getString(R.string.dc_mobileapp_notifications_mark_all_read)}</font>")
                menu?.findItem(R.id.view_unread_notifications)?.isEnabled = false
                menu?.findItem(R.id.mark_all_as_read)?.isEnabled = false
            }
        }
    }

    /**
     * Sets the toolbar title and a 40dp left margin converted to pixels by screen density, e.g.
     * 80px at density 2.0. The cast needs titleText to sit in a RelativeLayout and throws
     * otherwise.
     */
    private fun setTitleText(){
        titleText.text = getString(R.string.dc_mobileapp_notifications_title)
        val marginLeft =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics)
                .toInt()
        val layoutParams: RelativeLayout.LayoutParams = titleText.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(marginLeft, 0, 0, 0)
        // Reassigning the params is what makes the view apply the new margin.
        titleText.layoutParams = layoutParams
    }

    private fun setupNotificationsAdapter(){
        // The listener routes adapter events back to this activity: paging, notification clicks,
        // link clicks and tap-to-read.
        notificationsRecyclerAdapter = NotificationsRecyclerAdapter(object : NotificationRecyclerListener {
            override fun loadMoreNotifications() {
                // Asks the view model for a larger window than is shown now, e.g. 200 items shown
                // gives a request for 400. Each call registers another observer on the returned
                // LiveData.
                val notificationsLiveList =
                    notificationsViewModel?.getNotifications(
                        currentUserId, (notificationsRecyclerAdapter?.itemCount ?: 0) + notificationsLimit
                    )
                // Null lists are ignored, so the adapter keeps its previous data until a real list
                // arrives.
                notificationsLiveList?.observe(this@NotificationsActivity) { notificationsList ->
                    if (notificationsList != null) {
                        notificationsRecyclerAdapter?.setData(notificationsList)
                        // Showing emptyRecyclerView View if the notifications list is empty, else hide it
                        if (notificationsRecyclerAdapter?.itemCount ?: 0 != 0) {
                            findViewById<RelativeLayout>(com.calvodex.administrator.desktopcentral.R.id.emptyRecyclerView).visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(com.calvodex.administrator.desktopcentral.R.id.emptyRecyclerView).visibility = View.VISIBLE
                        }
                    }
                }

            }

            override fun onNotificationClicked(intent: Intent) {
                NotificationsUtility.onNotificationClicked(this@NotificationsActivity, intent)
            }

            override fun onNotificationLinkClicked(link: String) {
                NotificationsUtility.onNotificationLinkClicked(this@NotificationsActivity, link)
            }

            // This path passes the item's time along; the drawer path in onCreate uses the call
            // without it.
            override fun tapToReadNotification(notificationId: Int, moduleKey: String, time: String) {
                NotificationsUtility.markNotificationAsRead(this@NotificationsActivity, currentUserId, notificationId, moduleKey, time)
            }
        })
        // Lays the list out vertically and attaches the adapter built above.
        findViewById<RecyclerView>(com.calvodex.administrator.desktopcentral.R.id.notificationsRecycler).apply {
            layoutManager = LinearLayoutManager(this@NotificationsActivity)
            adapter = notificationsRecyclerAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen content is inflated into the frame supplied by the drawer base class.
        layoutInflater.inflate(R.layout.notifications_activity, frameLayout)
        setTitleText()
        builder.setDisplaySnackBarActivity(this@NotificationsActivity)
        // Must run before the adapter setup and the first load, since both query by this id.
        currentUserId = Utilities.getCurrentUserId(this@NotificationsActivity)
        notificationsViewModel = ViewModelProvider(this).get(NotificationsViewModel::class.java)
        setupNotificationsAdapter()
        populateNotifications()

        // Reading whether the activity was opened from the side menu or the notification drawer
        isThroughNotificationSideMenu = intent.getBooleanExtra("Through_Notification_Side_Menu", false)
        // Each extra is removed after it is read, so later reads of this intent in this instance
        // no longer see it.
        intent.removeExtra("Through_Notification_Side_Menu")
        isThroughNotificationDrawer = intent.getBooleanExtra("Through_Notification_Drawer", false)
        intent.removeExtra("Through_Notification_Drawer")

        // Checking if this Activity is running as a result of clicking a push notification from the notification drawer
        val recievedNotificationId = intent.getIntExtra("Notification_ID", -1)
        intent.removeExtra("Notification_ID")
        // Falls back to "Unknown" when absent; the same value is used for marking the notification
        // read and for tracking.
        val moduleKey = intent.getStringExtra("Module_key") ?: "Unknown"
        intent.removeExtra("Module_key")

        // Marking the notification as read if NotificationsActivity was opened through the notification drawer
        if (isThroughNotificationDrawer && recievedNotificationId != -10) {
            NotificationsUtility.markNotificationAsRead(this@NotificationsActivity, currentUserId, recievedNotificationId, moduleKey)
        }

        val repository = NotificationRepository(application)
        // The emptiness check runs on a background thread so the repository query stays off the
        // main thread.
        thread {
            if (!repository.isNotificationEmpty(currentUserId)) {
                // The snackbar and tracking go back to the UI thread, and only when the user has
                // stored notifications.
                runOnUiThread {
                    // Displaying the tap-to-read snackbar
                    NotificationsUtility.showTapToReadSnackbar(this@NotificationsActivity, builder)

                    trackNotifications(moduleKey)
                }
            }
        }

        // Show Notification Permission Rationale Dialog if not already granted
        val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                TrackingService.addEvent(ZAEvents.Notification.Notification_Permission_Granted)
            } else {
                TrackingService.addEvent(ZAEvents.Notification.Notification_Permission_Denied)
            }
        }
        NotificationsUtility.checkAndShowNotificationPermissionRationale(this@NotificationsActivity, requestPermissionLauncher)
        TrackingService.addEvent(ZAEvents.Notification.Notification_Activity_Opened)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.notifications_menu, menu)
        checkAndSetupMenuOptions(menu)
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Handled items still fall through to the superclass, and its result is returned in every
     * case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Navigate to Unread Notifications if the option is clicked
            R.id.view_unread_notifications -> {
                TrackingService.addEvent(ZAEvents.Notification.View_Unread_Notifications)
                val intent = Intent(this@NotificationsActivity, UnreadNotificationsActivity::class.java)
                startActivity(intent)
            }
            // Mark All Notifications as Read if the option is clicked
            R.id.mark_all_as_read -> {
                TrackingService.addEvent(ZAEvents.Notification.Mark_All_As_Read)
                // Marks every notification of the current user as read; the live unread count then
                // reaches 0 and disables both unread menu items.
                ReadAllNotificationsAsync(this@NotificationsActivity, currentUserId).execute()
            }
            // Navigate to Notifications Settings Screen if the option is clicked
            R.id.settings -> {
                val intent = Intent(this@NotificationsActivity, NotificationsSettingsActivity::class.java)
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on every return to the screen, so posted notifications are cancelled and the permission
     * check repeats each time.
     */
    override fun onResume() {
        super.onResume()
        // Letting the NavigationDrawer know that the current activity has been opened
        setItemSelectedInNavDrawer(7, false)
        // Cancel all active notifications since the notification center has been opened
        NotificationsUtility.cancelNotifications(this@NotificationsActivity)
        // Checks if permission for notifications is available or not, and shows a snackbar if not enabled
        NotificationsUtility.showNotificationPermissionWarnSnackbar(
            this,
            builder,
            snackBarLayout,
            packageName,
            applicationInfo
        )
    }

    override fun isRootNavigationActivity(): Boolean {
        return true
    }

    override fun onCustomerChanged() {
        //NO OP
    }

    override fun shouldVoiceFabBeVisible(): Boolean {
        return false
    }

    /**
     * Starts the first load of 200 items; its observer does the same refresh as the load-more
     * path, and both feed the same adapter.
     */
    private fun populateNotifications() {
        val notificationsLiveList =
            notificationsViewModel?.getNotifications(currentUserId, notificationsLimit)
        notificationsLiveList?.observe(this@NotificationsActivity) { notificationsList ->
            if (notificationsList != null) {
                notificationsRecyclerAdapter?.setData(notificationsList)
                // Showing emptyRecyclerView View if the notifications list is empty, else hide it
                if (notificationsRecyclerAdapter?.itemCount ?: 0 != 0) {
                    findViewById<RelativeLayout>(com.calvodex.administrator.desktopcentral.R.id.emptyRecyclerView).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(com.calvodex.administrator.desktopcentral.R.id.emptyRecyclerView).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Sends a side-menu event, or a drawer event tagged with the module key, or nothing if neither
     * flag is set. onCreate calls it only when the user has stored notifications.
     */
    internal fun trackNotifications(moduleKey: String) {
        if (isThroughNotificationSideMenu) {
            TrackingService.addEvent(ZAEvents.Notification.Notification_Side_Menu_Clicked)
        } else if (isThroughNotificationDrawer) {
            TrackingService.addEvent(
                ZAEvents.Notification.Notification_Clicked_In_Drawer,
                hashMapOf("Module_key" to moduleKey)
            )
        }
    }
}
