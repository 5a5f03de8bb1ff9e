/*
 * Holds the privacy and security switches. Crash and usage flags are stored in
 * LocalPersistenceService and default to true. Each write to either flag logs an on or off event
 * through TrackingService, then rebuilds the Apptics tracking state from both flags. The PII flag
 * has no local key; it is read back from the current AppticsSettings state, so that choice exists
 * only inside the Apptics state. The screen capture and clipboard flags are plain stored booleans
 * and do not touch Apptics.
 */
package com.calvodex.desktopcentral.core.security

import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.core.tracking.event.SettingsEvents
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState

object PrivacySecurityUtil {


    /**
     * This is false when AppLocker has not been initiated, or when its status is anything other
     * than 1.
     */
    val applockStatus: Boolean
        get() = AppLocker.isAppLockConfigured()

    var crashTrackingStatus: Boolean
        get() = LocalPersistenceService.getInstance().getBoolean("crash_tracking", true)
        set(value) {
            LocalPersistenceService.getInstance().putBoolean("crash_tracking", value)
            // This runs after the write so that the rebuilt state sees the new value.
            updateAppticsTracking()
        }

    var usageTrackingStatus: Boolean
        get() = LocalPersistenceService.getInstance().getBoolean("usage_tracking", true)
        set(value) {
            LocalPersistenceService.getInstance().putBoolean("usage_tracking", value)
            updateAppticsTracking()
        }

    /**
     * Reading this goes through the Apptics state name. Writing keeps the current usage and crash
     * flags and swaps only the PII half. For example, usage on, crash off and value true gives
     * ONLY_USAGE_TRACKING_WITH_PII. With both flags off, the value is ignored and NO_TRACKING is
     * written.
     */
    var piiTrackingStatus: Boolean
        get() = isPiiTrackingEnabled()
        set(value) {
            // Update the AppticsSettings based on current usage and crash tracking states
            val newState = if(usageTrackingStatus && crashTrackingStatus) {
                if (value) {
                    AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII
                }else {
                    AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII
                }
            } else if(usageTrackingStatus) {
                if (value) {
                    AppticsTrackingState.ONLY_USAGE_TRACKING_WITH_PII
                }else {
                    AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII

                }
            } else if(crashTrackingStatus) {
                if (value) {
                    AppticsTrackingState.ONLY_CRASH_TRACKING_WITH_PII
                } else {
                    AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII
                }
            } else {
                AppticsTrackingState.NO_TRACKING
            }

            AppticsSettings.trackingStatus = newState

        }

    fun isPiiTrackingEnabled(): Boolean {
        // WITHOUT_PII names do not contain the substring WITH_PII, so only the three WITH_PII
        // states return true, and NO_TRACKING returns false.
        return AppticsSettings.trackingStatus.name.contains("WITH_PII")
    }

    private fun updateAppticsTracking() {
        // The event for each flag is sent on every change to either flag, so both events go out
        // even when only one flag changed.
        if (usageTrackingStatus) {
            TrackingService.addEvent("Settings", SettingsEvents.SETTINGS_PRIVACY_AND_SECURITY_SHARE_USAGE_STATISTICS_ENABLED)
        } else {
            TrackingService.addEvent("Settings", "Privacy_And_Security_Share_Usage_Statics_Disabled")
        }

        if (crashTrackingStatus) {
            TrackingService.addEvent("Settings", SettingsEvents.SETTINGS_PRIVACY_AND_SECURITY_CRASH_REPORTING_ENABLED)
        } else {
            TrackingService.addEvent("Settings", "Privacy_And_Security_Crash_Reporting_Disabled")

        }

        // Update the AppticsSettings based on current usage and crash tracking states
        val newState = if(usageTrackingStatus && crashTrackingStatus) {
            // The PII flag is read from the old state before the new one is assigned, so the
            // earlier PII choice carries over. For example, turning crash off from
            // USAGE_AND_CRASH_TRACKING_WITH_PII yields ONLY_USAGE_TRACKING_WITH_PII. Once both
            // flags are off, NO_TRACKING reads back as false and the PII choice is lost.
            if (piiTrackingStatus) {
                AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII
            }else {
                AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII
            }
        } else if(usageTrackingStatus) {
            if (piiTrackingStatus) {
                AppticsTrackingState.ONLY_USAGE_TRACKING_WITH_PII
            }else {
                AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII

            }
        } else if(crashTrackingStatus) {
            if (piiTrackingStatus) {
                AppticsTrackingState.ONLY_CRASH_TRACKING_WITH_PII
            } else {
                AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII
            }
        } else {
            AppticsTrackingState.NO_TRACKING
        }

        AppticsSettings.trackingStatus = newState
    }

    /**
     * This is stored with a default of true, and changing it touches neither Apptics nor
     * TrackingService.
     */
    var enableScreenCaptureStatus: Boolean
        get() = LocalPersistenceService.getInstance().getBoolean("EnableScreenCapture", true)
        set(value) = LocalPersistenceService.getInstance().putBoolean("EnableScreenCapture", value)

    var enableCopyToClipboardStatus: Boolean
        get() = LocalPersistenceService.getInstance().getBoolean("ENABLE_COPY_TO_CLIPBOARD", true)
        set(value) = LocalPersistenceService.getInstance().putBoolean("ENABLE_COPY_TO_CLIPBOARD", value)
}
