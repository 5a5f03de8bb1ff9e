/*
 * Supplies the app-lock library with fixed styling. The dialog button, label, settings background,
 * accent and primary getters return parsed hex colors. The theme getter returns a style resource.
 * The text, hint text and settings cell colors defer to the base class.
 */
package com.calvodex.desktopcentral.applocker;

import android.graphics.Color;
import android.graphics.Typeface;

import com.calvodex.desktopcentral.R;
import com.zoho.applock.AppLockThemeManager;

public class DCAppLockThemeManager extends AppLockThemeManager {
    @Override
    public Typeface getTextTypeface() {
        return null;
    }

    @Override
    public int getAlertDialogButtonColor() {
        // The same hex value is returned by the dialog button, theme accent, accent and primary
        // getters, so changing this color means editing all four.
        return Color.parseColor("#1273D7");
    }

    @Override
    public int getDefaultLabelColor() {
        return Color.parseColor("#606060");
    }

    @Override
    public int getErrorLabelColor() {
        return Color.parseColor("#990000");
    }

    @Override
    public int getTextColor() {
        // This and the other super-delegating overrides keep the library's own defaults.
        return super.getTextColor();
    }

    @Override
    public int getHintTextColor() {
        return super.getHintTextColor();
    }

    @Override
    public int getSettingsBackground() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    public int getSettingsCellBackground() {
        return super.getSettingsCellBackground();
    }

    @Override
    public int getSettingsActionBarTitleColor() {
        return 0;
    }

    @Override
    public int getThemeAccentColor() {
        return Color.parseColor("#1273D7");
    }

    @Override
    public int getThemeId() {
        // A resource id, not a color, so the style can be edited in resources without touching
        // this class.
        return R.style.AppLockerStyle;
    }

    @Override
    public int getAccentColor() {
        return Color.parseColor("#1273D7");
    }

    @Override
    public int getPrimaryColor() {
        return Color.parseColor("#1273D7");
    }
}
