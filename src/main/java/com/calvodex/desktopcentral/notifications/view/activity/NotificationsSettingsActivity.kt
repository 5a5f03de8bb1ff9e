/*
 * A settings screen that builds one switch per notification module from NotificationConstants and
 * saves every change immediately. All module flags live in one JSON object, stored as a string in
 * shared preferences. Every switch edits that same in-memory object and rewrites the whole string.
 */
package com.calvodex.desktopcentral.notifications.view.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.utility.NotificationSettingsUtility

/**
 * One switch per notification module. A module switched off still stores its notifications in
 * the list but shows no system notification.
 */
class NotificationsSettingsActivity : BaseDrawerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.notifications_settings, frameLayout)
        titleText.text = getString(R.string.dc_mobileapp_common_settings)
        setBackIcon()
        val preferences = NotificationSettingsUtility.getSettingsSharedPreferences(this)
        val settings = NotificationSettingsUtility.getSettingsJsonObject(preferences)
        val container = findViewById<LinearLayout>(R.id.notificationSettingsContainer)
        for (model in NotificationConstants.notificationConstantsArray) {
            val switch = SwitchCompat(this)
            switch.text = getString(NotificationSettingsUtility.getSettingTitle(model.moduleKey))
            // A module absent from the stored JSON is shown as switched on.
            switch.isChecked = settings.optBoolean(model.moduleKey, true)
            switch.setOnCheckedChangeListener { _, isChecked ->
                settings.put(model.moduleKey, isChecked)
                // apply() saves in the background without blocking the toggle.
                preferences.edit().putString(NotificationConstants.NOTIFICATION_PREFERENCES_KEY, settings.toString()).apply()
            }
            container.addView(switch)
        }
    }

    override fun isRootNavigationActivity(): Boolean = false

    /**
     * The screen closes whenever the customer changes.
     */
    override fun onCustomerChanged() {
        finish()
    }

    override fun shouldVoiceFabBeVisible(): Boolean = false
}
