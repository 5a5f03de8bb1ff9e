// Stand-in for the maker's remote-control SDK helpers (com.zoho.assist.util.GeneralUtils).
package com.zoho.assist.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GeneralUtils {
    static int agentScreenWidth;
    static int agentScreenHeight;
    static int deviceWidth;
    static int deviceHeight;
    /** Device pixels per remote-screen pixel, from the last calculateRatios(). */
    public static float widthRatio = 1f;
    public static float heightRatio = 1f;

    public static void setAgentScreenWidth(int width) {
        agentScreenWidth = width;
    }

    public static void setAgentScreenHeight(int height) {
        agentScreenHeight = height;
    }

    public static void setDeviceWidth(int width) {
        deviceWidth = width;
    }

    public static void setDeviceHeight(int height) {
        deviceHeight = height;
    }

    public static void calculateRatios() {
        widthRatio = agentScreenWidth > 0 ? (float) deviceWidth / agentScreenWidth : 1f;
        heightRatio = agentScreenHeight > 0 ? (float) deviceHeight / agentScreenHeight : 1f;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getStackTrace(Throwable error) {
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** Signed in to the SDK's own service: an auth token is stored. */
    public static boolean isSignedIn(Context context) {
        return !PreferencesUtil.getAuthToken(context).isEmpty();
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void vibrateDevice(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(millis);
    }
}
