package com.calvodex.desktopcentral.Patch;

import android.content.Context;

import com.calvodex.desktopcentral.Common.AlertDialogView;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.PostActionHandler;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.HashMap;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods for sending POST request to Server for various actions.
 * sendMessage method can be used when POST has to be done without any user prompts
 * buildConfirmationDialog builds a dialog based on parameters and then sends a POST request to server
 **/
public class PostActionBuilder {

    /**
     * Method to build a confirmation dialog based on the params passed, if user confirms the action
     * than POST is made to server
     *
     * @param url    The URL to be hit
     * @param toSend Set of strings which has to be sent to server
     * @param mkey   key at which the strings are associated
     * @param title  Title for the confirmation dialog
     * @param msg    Message for the confirmation dialog
     **/
    public static void buildConfirmationDialog(Context context, HashSet<String> toSend, String url, String title, String msg, String mkey) {
        // This overload passes a handler that does nothing, so the caller gets no success or error
        // callback.
        buildConfirmationDialog(
                context, toSend, url, title, msg, mkey, new PostActionHandler() {
                    @Override
                    public void onSuccess(@NotNull JSONObject object) {

                    }

                    @Override
                    public void onError(@NotNull ErrorObject error) {

                    }
                }
        );
    }

    /**
     * check and update additional authentication
     */
    private static void checkAndUpdateAuthTracking(String url, boolean isSuccess, String errorMessage) {
        // This map is filled only on failure; success events are sent without properties.
        HashMap<String, String> failureProps = new HashMap<String, String>();
        if (!isSuccess) failureProps.put("actual_error", errorMessage);
        // cases fall through to the ones below them
        switch (url) {
            // Cases fall through, so a matching URL logs its own event and every event below it.
            // For example, a successful shutdown URL logs six success events, and the wake URL
            // logs only its own. A null url throws NullPointerException here.
            case "remoteshutdown/computers/shutdown":
                if (isSuccess)
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Shutdown_Additional_Authentication_Success);
                else
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Shutdown_Additional_Authentication_Failed, failureProps);
            case "remoteshutdown/computers/restart":
                if (isSuccess)
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Restart_Additional_Authentication_Success);
                else
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Restart_Additional_Authentication_Failed, failureProps);
            case "remoteshutdown/computers/hibernate":
                if (isSuccess)
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Hibernate_Additional_Authentication_Success);
                else
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Hibernate_Additional_Authentication_Failed, failureProps);
            case "remoteshutdown/computers/standby":
                if (isSuccess)
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Standby_Additional_Authentication_Success);
                else
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Standby_Additional_Authentication_Failed, failureProps);
            case "remoteshutdown/computers/lock":
                if (isSuccess)
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Lock_Additional_Authentication_Success);
                else
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Lock_Additional_Authentication_Failed, failureProps);
            case "wakeonlan/computers/wake":
                if (isSuccess)
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.WOL_Additional_Authentication_Success);
                else
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.WOL_Additional_Authentication_Failed, failureProps);
        }
    }

    /**
     * A simple dialog with title, message and OK button
     */
    public static void openAlert(Context context, String title, String message) {
        final AlertDialogView.DcAlertDialog alert = new AlertDialogView.DcAlertDialog(context);
        alert.setTitle(title);
        alert.setMessage(message);
        // OK is the dialog's only button. It is the negative button, so it just dismisses.
        alert.setNegativeButton(context.getString(R.string.dc_mobileapp_ok), (dialog, which) -> dialog.cancel());
        // The alert can also be dismissed with back or an outside tap.
        alert.setCancelable(Boolean.TRUE);
        alert.show();
    }

    /**
     * Method to send patches requests sent to server which does not require any user prompts or dialogs
     *
     * @param url    The URL to be hit
     * @param toSend Set of strings which has to be sent to server
     * @param mkey   key at which the strings are associated
     **/
    public static void sendMessage(String url, HashSet<String> toSend, Context context, String msg, String mkey) {
        sendMessage(url, toSend, context, msg, mkey,
                new PostActionHandler() {
                    @Override
                    public void onSuccess(@NotNull JSONObject object) {

                    }

                    @Override
                    public void onError(@NotNull ErrorObject error) {

                    }
                }
        );
    }

    /**
     * Method to build a confirmation dialog based on the params passed, if user confirms the action
     * than POST is made to server
     *
     * @param url    The URL to be hit
     * @param toSend Set of strings which has to be sent to server
     * @param mkey   key at which the strings are associated
     * @param title  Title for the confirmation dialog
     * @param msg    Message for the confirmation dialog
     **/
    public static void buildConfirmationDialog(Context context, HashSet<String> toSend, String url, String title, String msg, String mkey, PostActionHandler postActionHandler) {
        final AlertDialogView.DcAlertDialog alert = new AlertDialogView.DcAlertDialog(context);
        alert.setTitle(title);
        alert.setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel), (dialog, which) -> dialog.cancel());
        // Only OK tracks the confirmation and sends the request; Cancel sends nothing.
        alert.setPositiveButton(context.getString(R.string.dc_mobileapp_ok), (dialog, which) -> {
            TrackingService.INSTANCE.addEvent(ZAEvents.Funnel_Tools.Tools_Action_Confirmation_Alert_Ok_Clicked);
            sendMessage(url, toSend, context, msg, mkey, postActionHandler);
        });
        alert.show();
    }

    /**
     * Method to send requests sent to server which does not require any user prompts or dialogs
     *
     * @param url    The URL to be hit
     * @param toSend Set of strings which has to be sent to server
     * @param mkey   key at which the strings are associated
     **/
    public static void sendMessage(String url, HashSet<String> toSend, Context context, String msg, String mkey, PostActionHandler postActionHandler) {
        NetworkConnection network = NetworkConnection.getInstance(context);
        JSONObject postParam = new JSONObject();
        // URLs containing "scanall" post an empty JSON object, so toSend and mkey are not read for
        // them. Other URLs iterate toSend, so it must not be null there. An empty set posts {mkey:
        // []}.
        if (!url.contains("scanall")) {
            JSONArray patchID = new JSONArray();
            for (String patchIds : toSend) {
                patchID.put(patchIds);
            }
            try {
                // If put throws, the stack trace is printed and the request is still sent without
                // the key.
                postParam.put(mkey, patchID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        network.sendRequestPost(new API() {
            @Override
            public void error(ErrorObject error) {
                HashMap<String, String> failureProps = new HashMap<String, String>();
                failureProps.put("error message", error.message);
                failureProps.put("actual error", error.actualError);

                // A null handler is allowed. The handler runs before the tracking event is logged.
                if (postActionHandler != null) postActionHandler.onError(error);

                // "unapprove" must be tested before "approve" because it contains it. A "scanall"
                // URL matches "scan" and logs the scan event. A URL matching none of these logs
                // nothing.
                if (url.contains("unapprove")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_unapproved_failure, failureProps);
                } else if (url.contains("approve")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_approve_failure, failureProps);
                } else if (url.contains("download")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_download_failure, failureProps);
                } else if (url.contains("decline")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_declined_failure, failureProps);
                } else if (url.contains("scan")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan_failure, failureProps);
                }
            }

            @Override
            public void success(JSONObject response) {
                if (postActionHandler != null) postActionHandler.onSuccess(response);

                // The order matches the error branch: "unapprove" must be tested before "approve",
                // and "scan" also catches "scanall".
                if (url.contains("unapprove")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_unapproved_success);
                } else if (url.contains("approve")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_approve_success);
                } else if (url.contains("download")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_download_success);
                } else if (url.contains("decline")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_declined_success);
                } else if (url.contains("scan")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan_success);
                }
            }
        }, url, postParam);
    }
}
