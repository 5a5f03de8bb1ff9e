// Stand-in for the maker's app-lock SDK theme (com.zoho.applock.AppLockThemeManager): the colours
// the app may override; the stand-in PIN screen is plain and uses the default ones.
package com.zoho.applock;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class AppLockThemeManager {
    public Typeface getTextTypeface() {
        return Typeface.DEFAULT;
    }

    public int getAlertDialogButtonColor() {
        return getAccentColor();
    }

    public int getDefaultLabelColor() {
        return Color.DKGRAY;
    }

    public int getErrorLabelColor() {
        return Color.RED;
    }

    public int getTextColor() {
        return Color.BLACK;
    }

    public int getHintTextColor() {
        return Color.GRAY;
    }

    public int getSettingsBackground() {
        return Color.WHITE;
    }

    public int getSettingsCellBackground() {
        return Color.WHITE;
    }

    public int getSettingsActionBarTitleColor() {
        return Color.WHITE;
    }

    public int getThemeAccentColor() {
        return getAccentColor();
    }

    public int getThemeId() {
        return 0;
    }

    public int getAccentColor() {
        return Color.BLUE;
    }

    public int getPrimaryColor() {
        return Color.BLUE;
    }
}
