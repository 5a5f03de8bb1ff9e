// Stand-in for the maker's remote-control SDK dialogs (com.zoho.assist.util.ShowDialog): plain alert dialogs.
package com.zoho.assist.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

public class ShowDialog {
    public static Dialog getSingleMessageDialog(Activity activity, String title, String message, String buttonText, View.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(buttonText, (dialog, which) -> listener.onClick(null)).create();
    }

    public static Dialog getForceUpdateDialog(Activity activity, String title, String message, String buttonText, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(buttonText, listener).create();
    }

    /**
     * Explains why storage access is needed. With canAskAgain the button asks again (request code
     * 1); otherwise it opens the app's settings (result code 100).
     */
    public static Dialog showPermissionDialog(Activity activity, boolean canAskAgain) {
        return new AlertDialog.Builder(activity).setTitle("Permission needed")
                .setMessage("Storage access is needed to continue.")
                .setCancelable(false)
                .setPositiveButton(canAskAgain ? "Allow" : "Open settings", (dialog, which) -> {
                    if (canAskAgain) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), 100);
                    }
                }).create();
    }
}
