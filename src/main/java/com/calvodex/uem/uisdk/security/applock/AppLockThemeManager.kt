/*
 * Supplies the app lock screens' colours by overriding the base theme manager, choosing light or
 * dark values from the night-mode flag given at construction.
 */
package com.calvodex.uem.uisdk.security.applock

import android.graphics.Color
import android.graphics.Typeface

/**
 * Colours of the app lock screens, light or dark as the app's theme is.
 */
class AppLockThemeManager(private val isNightMode: Boolean) : com.zoho.applock.AppLockThemeManager() {

    /**
     * One accent colour is shared by the button, theme accent, accent and primary getters, so
     * changing it here changes all four.
     */
    private val accent = Color.parseColor("#1273D7")

    override fun getTextTypeface(): Typeface? = null

    override fun getAlertDialogButtonColor(): Int = accent

    override fun getDefaultLabelColor(): Int =
        Color.parseColor(if (isNightMode) "#BDBDBD" else "#606060")

    override fun getErrorLabelColor(): Int =
        Color.parseColor(if (isNightMode) "#EF9A9A" else "#990000")

    override fun getTextColor(): Int = if (isNightMode) Color.WHITE else Color.parseColor("#212121")

    override fun getSettingsBackground(): Int =
        if (isNightMode) Color.parseColor("#121212") else Color.WHITE

    override fun getThemeAccentColor(): Int = accent

    override fun getAccentColor(): Int = accent

    override fun getPrimaryColor(): Int = accent
}
