/*
 * Holds fixed names for the agent's tracking groups as compile-time String constants inside a
 * single internal object, so they are visible only within this module.
 */
package com.calvodex.uem.framework.apptics.tracking

/*
* Group category for UEM agent
*
* */
internal object UEMZAGroups {

    /**
     * This and three other constants omit the explicit type, but inference still gives them
     * String, so they behave like the rest.
     */
    const val DEVICE_RANGE = "Device_Range"
    const val SUMMARY_SERVER = "Summary_Server"
    const val FIRST_TIME_APP_OPEN_AND_LOGIN: String = "First_time_app_open_and_login"
    const val SETTINGS: String = "Settings"
    const val CONTACT_US: String = "ContactUs"
    const val USER_LICENSE_TRACKING = "User_License_Tracking"
    const val LOGIN_TRACKING = "Login_tracking"
    const val UPDATE_AND_RATING: String = "Update_And_Rating"
    const val NOTIFICATION: String = "Notification"
    const val APP_LOCK: String = "AppLock"
    const val DEMO: String = "Demo"
    const val ROOT_DETECTION: String = "Root_Detection"
    const val ADDITIONAL_AUTH: String = "Additional_Authentication"
    const val SGS: String = "SGS"
    const val LOGIN: String = "Login"
    const val MIGRATION: String = "Migration"
    /**
     * This value alone is lowercase with an underscore, so case-sensitive string comparisons must
     * use it exactly as written.
     */
    const val SOM_COMPUTERS: String = "som_computers"
}
