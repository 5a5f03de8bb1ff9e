/*
 * Shows a connect dialog for one computer and sends the remote-desktop connect request built from
 * what the user enters in it; a static method also sends a view-only request with no dialog.
 * showDialog inflates the layout, fills the user spinner through getLoggedOnUsers and display, and
 * hides the reason and SDP boxes unless settings enable them. The connect button then calls
 * sendRdsRequest with the typed values and the spinner choice, which are kept in shared fields.
 * Both requests open the session either through CloudRemoteControl or by starting an activity with
 * the returned connection URI. Only an RDS_SAME_SHARED_USER failure is passed back to the caller's
 * API callback.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.computers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.EventTracking;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.Tools.remote_control.cloud.CloudRemoteControl;
import com.calvodex.desktopcentral.Tools.remote_control.cloud.model.RemoteControlConnect;
import com.calvodex.desktopcentral.Tools.remote_control.data.LoggedOnUsersData;
import com.calvodex.desktopcentral.Tools.remote_control.data.RemoteDesktopData;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.zoho.assist.activities.MainActivity;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views and typed values of one dialog; showDialog must run first, because every other
 * instance method reads the views and the activity that it sets.
 */
public class RdsDialogBox {

    private Dialog dialog;
    private EditText sdpText;
    private Button dialogButton;
    private ProgressBar progressBar;
    private ProgressBar progressBarButton;
    private EditText reasonsEditText;
    private Spinner spinner;
    /**
     * sdpID and reason are copied from the text boxes on each connect tap and read by
     * sendRdsRequest; an empty value is left out of the request.
     */
    private String sdpID;
    private String reason;
    /**
     * Starts empty, meaning no user; display sets it when any spinner entry other than the first
     * is chosen, and sendRdsRequest sends it as shadow_user only when it is non-empty.
     */
    private String shadowUser = "";
    private TextView sdpTitle;
    private TextView reasonsTextView;
    private ImageView close;
    private Activity activity;
    /**
     * The caller's callback; only its error method is called, and only for an RDS_SAME_SHARED_USER
     * failure.
     */
    private API api;

    /**
     * Builds and shows the dialog for remoteDesktopData; a null settingsData hides both the reason
     * and SDP fields and makes the reason optional.
     */
    public void showDialog(final Context context, final RemoteDesktopData remoteDesktopData, Activity activity, API api, SettingsData settingsData) {
        // activity must be set before getLoggedOnUsers and getReasonTitleText below, since the
        // spinner adapter and the red colour lookup both use it.
        this.activity = activity;
        this.api = api;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or outside taps do not close it; only the close icon or the
        // request callbacks dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.settings_dialog_box);
        spinner = (Spinner) dialog.findViewById(R.id.users_list);
        progressBarButton = (ProgressBar) dialog.findViewById(R.id.progress_bar_button);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        sdpTitle = (TextView) dialog.findViewById(R.id.sdp_ticket);
        sdpText = (EditText) dialog.findViewById(R.id.sdptext);
        reasonsEditText = (EditText) dialog.findViewById(R.id.reasontoconnect);
        reasonsTextView = (TextView) dialog.findViewById(R.id.reasons);
        dialogButton = (Button) dialog.findViewById(R.id.connect_button);
        close = (ImageView) dialog.findViewById(R.id.cross);
        // The page progress bar spins while logged-on users load; the button's own bar stays
        // hidden until a connect request is sent.
        progressBarButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        getLoggedOnUsers(context, remoteDesktopData);
        reasonsTextView.setText(getReasonTitleText());
        if(settingsData == null || !settingsData.isReasonBoxEnabled){
            reasonsEditText.setVisibility(View.GONE);
            reasonsTextView.setVisibility(View.GONE);
        }
        if(settingsData == null || !settingsData.isSdpRdsEnabled){
            sdpText.setVisibility(View.GONE);
            sdpTitle.setVisibility(View.GONE);
        }
        dialog.show();
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdpID = sdpText.getText().toString();
                reason = reasonsEditText.getText().toString();
                // The reason is required only when its box is enabled; an empty one shakes the
                // field and the button and sends nothing.
                if(settingsData != null && settingsData.isReasonBoxEnabled && reason.equals("")){
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    reasonsEditText.startAnimation(shake);
                    dialogButton.startAnimation(shake);
                } else {
                    TrackingService.INSTANCE.addEvent(EventTracking.RDS_CONNECT);
                    // Passes the dialog field; sendRdsRequest cancels it once the request either
                    // succeeds or fails.
                    sendRdsRequest(context, remoteDesktopData.resourceId, dialog);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Seeds the spinner with the computer's own name as entry 0, so the list is usable at once,
     * then may ask the server for logged-on users and redisplay with the parsed result.
     */
    private void getLoggedOnUsers(Context context, final RemoteDesktopData rdsData) {
        final LoggedOnUsersData loggedOnUsersData = new LoggedOnUsersData();
        loggedOnUsersData.userList.add(rdsData.resourceName);
        loggedOnUsersData.userImage.add(R.drawable.computer);
        display(loggedOnUsersData);
        // The lookup is skipped on a cloud connection, or when osPlatformName lacks "Windows" and
        // osPlatform lacks "1"; e.g. platform name "Linux" with platform "2" keeps only the
        // computer's own entry.
        if (Utilities.isCloudConnection(context) || (!rdsData.osPlatformName.contains("Windows") && !rdsData.osPlatform.contains("1"))) {
            progressBar.setVisibility(View.GONE);
        } else {
            HashMap<String, String> paramsHashMap = new HashMap<>();
            paramsHashMap.put("resource_id", rdsData.resourceId);

            NetworkConnection.getInstance(activity).sendRequest(new API() {
                @Override
                public void success(JSONObject responseObject) {
                    display(loggedOnUsersData.ParseJSON(responseObject));
                    progressBar.setVisibility(View.INVISIBLE);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.login_Attempt);
                }
                @Override
                public void error(ErrorObject errorObject) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("actualError", errorObject.actualError);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.login_Fail, params);
                    progressBar.setVisibility(View.GONE);
                    // API_ERROR_TOOLS_USERS leaves the dialog open with just the computer entry;
                    // any other failure closes it.
                    if (errorObject != ErrorObject.API_ERROR_TOOLS_USERS) {
                        try {
                            // Cancelled only if still showing; an IllegalArgumentException thrown
                            // by cancel is swallowed so the callback still ends normally.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                        } catch (IllegalArgumentException e) {
                        }
                    }
                }
            }, "tools/computer/loggedonusers", paramsHashMap, "", "");

        }
    }

    /**
     * Replaces the spinner adapter on each call and maps the chosen position to shadowUser:
     * position 0 is the computer itself and clears it, while any other position takes that user's
     * name from userList.
     */
    private void display(final LoggedOnUsersData loggedOnUsersData) {
        SpinnerListAdapter spinnerListAdapter = new SpinnerListAdapter(activity, loggedOnUsersData.userImage, loggedOnUsersData.userList);
        spinner.setAdapter(spinnerListAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    shadowUser = "";
                } else {
                    shadowUser = loggedOnUsersData.userList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Builds the starred reason label; "Reason to connect" is 17 characters and the full text is
     * 19, so the span covers indices 17 and 18, the space and the asterisk.
     */
    private Spannable getReasonTitleText(){
        String text = "Reason to connect" + " *";
        Spannable spannable = new SpannableString(text);
        // colour only the trailing asterisk
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red)), 17, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
    /**
     * Posts the connect request from the fields filled by the button tap; the dialog parameter
     * shadows the field and is the one closed in both callbacks.
     */
    private void sendRdsRequest(final Context context, final String resourceId, Dialog dialog){
        // Swaps the button label for its progress bar and disables it, so a second tap cannot send
        // another request while this one runs; the error callback restores it.
        progressBarButton.setVisibility(View.VISIBLE);
        dialogButton.setText("");
        dialogButton.setEnabled(false);
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("resource_id", resourceId);
            // Optional keys are added only when non-empty, so with blank boxes and the first
            // spinner entry only resource_id is sent.
            if(!reason.isEmpty()) {
                postParams.put("reason", reason);
            }
            if(!sdpID.isEmpty()) {
                postParams.put("sdp_ticket_id", sdpID);
            }
            if(!shadowUser.isEmpty()) {
                postParams.put("shadow_user", shadowUser);
            }
        } catch (JSONException ignored) {
        }
        NetworkConnection.getInstance(context).sendRdsRequest("remotecontrol/computers/connect", postParams, new API() {
            @Override
            public void success(JSONObject responseObject) {
                // A cloud connection for which isDCMSP is false starts remote support from the
                // parsed response; otherwise an activity is launched with
                // computers.connection_uri.
                if (Utilities.isCloudConnection(context) && !BuildConfigConstants.isDCMSP(context)) {
                    RemoteControlConnect remoteControlConnect = RemoteControlConnect.parseJSON(responseObject);
                    CloudRemoteControl.startRemoteSupport(context, remoteControlConnect);
                } else {
                    // If the response has no computers object the JSONException is ignored and no
                    // activity starts, but the dialog is still closed below.
                    try {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("rdsSettings", responseObject.getJSONObject("computers").optString("connection_uri"));
                        context.startActivity(intent);
                    } catch (JSONException ignored) {

                    }
                }
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                }catch (IllegalArgumentException ex) {

                }
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_Success);
            }

            @Override
            public void error(ErrorObject errorObject) {
                HashMap<String, String> params = new HashMap<>();
                params.put("actualError", errorObject.actualError);
                // The failure kind only selects which tracking event is logged; actualError is
                // attached in every case.
                if(errorObject == ErrorObject.UNABLE_TO_REACH)
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Unable_To_Reach_The_Server, params);
                else if(errorObject == ErrorObject.RDS_CANT_ESTABLISH_CONN)
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_could_not_be_established, params);
                else
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connect_Failed, params);
                // Restores the button state that sendRdsRequest changed before sending.
                progressBarButton.setVisibility(View.INVISIBLE);
                dialogButton.setText("Connect");
                dialogButton.setEnabled(true);
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                }catch (IllegalArgumentException ex) {

                }
                // Only this error reaches the caller; the list adapter uses it to mark the row as
                // started and redraw it.
                if(errorObject == ErrorObject.RDS_SAME_SHARED_USER) {
                    api.error(errorObject);
                }
            }
        });
    }

    /**
     * Sends a view-only request; the caller disables view before calling and both callbacks
     * re-enable it, so the control stays off while the request is pending. The session opens the
     * same way as in sendRdsRequest, but there is no dialog to close.
     */
    public static void sendRDSViewDesktopRequest(final Context context, final String resourceId, final View view){
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("resource_id", resourceId);
        } catch (JSONException ignored) {
        }
        NetworkConnection.getInstance(context).sendRdsRequest("remotecontrol/computers/view", postParams, new API() {
            @Override
            public void success(JSONObject responseObject) {
                if (Utilities.isCloudConnection(context) && !BuildConfigConstants.isDCMSP(context)) {
                    RemoteControlConnect remoteControlConnect = RemoteControlConnect.parseJSON(responseObject);
                    CloudRemoteControl.startRemoteSupport(context, remoteControlConnect);
                } else {
                    try {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("rdsSettings", responseObject.getJSONObject("computers").optString("connection_uri"));
                        context.startActivity(intent);
                    } catch (JSONException ignored) {

                    }
                }
                view.setEnabled(true);
                TrackingService.INSTANCE.addEvent(EventTracking.RDS_VIEW_DESKTOP);
            }

            @Override
            public void error(ErrorObject errorObject) {
                HashMap<String, String> params = new HashMap<>();
                params.put("actualError", errorObject.actualError);
                if(errorObject == ErrorObject.UNABLE_TO_REACH)
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Unable_To_Reach_The_Server, params);
                else if(errorObject == ErrorObject.RDS_CANT_ESTABLISH_CONN)
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_could_not_be_established, params);
                else
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connect_Failed, params);
                view.setEnabled(true);
            }
        });
    }
}
