/*
 * Event name constants for the settings area: entry clicks, copying the user email, logout, theme
 * choices and privacy toggles. PrivacySecurityUtil sends the two privacy enabled events under the
 * Settings category whenever usage or crash tracking is on.
 */
package com.calvodex.desktopcentral.core.tracking.event

object SettingsEvents {
    const val SETTINGS_OTP_AUTHENTICATOR_CLICKED = "Settings_OTP_Authenticator_Clicked"
    const val SETTINGS_CONTACT_SUPPORT_CLICKED = "Settings_Contact_Support_Clicked"
    const val SETTINGS_ABOUT_US_CLICKED = "Settings_About_Us_Clicked"
    const val SETTINGS_PRIVACY_AND_SECURITY_CLICKED = "Settings_Privacy_And_Security_Clicked"
    const val SETTINGS_THEME_CHOOSER_CLICKED = "Settings_Theme_Chooser_Clicked"
    const val SETTINGS_SERVER_DETAILS_CLICKED = "Settings_Server_Details_Clicked"

    const val SETTINGS_USER_EMAIL_COPIED = "Settings_User_Email_Copied"

    const val SETTINGS_LOGOUT_CLICKED = "Settings_Logout_Clicked"

    /**
     * These cover the three theme outcomes: dark on, dark off, or following the device setting.
     */
    const val PERSONALIZATION_DARK_MODE_ENABLED = "Personalization_DarkMode_Enabled"
    const val PERSONALIZATION_DARK_MODE_DISABLED = "Personalization_DarkMode_Disabled"
    const val PERSONALIZATION_DARK_MODE_SYNCED_DEVICE_SETTINGS = "Personalization_DarkMode_Synced_Device_Settings"

    const val SETTINGS_PRIVACY_AND_SECURITY_CRASH_REPORTING_ENABLED = "Privacy_And_Security_Crash_Reporting_Enabled"
    /**
     * This value must stay in step with the disabled event that PrivacySecurityUtil writes as a
     * literal, which shares the Privacy_And_Security_Share_Usage_Statics prefix.
     */
    const val SETTINGS_PRIVACY_AND_SECURITY_SHARE_USAGE_STATISTICS_ENABLED = "Privacy_And_Security_Share_Usage_Statics_Enabled"
    const val SETTINGS_SHARE_USAGE_STATS_AND_CRASH_STATS_ENABLED = "Share_Usage_Stats_And_Crash_Stats_Enabled"
    const val SETTINGS_DISABLE_TRACKING_COMPLETELY = "Disable_Tracking_Completely"
}
