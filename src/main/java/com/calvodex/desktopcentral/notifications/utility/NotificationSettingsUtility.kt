package com.calvodex.desktopcentral.notifications.utility

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import org.json.JSONObject

object NotificationSettingsUtility {

    /**
     * For populating the JSONObject with the settings that are not previously existed
     */
    private fun checkSettingsJsonObject(settingsJsonObject: JSONObject) {
        val notificationModels = NotificationConstants.notificationConstantsArray
        for(model in notificationModels) {
            // Stored settings that lack a key get it as true, so each notification type is on
            // until the user turns it off. Models with an empty moduleKey are skipped.
            if((model.moduleKey.isNotEmpty()) && !settingsJsonObject.has(model.moduleKey)) {
                settingsJsonObject.put(model.moduleKey, true)
            }
        }
    }

    /**
     * For getting the required title based on the moduleKey
     */
    @StringRes
    fun getSettingTitle(moduleKey: String): Int {
        val notificationModels = NotificationConstants.notificationConstantsArray
        for(model in notificationModels) {
            // The first model with a matching moduleKey wins, so a duplicated key takes the
            // earlier title.
            if(model.moduleKey == moduleKey)
                return model.settingsTitle
        }
        return R.string.dc_mobileapp_notificationSettings_title_UNKNOWN_NOTIFICATION
    }

    /**
     * For getting the JSONObject of notification preferences
     */
    fun getSettingsJsonObject(sharedPreferences: SharedPreferences): JSONObject {
        // With nothing stored this parses "{}", which gives an empty object. Stored text that is
        // not valid JSON makes the constructor throw JSONException.
        val notificationSettingsJsonObject = JSONObject(sharedPreferences.getString(NotificationConstants.NOTIFICATION_PREFERENCES_KEY, "{}"))
        // Defaults are added in memory only; they are not written back to sharedPreferences here.
        checkSettingsJsonObject(notificationSettingsJsonObject)
        return notificationSettingsJsonObject
    }

    /**
     * For getting boolean result of whether given moduleKey is among patch keys
     */
    fun isPatchSetting(setting: String): Boolean {
        return NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleKey == setting ||
                NotificationConstants.PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleKey == setting ||
                NotificationConstants.PATCH_DB_SYNC_PUSH_NOTIFICATION.moduleKey == setting ||
                NotificationConstants.PATCH_TEST_APPROVE_PUSH_NOTIFICATION.moduleKey == setting ||
                NotificationConstants.APD_FAILURE_PUSH_NOTIFICATION.moduleKey == setting ||
                NotificationConstants.APD_STATUS_PUSH_NOTIFICATION.moduleKey == setting ||
                NotificationConstants.APD_EXPIRY_PUSH_NOTIFICATION.moduleKey == setting ||
                NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleKey == setting
    }

    /**
     * For getting boolean result of whether given moduleKey is among server-related keys
     */
    fun isServerSetting(setting: String): Boolean {

        return NotificationConstants.INV_SCHEDULE_SCAN_PUSH_NOTIFICATION.moduleKey == setting ||
                NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleKey == setting ||
                NotificationConstants.SERVER_MAINTENANCE_PUSH_NOTIFICATION.moduleKey == setting

    }

    /**
     * To get the shared preferences for the notification settings
     */
    fun getSettingsSharedPreferences(context: Context): SharedPreferences {
        // The file name comes from a string resource, so changing that resource leaves saved
        // settings unread. MODE_PRIVATE limits access to this app.
        return context.getSharedPreferences(context.getString(R.string.dc_mobileapp_notificationSettings_sharedPrefName), Context.MODE_PRIVATE)
    }

    /**
     * For getting boolean result whether the given moduleKey is among deployment-related keys
     */
    fun isDeploymentSetting(setting: String): Boolean {
        return NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleKey == setting ||
                NotificationConstants.SW_PUSH_NOTIFICATION.moduleKey == setting
    }
}
