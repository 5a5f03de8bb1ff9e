package com.calvodex.desktopcentral.core.tracking.event

/**
 * Event constants for App Lock events.
 * These constants are used to log and report various actions related to app locking.
 */
object AppLockEvents {
    /** Event triggered when the app lock is turned on */
    const val APP_LOCK_ON = "AppLock_ON"

    /** Event triggered when the app lock is turned off */
    const val APP_LOCK_OFF = "AppLock_OFF"
}
