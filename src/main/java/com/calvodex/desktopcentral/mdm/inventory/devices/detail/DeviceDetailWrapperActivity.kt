/*
 * Shows the detail screen for one MDM device taken from a list handed over through the
 * application's dataHolder, and lets the user step backward and forward through that list and send
 * device actions from the overflow menu. Every change of position fires three independent
 * requests: the device location, the device details (whose reply builds the tab adapter) and the
 * actions the server offers for that device (whose reply rebuilds the action menu items). The
 * location and details replies are dropped when currentPosition has moved on. Action requests go
 * through sendActionRequest, which rejects a new action while actionsStatusRefreshMap holds false
 * for the device and drives a timer-based horizontal progress bar. The menu field stays null until
 * onCreateOptionsMenu runs, so every earlier menu update is skipped through null-safe calls and
 * redone there.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.detail

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.mdm.devices.common.MDMLocationResponse
import com.calvodex.desktopcentral.mdm.devices.common.MapUtil
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMActions
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionListener
import com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments.CommandHistoryFragment
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.CloudRDSController
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.model.CloudRDSSessionModel
import com.zoho.apptics.analytics.ZAEvents
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

/**
 * currentPosition indexes devicesList, and deviceId and deviceName are kept in step with it by
 * onCreate and pageSelection; all three must move together or actions and history refreshes target
 * the wrong device.
 */
class DeviceDetailWrapperActivity : BaseDrawerActivity() {

    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var progressBar: ProgressBar? = null
    private var menu: Menu? = null
    /**
     * onCreate points this at the application's dataHolder list itself (the cast does not copy
     * it), so its order defines forward and backward navigation.
     */
    private var devicesList = arrayListOf<MDMDeviceModel>()
    /**
     * onCreate and onResume both finish the activity when this is outside 0 until
     * devicesList.size, so other methods index devicesList with it directly.
     */
    private var currentPosition = 0
    /**
     * Besides being passed to the tab adapter, this is the key used in actionsStatusRefreshMap for
     * the device on screen.
     */
    internal var deviceId = ""
    private var deviceName = "Device"
    /**
     * Holds a default MDMDeviceModel until the first details reply for the current position
     * arrives, and action requests and map screens read their name, id and platform from it.
     */
    private var deviceData = MDMDeviceModel()
    /**
     * Rebuilt from each actions reply and turned into menu items by setUpMenuActions; the entries
     * are the shared enum constants, not copies.
     */
    private var actionsList = arrayListOf<MDMActions>()
    /**
     * Read once in onCreate; when false no actions are fetched and no action menu items are added.
     */
    private var hasActionPermission = false
    /**
     * A value of false for a device id blocks new actions; a missing key or true lets them
     * through. It becomes false in the pre-request callback of a lost mode action and true again
     * when that action fails or an actions fetch for that device finishes.
     */
    internal val actionsStatusRefreshMap = HashMap<String, Boolean>()
    /**
     * Set after a successful complete or corporate wipe so that back opens a fresh device list
     * instead of returning to the previous screen.
     */
    private var isWipeDone = false
    private var horizontalProgressBarLayout: FrameLayout? = null
    private var horizontalProgressBar: ProgressBar? = null
    private var timer: Timer? = null
    /**
     * Checked inside the timer task so that a tick already running when cancelTimer is called does
     * not advance the bar.
     */
    private var isTimerValid = false
    /**
     * Both location fields are reset at the start of every location fetch and are read only when a
     * details reply is parsed.
     */
    private var isLocationThumbnail = false
    private var locationJSONObject: JSONObject? = null

    /**
     * Clears the flag before cancelling because Timer.cancel does not stop a task that is already
     * executing.
     */
    private fun cancelTimer() {
        isTimerValid = false
        timer?.cancel()
    }

    /**
     * Jumps the bar to 100 first and hides it 300 ms later, so the completed bar stays visible
     * briefly.
     */
    private fun hideProgressBar() {
        cancelTimer()
        if (null != horizontalProgressBar)
            horizontalProgressBar!!.progress = 100

        Handler().postDelayed({
            horizontalProgressBarLayout?.visibility = View.GONE
        }, 300)
    }

    // Initialize the views
    private fun initViews() {
        // Inflates the detail layout into the base drawer activity's frameLayout; all findViewById
        // calls below depend on this running first.
        this.layoutInflater.inflate(R.layout.computer_detail_layout, frameLayout)
        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.tabs)
        progressBar = findViewById(R.id.progress_bar)
        horizontalProgressBarLayout = findViewById(R.id.horizontal_progressBar_layout)
        horizontalProgressBar = findViewById(R.id.horizontal_progressBar)
    }

    /**
     * Relies on the first two items of detail_activity_menu being the back and forward arrows.
     * Example: with 3 devices and position 2 the back arrow is white and the forward arrow blue;
     * with a single device both are blue.
     */
    private fun pageSelection(position: Int) {
        // Arrow icons are tinted blue on the first/last device and white otherwise
        currentPosition = position
        deviceId = devicesList[position].deviceId
        deviceName = devicesList[currentPosition].deviceName
        titleText.text = deviceName
        val backArrowIcon = menu?.getItem(0)
        val forwardArrowIcon = menu?.getItem(1)

        if (currentPosition == 0) {
            // mutate gives this menu icon its own drawable state, so the tint does not spread to
            // other users of the same drawable.
            backArrowIcon?.icon?.mutate()?.setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN)
        } else {
            backArrowIcon?.icon?.mutate()?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)
        }
        if (currentPosition + 1 == devicesList.size) {
            forwardArrowIcon?.icon?.mutate()?.setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN)
        } else {
            forwardArrowIcon?.icon?.mutate()?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Example: if deviceId has no entry in actionsStatusRefreshMap the request is sent; if its
     * entry is false a yellow in-progress snackbar is shown and a tracking event is logged
     * instead.
     */
    private fun sendActionRequest(action: MDMActions, deviceName: String) {
        if (actionsStatusRefreshMap[deviceId] != false) {
            MDMActionClass.sendMDMActionRequest(
                this@DeviceDetailWrapperActivity,
                action,
                object : MDMActionListener {
                    // The error snackbar appears 800 ms later; a failed lost mode action sets the
                    // device back to true so the user can try again.
                    override fun onActionFailure(errorObject: ErrorObject) {
                        Handler().postDelayed({
                            NetworkConnection.getInstance(this@DeviceDetailWrapperActivity)
                                .errorMessageBuilder.snackBarBuilder(errorObject)
                        }, 800)
                        hideProgressBar()
                        if (action == MDMActions.ENABLE_LOST_MODE || action == MDMActions.DISABLE_LOST_MODE) {
                            actionsStatusRefreshMap[deviceId] = true
                        }
                    }

                    // The response is parsed into an ErrorObject even on success, because the
                    // snackbar builder takes that object for its message.
                    override fun onActionSuccess(json: JSONObject) {
                        hideProgressBar()
                        val errorObject =
                            MDMActionClass.parseMDMResponseJSON(json, action, deviceName)
                        Handler().postDelayed({
                            NetworkConnection.getInstance(this@DeviceDetailWrapperActivity)
                                .errorMessageBuilder.snackBarBuilder(errorObject)
                        }, 800)

                        when (action) {
                            // The session starts 2.6 s after success, well after the 0.8 s
                            // snackbar has been posted.
                            MDMActions.REMOTE_CONTROL, MDMActions.REMOTE_VIEW -> {
                                val cloudRDSSessionModel =
                                    CloudRDSSessionModel.parseMDMRCJSON(json)
                                Handler().postDelayed({
                                    CloudRDSController.startRemoteControlSession(
                                        this@DeviceDetailWrapperActivity,
                                        cloudRDSSessionModel,
                                        true
                                    )
                                }, 2600)
                            }
                            // deviceData is read when the delayed block runs, so it reflects
                            // whatever device is loaded 2.6 s after success.
                            MDMActions.LOCATE_DEVICE -> {
                                Handler().postDelayed({
                                    MapUtil.openMapViewActivity(
                                        this@DeviceDetailWrapperActivity,
                                        deviceData.deviceName,
                                        deviceData.platformType.platformId,
                                        deviceData.deviceId,
                                        showError = true
                                    )
                                }, 2600)
                            }
                            // Refetching the actions updates the menu to the device's new state
                            // and, when that fetch finishes, sets the device's entry in
                            // actionsStatusRefreshMap back to true, which ends the block set for
                            // lost mode actions.
                            MDMActions.ENABLE_LOST_MODE, MDMActions.DISABLE_LOST_MODE, MDMActions.PAUSE_KIOSK, MDMActions.RESUME_KIOSK -> {
                                sendRequestForActions(currentPosition)

                                // open map screen after enabling lost mode
                                if (action == MDMActions.ENABLE_LOST_MODE) {
                                    Handler().postDelayed({
                                        MapUtil.openMapViewActivity(
                                            this@DeviceDetailWrapperActivity,
                                            deviceData.deviceName,
                                            deviceData.platformType.platformId,
                                            deviceData.deviceId,
                                            showError = false
                                        )
                                    }, 2600)
                                }

                            }
                            // Only sets a flag here; the effect appears in onBackPressed.
                            MDMActions.COMPLETE_WIPE, MDMActions.CORPORATE_WIPE -> {
                                isWipeDone = true
                            }
                            else -> {
                            }
                        }
                        // Runs for every successful action so the history tab shows the new
                        // command.
                        updateCommandsHistoryView()

                        // Only the six actions listed get an in-app rating check; every other
                        // action just logs.
                        when (action) {
                            MDMActions.RESET_PASSCODE -> {
                                Utilities.checkAndShowInAppRating(this@DeviceDetailWrapperActivity, Enums.InAppRatingActions.MDM_RESET_PASSCODE)

                            }
                            MDMActions.CLEAR_PASSCODE -> {
                                Utilities.checkAndShowInAppRating(this@DeviceDetailWrapperActivity, Enums.InAppRatingActions.MDM_CLEAR_PASSCODE)
                            }
                            MDMActions.RESTART -> {
                                Utilities.checkAndShowInAppRating(this@DeviceDetailWrapperActivity, Enums.InAppRatingActions.MDM_RESTART_DEVICE)
                            }
                            MDMActions.REMOTE_LOCK -> {
                                Utilities.checkAndShowInAppRating(this@DeviceDetailWrapperActivity, Enums.InAppRatingActions.MDM_REMOTE_LOCK)
                            }
                            MDMActions.PAUSE_KIOSK -> {
                                Utilities.checkAndShowInAppRating(this@DeviceDetailWrapperActivity, Enums.InAppRatingActions.MDM_PAUSE_KIOSK)
                            }
                            MDMActions.RESUME_KIOSK -> {
                                Utilities.checkAndShowInAppRating(this@DeviceDetailWrapperActivity, Enums.InAppRatingActions.MDM_RESUME_KIOSK)
                            }
                            else -> {
                                Log.d("MDM-InAppRating", "RatingNotShowedforAction ${action.toString()}")
                            }
                        }
                    }
                },
                deviceData,
                {
                    // This callback runs when MDMActionClass invokes it; for lost mode actions it
                    // blocks further actions on this device until the actions list is refetched or
                    // the request fails, and for every action it starts the progress bar.
                    if (action == MDMActions.ENABLE_LOST_MODE || action == MDMActions.DISABLE_LOST_MODE) {
                        actionsStatusRefreshMap[deviceId] = false
                    }
                    setTimerAndShowProgressBar()
                })
        } else {
            // Reached only while the device's entry is false.
            ErrorMessageBuilder().buildSnackBar(
                getString(R.string.dc_mobileapp_mdm_action_inProgress),
                ContextCompat.getColor(
                    this,
                    R.color.no_internet_connection_warning_yellow
                ),
                Color.BLACK,
                0,
                snackBarLayout
            )

            TrackingService.addEvent(ZAEvents.MDM.device_action_in_progress)
        }
    }

    /**
     * Asks the server which actions the device supports and matches each returned name against the
     * endpoint of every MDMActions constant except ADDITIONAL_LOST_MODE_DATA. Because enum
     * constants are single instances, setting isEnabled here changes that constant for every user
     * of it.
     */
    private fun sendRequestForActions(position: Int) {
        if (hasActionPermission) {
            val actionsListComplete = ArrayList(MDMActions.values().toList())
            actionsListComplete.remove(MDMActions.ADDITIONAL_LOST_MODE_DATA)
            // Captured so that a late reply updates actionsStatusRefreshMap for the device it was
            // made for, even if the user has moved on.
            val currentDeviceId = devicesList[position].deviceId
            val endpoint = "mdm/devices/$currentDeviceId/actions"

            NetworkConnection.getInstance(this).sendEmberRequest(object : API {
                // A failed fetch leaves no action items, but still sets the device to true so
                // actions are not blocked.
                override fun error(errorObject: ErrorObject) {
                    menu?.removeGroup(actionsGroupMenuId)
                    actionsList.clear()
                    actionsStatusRefreshMap[currentDeviceId] = true

                    TrackingService.addEvent(
                        ZAEvents.MDM.device_action_fetch_failure,
                        hashMapOf(
                            "error_message" to errorObject.message,
                            "actual_error" to errorObject.actualError
                        )
                    )
                }

                // Example: an entry with name equal to SCAN's endpoint and is_enabled false adds
                // SCAN as a greyed-out item; names with no matching constant are skipped, and the
                // menu keeps the server's order.
                override fun success(obj: JSONObject) {
                    try {
                        obj.getJSONArray("actions").let { jsonArray ->
                            actionsList.clear()

                            for (index in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.optJSONObject(index)
                                jsonObject?.apply {
                                    val actionEndPoint = optString("name")
                                    val isEnabled = optBoolean("is_enabled")
                                    for (action in actionsListComplete) {
                                        if (actionEndPoint == action.endpoint) {
                                            action.endpoint = actionEndPoint
                                            action.isEnabled = isEnabled
                                            actionsList.add(action)
                                            break
                                        }
                                    }
                                }
                            }
                            setUpMenuActions()
                            TrackingService.addEvent(ZAEvents.MDM.device_action_fetch_success)
                        }
                    } catch (e: Exception) {
                        Log.d("EX-MDMActionsApi", e.toString())
                        setUpMenuActions()
                        // Notify parse error
                        TrackingService.addEvent(
                            ZAEvents.MDM.device_action_fetch_failure,
                            hashMapOf("parse_error" to e.toString())
                        )
                    }

                    // Reached after both a successful parse and a parse error.
                    actionsStatusRefreshMap[currentDeviceId] = true
                }
            }, endpoint, HashMap(), false, true)
        }
    }

    /**
     * animatedEffect "left" and "right" pick the slide-in animation; any other value, such as the
     * empty string from onCreate, shows the pager without animation.
     */
    private fun sendRequestForDeviceDetails(
        position: Int,
        animatedEffect: String
    ) {
        val endpoint = "mdm/devices/" + devicesList[position].deviceId
        NetworkConnection.getInstance(this).sendEmberRequest(
            object : API {
                override fun success(obj: JSONObject) {
                    // Drops replies for a device the user has already navigated away from.
                    if (position != currentPosition) return
                    // Combines the server details with the type and user fields from the list row
                    // and whatever location result has arrived so far.
                    deviceData = MDMDeviceModel().parseDetailsJSON(
                        obj,
                        devicesList[position].deviceType,
                        devicesList[position].username,
                        devicesList[position].userEmail,
                        isLocationThumbnail,
                        locationJSONObject
                    )
                    tabLayout?.visibility = View.VISIBLE
                    if (animatedEffect == "left") {
                        viewPager?.startAnimation(
                            AnimationUtils.loadAnimation(
                                applicationContext,
                                R.anim.slide_in_left_enter
                            )
                        )
                    }
                    if (animatedEffect == "right") {
                        viewPager?.startAnimation(
                            AnimationUtils.loadAnimation(
                                applicationContext,
                                R.anim.slide_in_right_enter
                            )
                        )
                    }
                    viewPager?.visibility = View.VISIBLE
                    // A new adapter is built for every reply, so the tab fragments are recreated
                    // with the new deviceId and deviceData.
                    viewPager?.adapter = DeviceDetailSwipeViewAdapter(this@DeviceDetailWrapperActivity, supportFragmentManager, deviceId, deviceData, false )
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(ZAEvents.MDM.device_detail_fetch_success)
                }

                // Shows the pager with an empty model and the last adapter argument set to true,
                // and hides the tabs.
                override fun error(errorObject: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    tabLayout?.visibility = View.INVISIBLE
                    viewPager?.visibility = View.VISIBLE
                    viewPager?.adapter =
                        DeviceDetailSwipeViewAdapter(
                            this@DeviceDetailWrapperActivity,
                            supportFragmentManager,
                            deviceId,
                            MDMDeviceModel(),
                            true
                        )
                    TrackingService.addEvent(
                        ZAEvents.MDM.device_detail_fetch_failure,
                        hashMapOf(
                            "error_message" to errorObject.message,
                            "actual_error" to errorObject.actualError
                        )
                    )
                }
            },
            endpoint,
            HashMap(),
            false,
            true
        )
    }

    /**
     * Hides the pager and shows the spinner; the details reply makes them visible again.
     */
    private fun sendRequestForLocationDetails(position: Int) {
        TrackingService.addEvent(ZAEvents.MDM.mdm_detail_location_initiated)
        progressBar?.visibility = View.VISIBLE
        viewPager?.visibility = View.INVISIBLE

        isLocationThumbnail = false
        locationJSONObject = null
        // Shadows the deviceId field so the request targets the given position even if
        // currentPosition changes.
        val deviceId = devicesList[position].deviceId
        MapUtil.getDeviceLocation(this, deviceId, object : MDMLocationResponse {
            override fun onLocationFetchSuccess(locationJSON: JSONObject) {
                // Keeps a reply for a previous position from overwriting the current device's
                // location.
                if (position == currentPosition) {
                    locationJSONObject = locationJSON
                    isLocationThumbnail = true
                }
                TrackingService.addEvent(ZAEvents.MDM.mdm_detail_location_success)
            }

            override fun onLocationFetchFailure(errorObject: ErrorObject) {
                if (position == currentPosition) isLocationThumbnail = false
                TrackingService.addEvent(
                    ZAEvents.MDM.mdm_detail_location_failure,
                    hashMapOf(
                        "error_message" to errorObject.message,
                        "actual_error" to errorObject.actualError
                    )
                )
            }
        })
    }

    /**
     * Progress starts at 0, the first tick comes after 500 ms and later ticks every 2000 ms, each
     * adding 15: 15, 30, 45, 60, 75, 90, so the bar stops at 90 after 10.5 s. The stop check needs
     * exact equality with 90, which is only reached because the bar starts at 0 and moves in steps
     * of 15.
     */
    internal fun setTimerAndShowProgressBar() {
        horizontalProgressBarLayout?.visibility = View.VISIBLE
        horizontalProgressBar?.progress = 0

        isTimerValid = true
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                if (isTimerValid) {
                    var currentProgress = horizontalProgressBar?.progress ?: 0
                    horizontalProgressBar?.let {
                        currentProgress += 15
                        it.progress = currentProgress
                    }
                    if (horizontalProgressBar?.progress == 90) {
                        // at 90% progress timer is getting cancelled
                        cancelTimer()
                    }
                }
            }
        }, 500, 2000)
    }


    /**
     * Removes the group before adding so repeated calls do not duplicate items; each item's order
     * value is its index in actionsList, and disabled actions are still listed but greyed out.
     */
    private fun setUpMenuActions() {
        menu?.removeGroup(actionsGroupMenuId)
        if (hasActionPermission) {
            for (indexOfActions in actionsList.indices) {
                menu?.let {
                    it.add(
                        actionsGroupMenuId,
                        actionsList[indexOfActions].menuId,
                        indexOfActions,
                        actionsList[indexOfActions].menuTitle
                    ).also { menuItem ->
                        menuItem.isEnabled = actionsList[indexOfActions].isEnabled
                        // Keeps every action in the overflow menu rather than the toolbar.
                        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                    }
                }
            }
        }
    }

    /**
     * One group id shared by all action items so they can be removed in a single removeGroup call
     * without touching the arrow items.
     */
    private val actionsGroupMenuId = 500

    /**
     * Finishing first and then starting the list activity replaces this screen with the device
     * list.
     */
    private fun startMDMDeviceListActivity() {
        finish()
        this.startActivity(Intent(this, DevicesListViewActivity::class.java))
    }

    /**
     * Takes the fragment at page 1 from the adapter; the type check skips the refresh when that
     * page is not a CommandHistoryFragment.
     */
    private fun updateCommandsHistoryView() {
        viewPager?.let { vPager ->
            val viewPagerAdapter = vPager.adapter
            val currentHistoryFragment = viewPagerAdapter?.instantiateItem(vPager, 1)
            if (currentHistoryFragment is CommandHistoryFragment) {
                currentHistoryFragment.refreshCommandsHistory(deviceId)
                TrackingService.addEvent(ZAEvents.MDM.device_command_history_update)
            }
        }
    }

    /**
     * Passes every activity result on to DeviceLockAuthHelper after the base class handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DeviceLockAuthHelper.handleActivityResult(requestCode, resultCode)
    }

    /**
     * The list and index are validated before anything reads devicesList; the actions fetch here
     * may finish before the menu exists, which is why onCreateOptionsMenu calls setUpMenuActions
     * again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Snackbars are shown in this activity
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(
            this
        )

        initViews()
        hasActionPermission =
            UserPermissions(this).checkPermissions(
                UserPermissions.Permission.WRITE,
                UserPermissions.Module.MDM_INVENTORY
            )

        val dcApplication = (applicationContext as DCApplication<*>)
        // Only the first element's type is checked before the whole list is cast to
        // MDMDeviceModel.
        if (dcApplication.dataHolder != null && dcApplication.dataHolder.size > 0 && dcApplication.dataHolder[0] is MDMDeviceModel) {
            @Suppress("UNCHECKED_CAST")
            devicesList = dcApplication.dataHolder as ArrayList<MDMDeviceModel>
            currentPosition = intent.getIntExtra("currentPosition", 0)
            if (devicesList.isEmpty() || currentPosition < 0 || currentPosition >= devicesList.size) {
                finish()
                return
            }
        } else {
            finish()
            return
        }
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        tabLayout?.setupWithViewPager(viewPager)
        // Keeps up to two pages on each side of the visible tab alive.
        viewPager?.offscreenPageLimit = 2
        tabLayout?.visibility = View.INVISIBLE
        deviceId = devicesList[currentPosition].deviceId
        deviceName = devicesList[currentPosition].deviceName
        titleText.text = deviceName
        sendRequestForLocationDetails(currentPosition)
        sendRequestForDeviceDetails(currentPosition, "")
        sendRequestForActions(currentPosition)
    }

    override fun isRootNavigationActivity(): Boolean {
        return false
    }

    /**
     * Closes this screen when the base class reports a customer change.
     */
    override fun onCustomerChanged() {
        finish()
    }

    override fun shouldVoiceFabBeVisible(): Boolean {
        return false
    }

    /**
     * Stores the menu so later code can change it, then applies whatever actions and arrow tints
     * are already known.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.detail_activity_menu, menu)
        this.menu = menu
        menu.removeGroup(actionsGroupMenuId)
        setUpMenuActions()
        pageSelection(currentPosition)
        return true
    }

    /**
     * Handles toolbar arrows and action items; every branch falls through to return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                // For Tablet set the no animation is using.
                if (Utilities.isTablet(resources)) {
                    overridePendingTransition(0, 0)
                }
            }

            // The index is incremented before the location request, and pageSelection runs before
            // any details reply can arrive, so deviceId already matches when the new adapter is
            // built; hideProgressBar clears a bar left over from the previous device.
            R.id.forward -> {
                if (currentPosition + 1 < devicesList.size) {
                    sendRequestForLocationDetails(++currentPosition)
                    sendRequestForDeviceDetails(
                        currentPosition,
                        "left"
                    )
                    pageSelection(currentPosition)
                    menu?.removeGroup(actionsGroupMenuId)
                    sendRequestForActions(currentPosition)
                    hideProgressBar()
                }
            }

            // Mirrors the forward branch with the index decremented and the opposite slide
            // animation.
            R.id.backward -> {
                if (currentPosition > 0) {
                    sendRequestForLocationDetails(--currentPosition)
                    sendRequestForDeviceDetails(
                        currentPosition,
                        "right"
                    )
                    pageSelection(currentPosition)
                    menu?.removeGroup(actionsGroupMenuId)
                    sendRequestForActions(currentPosition)

                    hideProgressBar()
                }
            }

            // Each action item passes the name from the loaded deviceData, which is empty-model
            // data until the details reply has arrived.
            MDMActions.SCAN.menuId -> {
                sendActionRequest(MDMActions.SCAN, deviceData.deviceName)
            }

            MDMActions.REMOTE_LOCK.menuId -> {
                sendActionRequest(MDMActions.REMOTE_LOCK, deviceData.deviceName)
            }

            MDMActions.REMOTE_ALARM.menuId -> {
                sendActionRequest(MDMActions.REMOTE_ALARM, deviceData.deviceName)
            }

            MDMActions.CLEAR_PASSCODE.menuId -> {
                sendActionRequest(MDMActions.CLEAR_PASSCODE, deviceData.deviceName)
            }

            MDMActions.RESET_PASSCODE.menuId -> {
                sendActionRequest(MDMActions.RESET_PASSCODE, deviceData.deviceName)
            }

            MDMActions.COMPLETE_WIPE.menuId -> {
                sendActionRequest(MDMActions.COMPLETE_WIPE, deviceData.deviceName)
            }

            MDMActions.CORPORATE_WIPE.menuId -> {
                sendActionRequest(MDMActions.CORPORATE_WIPE, deviceData.deviceName)
            }

            MDMActions.RESTART.menuId -> {
                sendActionRequest(MDMActions.RESTART, deviceData.deviceName)
            }

            MDMActions.ENABLE_LOST_MODE.menuId -> {
                sendActionRequest(MDMActions.ENABLE_LOST_MODE, deviceData.deviceName)
            }

            MDMActions.DISABLE_LOST_MODE.menuId -> {
                sendActionRequest(MDMActions.DISABLE_LOST_MODE, deviceData.deviceName)
            }

            MDMActions.SHUTDOWN.menuId -> {
                sendActionRequest(MDMActions.SHUTDOWN, deviceData.deviceName)
            }

            MDMActions.LOCATE_DEVICE.menuId -> {
                sendActionRequest(MDMActions.LOCATE_DEVICE, deviceData.deviceName)
            }

            MDMActions.REMOTE_CONTROL.menuId -> {
                sendActionRequest(MDMActions.REMOTE_CONTROL, deviceData.deviceName)
            }

            MDMActions.REMOTE_VIEW.menuId -> {
                sendActionRequest(MDMActions.REMOTE_VIEW, deviceData.deviceName)
            }

            MDMActions.PAUSE_KIOSK.menuId -> {
                sendActionRequest(MDMActions.PAUSE_KIOSK, deviceData.deviceName)
            }

            MDMActions.RESUME_KIOSK.menuId -> {
                sendActionRequest(MDMActions.RESUME_KIOSK, deviceData.deviceName)
            }
        }

        // Returns false even for items handled above.
        return false
    }

    /**
     * Re-checks the position range on every resume and makes this activity the snackbar target
     * again, as onCreate does.
     */
    override fun onResume() {
        super.onResume()
        if (devicesList.isEmpty() || currentPosition < 0 || currentPosition >= devicesList.size) {
            finish()
            return
        }
        setItemSelectedInNavDrawer(12, false)

        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(
            this
        )
    }

    /**
     * Stops the progress timer when the screen is no longer visible; the bar keeps its last value.
     */
    override fun onStop() {
        cancelTimer()
        super.onStop()
    }

    /**
     * After a wipe, back goes to a new device list instead of the normal back behaviour.
     */
    override fun onBackPressed() {
        if (isWipeDone) {
            startMDMDeviceListActivity()
        } else {
            super.onBackPressed()
        }
    }
}
