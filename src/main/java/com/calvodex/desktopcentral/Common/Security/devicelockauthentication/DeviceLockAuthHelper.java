/*
 * Gates actions behind the device's screen-lock confirmation, with the on/off setting kept in
 * shared preferences. authenticate either succeeds at once, fails at once, or starts the system
 * credential screen and parks the callback until handleActivityResult delivers the result. Errors
 * go to handleAuthError, which offers a retry or the security settings. onResume turns the
 * requirement on if a lock was set there. Several public methods are plain aliases of these entry
 * points, and only one prompt can be pending at a time.
 */
package com.calvodex.desktopcentral.Common.Security.devicelockauthentication;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.calvodex.desktopcentral.Common.Security.DeviceAuthentication.DeviceLockActivity;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.R;

/**
 * Asks for the device's screen lock before a sensitive action. While the requirement is on (the
 * default), an action runs only after the user confirms the device credential; a device without a
 * screen lock gets an error that leads to the security settings. The screen that started the
 * prompt hands its activity result to handleActivityResult.
 */
public class DeviceLockAuthHelper {

    /**
     * Holds the callback of the one prompt in flight. It is static, so it outlives the activity,
     * and it is cleared as soon as a result arrives.
     */
    private static DeviceLockAuthCallback pendingCallback;
    /**
     * Set only when this helper opens the security settings, so onResume acts only on a return
     * from there.
     */
    private static boolean sentToSecuritySettings;

    public static boolean isAppLockEnabled(Context context) {
        return SharedPrefHelper.INSTANCE.getInstance(context).getBoolean(context.getString(R.string.dc_mobileapp_device_lock_auth_enabled), true);
    }

    public static void setAppLockEnabled(Context context, boolean enabled) {
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.dc_mobileapp_device_lock_auth_enabled, enabled);
    }

    private static boolean isDeviceSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as having no screen lock.
        return keyguardManager != null && keyguardManager.isDeviceSecure();
    }

    public static void authenticate(Context context, DeviceLockAuthCallback callback) {
        // With the requirement off, the callback succeeds at once, with no prompt.
        if (!isAppLockEnabled(context)) {
            callback.success();
            return;
        }
        if (!isDeviceSecure(context)) {
            callback.error(context.getString(R.string.dc_mobileapp_device_lock_not_set));
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(
                context.getString(R.string.dc_mobileapp_biometric_deviceLock_prompt_title),
                context.getString(R.string.dc_mobileapp_biometric_deviceLock_prompt_desc));
        // The prompt needs an Activity to start for a result. A plain Context, or a null intent
        // from the system, ends with the generic failure message instead.
        if (intent == null || !(context instanceof Activity)) {
            callback.error(context.getString(R.string.dc_mobileapp_device_lock_auth_failed));
            return;
        }
        // The callback is stored before the prompt starts so that handleActivityResult can find
        // it. A second authenticate call overwrites it.
        pendingCallback = callback;
        ((Activity) context).startActivityForResult(intent, DeviceLockActivity.REQUEST_PWD_PROMPT);
    }

    public static void requestAuth(Context context, DeviceLockAuthCallback callback) {
        authenticate(context, callback);
    }

    /**
     * Ends a prompt started by authenticate; other request codes are ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode) {
        // A result with no pending callback, such as a repeated delivery, is ignored.
        if (requestCode != DeviceLockActivity.REQUEST_PWD_PROMPT || pendingCallback == null) {
            return;
        }
        DeviceLockAuthCallback callback = pendingCallback;
        // The field is cleared before calling back, so a callback that starts a new prompt keeps
        // its own stored callback.
        pendingCallback = null;
        if (resultCode == Activity.RESULT_OK) {
            callback.success();
        } else {
            // Every result other than OK, including a cancel, reports a null error, which
            // handleAuthError ends quietly.
            callback.error(null);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode) {
        handleActivityResult(requestCode, resultCode);
    }

    /**
     * A cancelled prompt (null error) ends quietly; otherwise the error is shown with a way to
     * retry, or to set a screen lock when the device has none.
     */
    public static void handleAuthError(String error, Context context, DeviceLockAuthCallback callback) {
        if (error == null) {
            return;
        }
        // The device state is checked when the dialog is built, so the button offers settings when
        // no lock exists and a retry otherwise.
        boolean noDeviceLock = !isDeviceSecure(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.dc_mobileapp_biometric_deviceLock_prompt_title)
                .setMessage(error)
                .setPositiveButton(noDeviceLock ? R.string.dc_mobileapp_device_lock_settings : R.string.dc_mobileapp_retry, (dialog, which) -> {
                    if (noDeviceLock) {
                        openSecuritySettings(context);
                    } else {
                        // Retry goes back through authenticate with the same context and callback,
                        // so the result again arrives through handleActivityResult.
                        authenticate(context, callback);
                    }
                })
                .setNegativeButton(R.string.dc_mobileapp_common_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void showAuthError(String error, Context context, DeviceLockAuthCallback callback) {
        handleAuthError(error, context, callback);
    }

    public static void handleError(String error, Context context, DeviceLockAuthCallback callback) {
        handleAuthError(error, context, callback);
    }

    /**
     * While the requirement is on and the device has no screen lock, asks the user to set one or to
     * turn the requirement off.
     */
    public static void checkDeviceLock(Activity activity, boolean showAlert) {
        if (showAlert && isAppLockEnabled(activity) && !isDeviceSecure(activity)) {
            // "Later" turns the requirement off, so this alert stops appearing and authenticate
            // succeeds without a prompt. The settings button marks the return for onResume.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.dc_mobileapp_biometric_deviceLock_prompt_title)
                    .setMessage(R.string.dc_mobileapp_device_lock_not_set)
                    .setPositiveButton(R.string.dc_mobileapp_device_lock_settings, (dialog, which) -> openSecuritySettings(activity))
                    .setNegativeButton(R.string.dc_mobileapp_common_later, (dialog, which) -> setAppLockEnabled(activity, false))
                    .show();
        }
    }

    public static void init(Activity activity, boolean showAlert) {
        checkDeviceLock(activity, showAlert);
    }

    public static void checkDeviceLockAuthentication(Activity activity, boolean showAlert) {
        checkDeviceLock(activity, showAlert);
    }

    private static void openSecuritySettings(Context context) {
        // The flag is set before leaving, so the next onResume knows the return is from here.
        sentToSecuritySettings = true;
        context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    /**
     * Back from the security settings that this helper opened: a screen lock set there turns the
     * requirement on.
     */
    public static void onResume(Activity activity) {
        if (sentToSecuritySettings) {
            sentToSecuritySettings = false;
            // If there is still no lock, the setting is left as it was.
            if (isDeviceSecure(activity)) {
                setAppLockEnabled(activity, true);
            }
        }
    }
}
