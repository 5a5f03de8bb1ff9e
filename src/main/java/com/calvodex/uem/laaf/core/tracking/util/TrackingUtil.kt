/*
 * Records the first app open once: the event is sent and the APP_OPENED flag is set together, and
 * later calls find the flag and do nothing.
 */
package com.calvodex.uem.laaf.core.tracking.util

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.laaf.core.storage.Persistence

/**
 * The app's first open: true until the onboarding has been shown once. The flag outlives
 * logouts.
 */
object TrackingUtil {

    internal const val APP_OPENED = "APP_OPENED"

    /**
     * An absent flag reads as false, so a fresh install counts as a first open.
     */
    fun isFirstTimeAppOpen(): Boolean = !Persistence.getBoolean(APP_OPENED)

    fun trackFirstTimeAppOpen() {
        if (isFirstTimeAppOpen()) {
            TrackingService.addEvent("App_Session", "First_Time_App_Open")
            Persistence.putBoolean(APP_OPENED, true)
        }
    }
}
