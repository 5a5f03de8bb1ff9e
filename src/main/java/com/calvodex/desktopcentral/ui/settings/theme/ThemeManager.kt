/*
 * Keeps the user's light, dark or follow-system choice as an index under the "NightMode" key in
 * LocalPersistenceService, and maps that index to an AppCompatDelegate night mode.
 * showThemeChooser shows a single-choice dialog, saves the index the user picks, applies it at
 * once and closes. setAppTheme reads the saved index again and applies the same mapping without
 * any UI. isNightMode checks the current configuration together with the saved index. All three
 * read with a default of 2, so an unset preference acts as follow-system.
 */
package com.calvodex.desktopcentral.ui.settings.theme

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.uisdk.R

object ThemeManager {

    // Stored value is the chooser index: 0 = light, 1 = dark, 2 = system default
    fun showThemeChooser(context: Context) {
        // The order of this array sets the index that is saved. Position 0 must stay light, 1 dark
        // and 2 system, to match the when branches here and in setAppTheme.
        val themes = arrayOf(
            context.getString(R.string.ui_sdk_settings_theme_light),
            context.getString(R.string.ui_sdk_settings_theme_dark),
            context.getString(R.string.ui_sdk_settings_theme_system_default)
        )
        // This preselects the saved item in the list. When nothing is saved yet, the default of 2
        // marks system default.
        val currentTheme = LocalPersistenceService.getInstance().getInt("NightMode", 2)
        // The only button is labelled cancel and sits in the positive slot. It just dismisses the
        // dialog and saves nothing.
        val alertDialog = MaterialAlertDialogBuilder(context, R.style.UEMMaterialAlertDialogStyle)
            .setTitle(context.getString(R.string.ui_sdk_settings_theme))
            .setPositiveButton(context.getString(R.string.ui_sdk_common_cancel)) { dialog, _ ->
                dialog.cancel()
            }.setSingleChoiceItems(themes, currentTheme) { dialog, which ->
                LocalPersistenceService.getInstance().putInt("NightMode", which)
                // The index is saved before the mode is applied. The list has three items, so
                // which is always 0, 1 or 2.
                when (which) {
                    0 -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        LogMaster.debug(
                            "Settings",
                            "Personalization_DarkMode_Disabled"
                        )
                    }
                    1 -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        LogMaster.debug(
                            "Settings",
                            "Personalization_DarkMode_Enabled"
                        )
                    }
                    2 -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                        LogMaster.debug(
                            "Settings",
                            "Personalization_DarkMode_Synced_Device_Settings"
                        )
                    }
                }
                dialog.cancel()
            }.setCancelable(true).create()
        alertDialog.show()
        // getButton must come after show(), because the dialog's buttons are only created once it
        // is shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).isAllCaps = false
    }

    fun isNightMode(context: Context): Boolean {
        // The mask keeps only the night bits of uiMode and drops the other UI mode flags.
        val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // This returns true when either check holds. For example, a saved 2 with a dark system
        // theme gives UI_MODE_NIGHT_YES, so the result is true. A saved 1 gives true whatever the
        // configuration says.
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES ||
                LocalPersistenceService.getInstance().getInt("NightMode", 2) == 1
    }

    fun setAppTheme() {
        // Any saved value other than 0, 1 or 2 matches no branch, and the current default night
        // mode stays as it is.
        when (LocalPersistenceService.getInstance().getInt("NightMode", 2)) {
            0 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            1 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            2 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }
    }

}
