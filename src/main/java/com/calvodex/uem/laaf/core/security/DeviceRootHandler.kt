/*
 * Asks RootDetector whether the device is rooted and can record a found root as a usage event. For
 * a rooted device, it logs out a signed-in user with a forced logout and then shows a
 * non-cancelable alert. The alert's only button finishes the task.
 */
package com.calvodex.uem.laaf.core.security

import android.app.Activity

import androidx.appcompat.app.AlertDialog

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.core.session.LogoutListener
import com.calvodex.uem.laaf.core.session.SessionManager

import rootdetection.RootDetector

/**
 * The app does not run on a rooted device: a signed-in user is logged out and the app can only
 * be closed.
 */
object DeviceRootHandler {

    /**
     * [trackDetection] records a found root in the usage events.
     */
    fun checkIfMobileDeviceIsRooted(trackDetection: Boolean): Boolean {
        val isRooted = RootDetector.getInstance().isDeviceRooted()
        // The event is added only when both the device is rooted and trackDetection is true.
        if (isRooted && trackDetection) TrackingService.addEvent("Root_Detection", "Rooted_Device_Detected")
        return isRooted
    }

    fun handleFlowForRootedDevice(activity: Activity, logoutListener: LogoutListener) {
        // logout uses its default forced mode here, so no confirmation is shown before the session
        // ends.
        if (SessionManager.isUserLoggedIn(activity)) SessionManager.logout(activity, logoutListener)
        // setCancelable(false) leaves the close button as the only way out of the alert.
        AlertDialog.Builder(activity)
            .setTitle(R.string.laaf_root_alert_title)
            .setMessage(R.string.laaf_root_alert_message)
            .setCancelable(false)
            .setPositiveButton(R.string.laaf_root_alert_close_app) { _, _ -> activity.finishAndRemoveTask() }
            .show()
    }
}
