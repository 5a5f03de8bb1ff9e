// Stand-in for the maker's app-lock SDK (com.zoho.applock.AppLock). The PIN (as a SHA-256 hash) and
// the settings are kept on the device in SharedPreferences. While a PIN is set, the PIN screen
// (AppLockActivity) is shown when the app starts and when it comes back to the foreground after the
// chosen lock duration; a return within the duration counts as auto-unlocked.
package com.zoho.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppLock implements Application.ActivityLifecycleCallbacks {
    static final int MAX_ATTEMPTS = 5;
    /** Lock duration codes 0..3: immediately, after 1, 5 and 10 minutes. */
    private static final long[] DURATION_MILLIS = {0, 60_000, 300_000, 600_000};
    private static AppLock instance;

    final AppLockListener listener;
    final AppLockThemeManager themeManager;
    final int iconRes;
    private final SharedPreferences prefs;
    boolean screenCaptureAllowed = true;
    private boolean hideFromRecentsDisabled;
    private SettingsViewType viewType = SettingsViewType.LineSeparated;
    private int startedActivities;
    private long backgroundSince = -1;
    boolean lockShown;
    private boolean skipNextCheck;

    private AppLock(Application application, AppLockListener listener, AppLockThemeManager themeManager, int iconRes) {
        this.listener = listener;
        this.themeManager = themeManager;
        this.iconRes = iconRes;
        this.prefs = application.getSharedPreferences("applock", Context.MODE_PRIVATE);
    }

    public static synchronized AppLock getInstance(Application application, AppLockListener listener, AppLockThemeManager themeManager, int iconRes) {
        if (instance == null) {
            instance = new AppLock(application, listener, themeManager, iconRes);
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    static AppLock get() {
        return instance;
    }

    /** 1 while a PIN is set, 0 otherwise. */
    public int getStatus() {
        return prefs.contains("pin") ? 1 : 0;
    }

    public int getLockDuration() {
        return prefs.getInt("duration", 0);
    }

    public void clearAllAppLockData() {
        prefs.edit().clear().apply();
    }

    public void disableHideFromRecents(boolean disable) {
        hideFromRecentsDisabled = disable;
    }

    public void setIsScreenCaptureAllowed(boolean allowed) {
        screenCaptureAllowed = allowed;
    }

    public void setViewType(SettingsViewType viewType) {
        this.viewType = viewType;
    }

    public void startSettingsActivity(Activity activity) {
        activity.startActivity(AppLockActivity.intent(activity, false));
    }

    void setPin(String pin) {
        prefs.edit().putString("pin", hash(pin)).apply();
    }

    boolean checkPin(String pin) {
        return hash(pin).equals(prefs.getString("pin", null));
    }

    void setLockDuration(int code) {
        prefs.edit().putInt("duration", code).apply();
    }

    /** Called by the PIN screen once the right PIN was given. */
    void unlocked() {
        lockShown = false;
        skipNextCheck = startedActivities == 0;
    }

    private static String hash(String pin) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(pin.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof AppLockActivity || startedActivities++ > 0 || lockShown) return;
        if (skipNextCheck) {
            skipNextCheck = false;
            return;
        }
        if (getStatus() != 1) return;
        if (backgroundSince < 0 || SystemClock.elapsedRealtime() - backgroundSince >= DURATION_MILLIS[getLockDuration()]) {
            lockShown = true;
            activity.startActivity(AppLockActivity.intent(activity, true));
        } else {
            listener.onAutoUnlocked();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof AppLockActivity) return;
        if (--startedActivities == 0 && !lockShown) {
            backgroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
