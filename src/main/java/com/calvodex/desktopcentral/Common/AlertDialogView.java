/*
 * Wraps an AlertDialog.Builder in a fluent builder whose setters pass each value through and
 * return this, so calls chain and end in show. show creates the dialog, displays it only while the
 * owning activity is not finishing, reports any display exception as a tracking event instead of
 * throwing, then recolors whichever buttons exist and returns the dialog.
 */
package com.calvodex.desktopcentral.Common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.HashMap;

public class AlertDialogView {
    public static class DcAlertDialog {
        private AlertDialog.Builder alertDialog ;
        /**
         * Used both as the Activity whose finishing state gates display and as the source of the
         * button colors.
         */
        private Context context;

        public DcAlertDialog(Context context) {
            this.alertDialog = new AlertDialog.Builder(context);
            this.context = context;
        }

        public AlertDialog show() {
            // The dialog is created and returned even when it is never shown.
            AlertDialog alertDialog1 = alertDialog.create();
            try {
                // The cast requires the context to be an Activity; a ClassCastException or a
                // failing show is caught below, so the caller still gets the dialog back.
                if (!((Activity) context).isFinishing()) {
                    alertDialog1.show();
                }
            } catch (Exception e) {
                // The exception text goes into the event properties under the key "Exception".
                HashMap<String, String> properties = new HashMap<>();
                properties.put("Exception",e.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.AlertDialogCrash.CrashCheck, properties);
            }

            // getButton can return null, for example for a button that was never set, so each
            // recolor is guarded.
            if (alertDialog1.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                // The negative button gets the blue color while the positive and neutral buttons
                // get the black one.
                alertDialog1.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
            }
            
            if (alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
            }
            
            if (alertDialog1.getButton(AlertDialog.BUTTON_NEUTRAL)!= null) {
                alertDialog1.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
            }
            
            return alertDialog1;
        }

        public DcAlertDialog setTitle(String title) {
            alertDialog.setTitle(title);
            return this;
        }
        
        public DcAlertDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            alertDialog.setPositiveButton(text, listener);
            return this;
        }
        
        public DcAlertDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            alertDialog.setNegativeButton(text, listener);
            return this;
        }

        public DcAlertDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
            alertDialog.setOnCancelListener(listener);
            return this;
        }

        public DcAlertDialog setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            alertDialog.setNeutralButton(text, listener);
            return this;
        }

        public DcAlertDialog setMessage(String message) {
            alertDialog.setMessage(message);
            return this;
        }

        public DcAlertDialog setCancelable(Boolean cancelable) {
            alertDialog.setCancelable(cancelable);
            return this;
        }
    }
}
