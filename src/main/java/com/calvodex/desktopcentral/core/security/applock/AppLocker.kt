package com.calvodex.desktopcentral.core.security.applock

import android.app.Activity
import android.app.Application
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.tracking.event.AppLockEvents
import com.calvodex.desktopcentral.ui.settings.theme.ThemeManager
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.uisdk.security.applock.AppLockThemeManager
import com.calvodex.uem.uisdk.security.applock.CommonAppLockListener
import com.zoho.applock.AppLock
import com.zoho.applock.AppLockListener
import com.zoho.applock.SettingsViewType

/**
 * A new listener instance is made on each init, so shared state lives in the companion object.
 */
class AppLocker: AppLockListener {
    /**
     * Called when a passcode is successfully turned On.
     */
    override fun passcodeOn() {
        LogMaster.debug("App_Lock", AppLockEvents.APP_LOCK_ON)
        // This stored flag is not what isAppLockConfigured reads; that method asks the library's
        // status.
        LocalPersistenceService.getInstance().putBoolean("AppLock", true)
    }

    /**
     * Called when a passcode is successfully turned On during onboarding.
     */
    override fun passcodeOnboardOn() {
        LogMaster.info("ECAppLock", "PasscodeOnBoardOn")
    }

    /**
     * Called when passcode is turned Off.
     */
    override fun passcodeOff() {
        LogMaster.debug("App_Lock", AppLockEvents.APP_LOCK_OFF)
        LocalPersistenceService.getInstance().putBoolean("AppLock", false)
    }

    /**
     * Called when a passcode is successfully changed.
     */
    override fun passcodeChange() {
        LogMaster.info("ECAppLock", "PasscodeChange")
    }

    /**
     * Called when fingerprint is turned On.
     */
    override fun fingerprintOn() {
        LogMaster.info("ECAppLock", "FingerPrintON")
    }

    /**
     * Called when fingerprint is turned Off.
     */
    override fun fingerprintOff() {
        LogMaster.info("ECAppLock", "FingerPrintOFF")
    }

    /**
     * Called when a successful attempt is logged.
     *
     * @param successAttempt The number of successful attempts.
     */
    override fun successAttempt(successAttempt: Int) {
        LogMaster.info("ECAppLock", "SuccessAttempt")
    }

    /**
     * Called with the lock duration status.
     *
     * @param lockDuration The duration for which the app should be locked.
     */
    override fun durationStatus(lockDuration: Int) {
        LogMaster.info("ECAppLock", "Duration Status")
    }

    /**
     * Called when the pin is forgotten.
     */
    override fun forgotPin(maxattempts: Int) {
        // Forgot-PIN and max-attempts both go to the same callback. Nothing happens if
        // initiateAppLocker has not run.
        appLockListener?.onMaxAttemptsOrForgotPin()
    }

    override fun maxAttemptsReached(maxattempts: Int) {
        appLockListener?.onMaxAttemptsOrForgotPin()
    }

    override fun onAutoUnlocked() {
        LogMaster.info("ECAppLock", "Auto Unlocked")
    }

    companion object {
        private var appLockListener: CommonAppLockListener? = null
        private var appLocker: AppLock? = null

        /**
         * Initializes the AppLock instance with the provided application context and listeners.
         *
         * @param application The application context for initializing AppLock.
         * @param appLockListener The listener for handling AppLock-related events.
         *
         */
        fun initiateAppLocker(application: Application, appLockListener: CommonAppLockListener) {
            // Must run before the other companion methods; until then they do nothing, return
            // false or return "".
            appLocker = AppLock.getInstance(
                application,
                AppLocker(),
                AppLockThemeManager(ThemeManager.isNightMode(application.applicationContext)),
                R.mipmap.ic_launcher
            )

            appLocker?.apply {
                // Fixed to false here, independent of
                // PrivacySecurityUtil.enableScreenCaptureStatus.
                this.setIsScreenCaptureAllowed(false)
                this.disableHideFromRecents(true)
                this.setViewType(SettingsViewType.RoundedCard)
            }

            // Set after getInstance, so any callback that arrives before this line is dropped by
            // the null-safe call.
            AppLocker.appLockListener = appLockListener
        }

        /**
         * Starts the AppLock settings activity.
         *
         * @param activity The activity from which the settings should be started.
         */
        fun startAppLockSettingsActivity(activity: Activity) {
            appLocker?.startSettingsActivity(activity)
        }

        /**
         * Checks if the AppLock is configured.
         *
         * @return `true` if the AppLock is configured, `false` otherwise.
         */
        fun isAppLockConfigured(): Boolean {
            // A status of 1 means configured. 0, any other code, or no library instance all give
            // false.
            appLocker?.status?.let {
                when (it) {
                    1 -> return true
                    0 -> return false
                }
            }
            return false
        }

        /**
         * Retrieves the lock duration as a string.
         *
         * @return The lock duration as a human-readable string.
         */
        fun getLockDuration(): String {
            // Codes 0 to 3 map to labels, for example 2 gives "After 5 minutes". Other codes or no
            // instance give an empty string.
            return when(appLocker?.lockDuration) {
                0 -> "Immediately"
                1 -> "After 1 minute"
                2 -> "After 5 minutes"
                3 -> "After 10 minutes"
                else -> ""
            }
        }

        /**
         * Clears all AppLock data.
         */
        fun clearAppLockData() {
            appLocker?.clearAllAppLockData()
        }
    }
}
