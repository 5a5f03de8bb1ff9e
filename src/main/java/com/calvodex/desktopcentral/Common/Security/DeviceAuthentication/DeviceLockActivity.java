/*
 * Shows the system lock screen credential prompt from a caller-supplied activity, whose
 * onActivityResult then receives the outcome.
 */
package com.calvodex.desktopcentral.Common.Security.DeviceAuthentication;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.R;

public class DeviceLockActivity extends Activity {

    /**
     * Request code the caller checks in onActivityResult to spot this prompt's result.
     */
    public static final int REQUEST_PWD_PROMPT = 101;

    public void promptForDevicePassword(Activity activity){

        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);

        String title = activity.getString(R.string.dc_mobileapp_biometric_deviceLock_prompt_title);
        String desc = activity.getString(R.string.dc_mobileapp_biometric_deviceLock_prompt_desc);
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(title,desc);
        // The keyguard returns null when no secure lock is set, so no prompt appears and no result
        // arrives.
        if (intent != null) {
            activity.startActivityForResult(intent, REQUEST_PWD_PROMPT);
        }
    }
}
