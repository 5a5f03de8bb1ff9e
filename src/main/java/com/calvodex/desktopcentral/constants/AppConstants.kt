/*
 * Groups fixed string keys and integer codes into nested objects, so every caller uses one
 * spelling for each key, user field, tracking flag and screen or summary identifier. The string
 * constants are names that values are saved or passed under. The integer constants tell apart
 * settings rows, dashboard summary categories and back-stage screens. What callers match on is
 * each value, not the constant's name, so changing a value changes what gets matched.
 */
package com.calvodex.desktopcentral.constants

object AppConstants {

    /**
     * The exact spelling and case of each value is what counts; two of these values equal their
     * constant names and the rest do not.
     */
    object Keys {
        const val EC_SHARED_PREFERENCE = "ECSharedPreference"
        const val ENCRYPTION_KEY = "EncryptionKey"
        const val APP_LOCK = "AppLock"
        const val NIGHT_MODE = "NightMode"
        const val SECURITY_DISCLAIMER_ALERT_SHOWN = "SECURITY_DISCLAIMER_ALERT_SHOWN"
    }

    object AppticsConstants {
        const val CRASH_TRACKING = "crash_tracking"
        const val USAGE_TRACKING = "usage_tracking"
    }

    object UserInfo {
        const val USERNAME = "Username"
        const val USEREMAIL = "Useremail"
        const val USERID = "Userid"
        const val IS_ADMIN_USER = "IsAdminUser"

    }

    object Tutorials {
        const val TUTORIALS_SHOWN = "TutorialsShown"
    }

    /**
     * This object mixes integer row codes (181 to 185, then 188 and 189) with two string keys, so
     * each constant's type depends on the member, not on the object.
     */
    object Settings {
        const val THEME = 181
        const val PRIVACY_AND_SECURITY = 182
        const val CONTACT_SUPPORT = 183
        const val LOGOUT = 184
        const val ABOUT_US = 185

        const val SERVER_SETTINGS = 188
        const val TUTORIALS = 189

        const val ENABLE_SCREEN_CAPTURE = "EnableScreenCapture"
        const val ENABLE_COPY_TO_CLIPBOARD = "ENABLE_COPY_TO_CLIPBOARD"
    }

    /**
     * The codes never repeat across these nested groups. The install and warranty groups use 100
     * to 108 except 102, the software groups use 200 to 206, and the device, scan and severity
     * groups use 300 to 312. So a single integer names one category without its group.
     */
    object DashboardKeys {
        object DeviceSummary {
            const val HIGHLY_VULNERABLE_SYSTEMS = 300
            const val VULNERABLE_SYSTEMS = 301
            const val HEALTHY_SYSTEMS = 302
            const val NOT_AVAILABLE_SYSTEMS = 303

            const val REBOOT_PENDING_SYSTEMS = 312

        }

        object SOMSummary {
            const val INSTALLED = 100
            const val YET_TO_INSTALL = 101

            const val INSTALLATION_FAILED = 103
            const val UNINSTALLED = 104
            const val UN_INSTALLATION_FAILED = 105
        }


        object ScanSummary {
            const val SCAN_SUCCESS = 304
            const val SCAN_FAILED = 305
            const val YET_TO_SCAN = 306
        }

        object MissingPatchSeveritySummary {
            const val CRITICAL = 307
            const val IMPORTANT = 308
            const val LOW = 309
            const val MODERATE = 310
            const val UNRATED = 311
        }


        object SoftwareComplianceSummary {
            const val LICENSE_IN_COMPLIANCE = 200
            const val OVER_LICENSED = 201
            const val UNDER_LICENSED = 202
            const val EXPIRED_LICENSE = 203
        }

        object SoftwareSummary {
            const val COMMERCIAL_SOFTWARE = 204
            const val NON_COMMERCIAL_SOFTWARE = 205
            const val PROHIBITED_SOFTWARE = 206
        }

        object WarrantySummary {
            const val IN_COMPLIANCE = 106
            const val EXPIRED = 107
            const val UNIDENTIFIED = 108
        }

    }

    /**
     * These eight codes are declared out of order but still take each value from 100 to 107
     * exactly once. They reuse numbers from the dashboard codes, so a bare integer only has
     * meaning together with the group it came from.
     */
    object BackStageFragment {
        const val NOTIFICATION = 100
        const val SOFTWARE = 101
        const val AGENT_UNINSTALL_OTP = 104
        const val REMOTE_CONTROL_SETTINGS = 103
        const val REMOTE_CONTROL_HISTORY = 102
        const val DEPLOYMENTS = 107
        const val MDM_ONBOARDING = 106
        const val SETTINGS = 105
    }

    object WhatsNew {
        const val LAST_SEEN_VERSION = "WhatsNewLastSeenVersion"
        const val IS_DEFERRED = "WhatsNewDeferred"
        const val REMOTE_CONFIG_KEY = "whats_new"
    }

    object DeviceActionConstants{
        const val RESOURCE_NAME = "ResourceName"
        const val RESOURCE_PLATFORM = "ResourcePlatform"
        const val RESOURCE_ID = "ResourceId"
        const val LIVE_STATUS = "LiveStatus"
        const val MEETING_STATUS = "MeetingStatus"
        const val SOURCE = "SOURCE"
    }
}
