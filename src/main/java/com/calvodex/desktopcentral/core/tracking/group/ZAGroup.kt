/*
 * Gathers group name strings as const val values, so each one is copied into the compiled code
 * that reads it rather than looked up at run time.
 */
package com.calvodex.desktopcentral.core.tracking.group

object ZAGroup {

    /**
     * Changing a value here reaches only code recompiled afterwards, since earlier builds keep the
     * old copied text.
     */
    const val SCREEN_NAVIGATION = "Screen_Navigation"
    const val ACTION = "Action"
    const val CONFIG = "Config"
    const val PERMISSION = "Permission"
    const val DEVICES = "Devices"
    const val PATCHES = "Patches"
    const val DASHBOARD = "Dashboard"
    const val SETTINGS = "Settings"
    const val IN_APP_UPDATE = "In_App_Update"
    const val IN_APP_RATING = "In_App_Rating"
    const val NOTIFICATION = "Notification"
    const val DEPLOY_PATCH = "Deploy_Patch"
    const val AGENT_UNINSTALL_OTP = "Agent_Uninstall_OTP"
    const val ADDITIONAL_AUTH = "ADDITIONAL_AUTH"
    const val APP_SESSION = "App_Session"
    const val APP_LOCK = "App_Lock"
}
