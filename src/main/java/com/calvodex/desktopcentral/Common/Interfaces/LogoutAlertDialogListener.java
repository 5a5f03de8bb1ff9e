/*
 * Callbacks for a logout dialog's two buttons, each given the dialog and the button pressed.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

import android.content.DialogInterface;

public interface LogoutAlertDialogListener {

    void onOk(DialogInterface dialog, int which);

    void onCancel(DialogInterface dialog, int which);
}
