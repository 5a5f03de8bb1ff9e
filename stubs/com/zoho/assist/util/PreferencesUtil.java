// Stand-in for the maker's remote-control SDK preferences (com.zoho.assist.util.PreferencesUtil):
// the SDK's values in one SharedPreferences file on the device.
package com.zoho.assist.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class PreferencesUtil {
    private static final String FILE = "assist_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveValueToPreferences(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getFromPreferences(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void deleteFromPreferenecs(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void deletePreferenceFile(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String get(Context context, String key, String fallback) {
        return prefs(context).getString(key, fallback);
    }

    public static String getAuthToken(Context context) {
        return get(context, "authToken", "");
    }

    public static String getZuid(Context context) {
        return get(context, "zuid", "");
    }

    public static String getGuestEmailId(Context context) {
        return get(context, "guestEmailId", "");
    }

    public static String getDclPfx(Context context) {
        return get(context, "dclPfx", "");
    }

    public static String getDclBd(Context context) {
        return get(context, "dclBd", "");
    }

    public static boolean isPrefixNeeded(Context context) {
        return !getDclPfx(context).isEmpty();
    }

    public static boolean hasRegisteredDcl(Context context) {
        return prefs(context).getBoolean("registeredDcl", false);
    }

    public static void setRegisterUser(Context context, boolean register) {
        saveValueToPreferences(context, "registerUser", String.valueOf(register));
    }

    public static String isAssistScopeHandled(Context context) {
        return get(context, "assistScopeHandled", "true");
    }

    public static String isEUChangeHandled(Context context) {
        return get(context, "euChangeHandled", "true");
    }

    public static boolean isFirstLoad(Context context) {
        return prefs(context).getBoolean("firstLoad", true);
    }

    public static void setPrefsFirstTime(Context context, boolean firstTime) {
        prefs(context).edit().putBoolean("firstLoad", firstTime).apply();
    }

    public static boolean isPermissionAsked(Context context) {
        return prefs(context).getBoolean("permissionAsked", false);
    }

    public static void setPermissionAsked(Context context, boolean asked) {
        prefs(context).edit().putBoolean("permissionAsked", asked).apply();
    }
}
