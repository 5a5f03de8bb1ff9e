/*
 * Builds confirmation dialogs for uninstalling agents and removing computers, then sends the
 * chosen action as a POST to the computers endpoint. openUninstall and openRemove show a titled
 * OK/Cancel dialog whose OK handler calls sendMessage, while openInstall calls sendMessage at once
 * without asking. sendMessage wraps the selected resource ids in a JSON body and passes it to the
 * shared NetworkConnection instance. DcAlertDialog is a chainable wrapper over AlertDialog.Builder
 * whose show() guards against showing over a finishing activity and recolors the buttons
 * afterward.
 */
package com.calvodex.desktopcentral.Som.Computer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertDialogView {
    /**
     * Base path shared by all three actions; each appends its own suffix, e.g. "som/computers" +
     * "/removecomputer" gives "som/computers/removecomputer".
     */
    static String url = "som/computers";
    public static void openUninstall(Context context, HashSet<String> resourceIds) {
        // The title is plural only for more than one id, so a single id or an empty set gives
        // "Uninstall Agent?".
        String uninstallTxt = (resourceIds.size() > 1 ?"Uninstall Agents?":"Uninstall Agent?");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(uninstallTxt);
        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        // The request is sent only on OK; Cancel just dismisses the dialog without any network
        // call.
        builder.setPositiveButton("OK", (dialog, id) -> {
            String parameterurl = url +"/uninstallagent";
            sendMessage(parameterurl,resourceIds,context);
        });

        AlertDialog alert = builder.create();
        // getButton gives the dialog's buttons only once it has been shown, so the recoloring has
        // to come after show().
        alert.show();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context,R.color.alert_dialog_btn_blue_color));
    }

    public static void openInstall(Context context, HashSet<String> resourceIds) {
        // Install skips confirmation and posts immediately.
        String parameterurl = url + "/installagent";
        sendMessage(parameterurl,resourceIds,context);
    }

    public static void openRemove(Context context, HashSet<String> resourceIds) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(resourceIds.size() > 1 ?"Remove Computers?":"Remove Computer?");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String parameterurl = url + "/removecomputer";
                sendMessage(parameterurl,resourceIds,context);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context,R.color.alert_dialog_btn_blue_color));

    }

    /**
     * The url parameter hides the static field, so callers must pass the full path including the
     * action suffix.
     */
    public static void sendMessage(String url,HashSet<String> resourceIds,Context context) {
        NetworkConnection networkConnection = NetworkConnection.getInstance(context);
        JSONObject root = new JSONObject();
        JSONArray ids = new JSONArray();
        // Ids enter the array in HashSet iteration order, which is unspecified; for {"a","b"} the
        // body is {"resourceids":["a","b"]} with the two ids in either order.
        for (String resourceid : resourceIds) {
            ids.put(resourceid);
        }
        try {
            root.put("resourceids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkConnection.sendRequestPost(new API(){
            @Override
            public void success(JSONObject response) {

            }

            @Override
            public void error(ErrorObject error) {

            }
        }, url, root);
    }

    /**
     * Each setter forwards to the wrapped builder and returns this, so calls chain up to a final
     * show().
     */
    public static class DcAlertDialog {
        private AlertDialog.Builder alertDialog;
        /**
         * Kept for the Activity check and for resolving the button colors in show().
         */
        private Context context;
        public DcAlertDialog(Context context){
            alertDialog = new AlertDialog.Builder(context);
            this.context = context;
        }
        public DcAlertDialog setTitle(String title) {
            alertDialog.setTitle(title);
            return this;
        }

        public DcAlertDialog setMessage(String message) {
            alertDialog.setMessage(message);
            return this;
        }
        public DcAlertDialog setNegativeButton(String negativeButton, DialogInterface.OnClickListener clickListener) {
            alertDialog.setNegativeButton(negativeButton,clickListener);
            return this;
        }
        public DcAlertDialog setPositiveButton(String positiveButton, DialogInterface.OnClickListener clickListener) {
            alertDialog.setPositiveButton(positiveButton,clickListener);
            return this;
        }
        public DcAlertDialog setCancelable(Boolean enabled){
            alertDialog.setCancelable(enabled);
            return this;
        }

        public DcAlertDialog setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){
            alertDialog.setOnCancelListener(onCancelListener);
            return this;
        }

        public AlertDialog show() {
            // A new AlertDialog is created from the current builder state on every call.
            AlertDialog alert = alertDialog.create();
            try{
                // The cast requires an Activity context; a non-Activity context or an error while
                // showing lands in the catch and is reported as a tracking event with the
                // exception text instead of propagating.
                if(!(((Activity)context).isFinishing())) {
                    alert.show();
                }
            }
            catch(Exception e){
                HashMap<String, String> exceptionMap = new HashMap<>();
                exceptionMap.put("Exception",e.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.AlertDialogCrash.CrashCheck,exceptionMap);
            }
            // When the dialog was not shown, its buttons may not exist, so each recolor is
            // null-guarded; negative becomes blue and positive black.
            if(alert.getButton(DialogInterface.BUTTON_NEGATIVE)!=null) {
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
            }
            if(alert.getButton(DialogInterface.BUTTON_POSITIVE)!=null) {
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
            }
            // The dialog is returned even if it was not shown, so callers can still hold or
            // dismiss it.
            return alert;
        }
    }
}
