/*
 * Runs the connect dialog for a remote-control session and a separate view-only request.
 * showDialog stores the flags, inflates the dialog, caches its views in fields, loads logged-on
 * users into the spinner and wires the connect button. Once the reason check and device-lock
 * authentication pass, sendRdsRequest posts the connect call with the reason, ticket ID and chosen
 * shadow user, then opens a cloud session or launches MainActivity with the connection URI. All
 * these callbacks share the fields, so showDialog must run before any other instance method.
 * sendRDSViewDesktopRequest is static, uses none of that state, and asks for a view-only desktop.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthCallback;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.CloudRDSController;
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.model.CloudRDSSessionModel;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsComputerData;
import com.calvodex.desktopcentral.tools.remotecontrol.data.ToolsLoggedOnUsersData;
import com.calvodex.desktopcentral.tools.remotecontrol.utils.RdsUtils;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.assist.activities.MainActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RdsDialogBox {

    private Spinner spinner;
    private ProgressBar progressBarButton,progressBar;
    /**
     * Resolved in showDialog from the caller's values, or from RdsUtils settings when those are
     * null.
     */
    private boolean isReasonBoxEnabled,isSDPBoxEnabled;
    private Button dialogButton;
    private Dialog dialog;
    private EditText sdpText,reasonsEditText;
    /**
     * Caller's callback; sendRdsRequest hands it only the RDS_SAME_SHARED_USER error.
     */
    private API api;
    /**
     * Captured from the text fields on each connect click and read by sendRdsRequest; neither is
     * null by the time that runs, since the click handler sets both before authenticating.
     */
    private String reason,sdpID;
    /**
     * Empty means no shadow user, which leaves the shadow_user key out of the connect request;
     * selecting spinner position 0 resets it to empty.
     */
    private String shadowUser="";

    public RdsDialogBox() {
    }

    /**
     * Replaces the spinner adapter with one built from the given lists and reinstalls the
     * listener. Position 0 clears shadowUser; any other position copies that row's name from
     * userList, so the adapter rows and userList must stay in the same order.
     */
    private void display(final Context context, final ToolsLoggedOnUsersData loggedOnUsers)
    {
        RdsSpinnerListAdapter listAdapter=new RdsSpinnerListAdapter(context,loggedOnUsers.userImage,loggedOnUsers.userList);
        spinner.setAdapter(listAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i==0)
                {
                    shadowUser="";
                }
                else
                {
                    shadowUser=loggedOnUsers.userList.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Seeds the spinner with one default row (the computer's resource name and icon), then fetches
     * logged-on users only for on-premise servers and Windows machines; other cases just hide the
     * progress bar and keep the default row. Needs progressBar and dialog already set by
     * showDialog.
     */
    private void getLoggedOnUsers(final Context context,final RdsComputerData data)
    {

        TrackingService.INSTANCE.addEvent(ZAEvents.Funnel_Tools.Remote_Control_User_Select_Dialog_Initiated);

        ToolsLoggedOnUsersData loggedOnUsers=new ToolsLoggedOnUsersData();
        //add default item
        loggedOnUsers.userList.add(data.resourceName);
        loggedOnUsers.userImage.add(R.drawable.computer);
        display(context,loggedOnUsers);

        // The Windows check passes if either osPlatformName contains "Windows" or osPlatform
        // contains "1"; cloud connections always skip the fetch.
        if(!Utilities.isCloudConnection(context) && (data.osPlatformName.contains("Windows") || data.osPlatform.contains("1"))) {
            HashMap<String, String> rdsSameUserRequestParam = new HashMap<>();
            rdsSameUserRequestParam.put("resource_id", data.resourceId);

            NetworkConnection.getInstance(context).sendRequest(new API() {
                @Override
                public void error(ErrorObject error) {
                    HashMap<String, String> failureProperty = new HashMap<>();
                    failureProperty.put("actualError", error.actualError);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.LoggedOn_Users_List_Fetch_Failure, failureProperty);
                    progressBar.setVisibility(View.GONE);
                    // API_ERROR_TOOLS_USERS leaves the dialog open with only the default row; any
                    // other error closes the dialog.
                    if (error != ErrorObject.API_ERROR_TOOLS_USERS) {
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                        } catch (IllegalArgumentException e) {
                        }
                    }
                }

                @Override
                public void success(JSONObject response) {
                    display(context, loggedOnUsers.parseJSON(response));
                    // INVISIBLE keeps the bar's layout space, unlike the GONE used on failure.
                    progressBar.setVisibility(View.INVISIBLE);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.LoggedOn_Users_List_Fetch_Success);
                }
            }, "tools/computer/loggedonusers", rdsSameUserRequestParam, "", "");
        }
        else
        {
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Appends " *" to the localized reason label and colors just those two characters red; for a
     * 6-character label the span runs from index 6 to 8.
     */
    private  Spannable getReasonTitleText(@NonNull Context context) {
        String finalString = context.getString(R.string.dc_mobileapp_rc_reason_to_connect);
        Spannable spannable = new SpannableString(finalString+" *");
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)),
                finalString.length(), (finalString+" *").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public void showDialog(final Context context, final RdsComputerData data, API api,Boolean isReasonBoxEnabled,Boolean isSdpBoxEnabled) {
        this.api=api;
        // A null argument means the caller has no preference, so the stored app setting decides.
        this.isReasonBoxEnabled=isReasonBoxEnabled!=null?isReasonBoxEnabled:RdsUtils.isReasonBoxEnabled(context);
        this.isSDPBoxEnabled=isSdpBoxEnabled!=null?isSdpBoxEnabled:RdsUtils.isSDPBoxEnabled(context);

        dialog= new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside touches do not close it; it closes only through the cross icon or
        // the request callbacks.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.settings_dialog_box);

        spinner= dialog.findViewById(R.id.users_list);
        progressBarButton=dialog.findViewById(R.id.progress_bar_button);
        progressBar=dialog.findViewById(R.id.progress_bar);
        TextView sdptitle= dialog.findViewById(R.id.sdp_ticket);
        sdpText= dialog.findViewById(R.id.sdptext);
        reasonsEditText = (EditText) dialog.findViewById(R.id.reasontoconnect);
        TextView reasonTextView = (TextView) dialog.findViewById(R.id.reasons);
        dialogButton = (Button) dialog.findViewById(R.id.connect_button);
        ImageView cross= (ImageView) dialog.findViewById(R.id.cross);


        // The button spinner stays hidden until a connect request starts, while the main bar shows
        // during the user fetch.
        progressBarButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Called after the views are looked up because its callbacks touch progressBar and dialog.
        getLoggedOnUsers(context,data);

        reasonTextView.setText(getReasonTitleText(context));

        if(!this.isReasonBoxEnabled)
        {
            reasonsEditText.setVisibility(View.GONE);
            reasonTextView.setVisibility(View.GONE);
        }

        if(!this.isSDPBoxEnabled)
        {
            sdpText.setVisibility(View.GONE);
            sdptitle.setVisibility(View.GONE);
        }

        dialog.show();

        dialogButton.setOnClickListener(v -> {
            sdpID = sdpText.getText().toString();
            reason = reasonsEditText.getText().toString();
            // Only an exact empty string fails the check, so whitespace-only reasons pass; a
            // failed check shakes the field and button and sends nothing.
            if (this.isReasonBoxEnabled && reason.equals("")) {
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                reasonsEditText.startAnimation(shake);
                dialogButton.startAnimation(shake);
            } else {
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Remote_Control_Connect_Btn_Clicked);
                // The connect request is sent only after device-lock authentication succeeds;
                // failures are logged and passed to showAuthError with this callback.
                DeviceLockAuthHelper.authenticate(context, new DeviceLockAuthCallback() {
                    @Override
                    public void error(String err) {
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("actual_error", err);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Remote_Control_Additional_Authentication_Failed, properties);
                        DeviceLockAuthHelper.showAuthError(err, context, this);
                    }

                    @Override
                    public void success() {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Remote_Control_Additional_Authentication_Success);
                        // Passes the dialog field so sendRdsRequest can close it when the request
                        // finishes.
                        sendRdsRequest(context, data.resourceId, dialog);
                    }
                });
            }
        });

        cross.setOnClickListener(v -> dialog.dismiss());

    }

    /**
     * Static path that needs no dialog: POSTs the resource ID to the view endpoint and opens the
     * session in view-only form. Both callbacks re-enable the given view.
     */
    public static void sendRDSViewDesktopRequest (final Context context, final String resourceId, final View view) {

        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.viewdesktop);

        HashMap<String, String> sendViewDesktopParam = new HashMap<>();
        sendViewDesktopParam.put("resource_id",resourceId);
        NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.POST, new API() {
            @Override
            public void success(JSONObject response) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.viewdesktop_connect_success);
                if(Utilities.isCloudConnection(context)) {
                    CloudRDSSessionModel rdsSessionModel = CloudRDSSessionModel.parseJSON(response);
                    // Cloud servers start the session through CloudRDSController with the parsed
                    // model; on-premise servers launch MainActivity directly with the URI.
                    CloudRDSController.startRemoteControlSession(context,rdsSessionModel,false);
                }
                else
                {
                    try
                    {
                        Intent viewDesktopIntent = new Intent(context, MainActivity.class);
                        // Forces view-only mode by rewriting the URI flag, e.g.
                        // "...viewOnlyMode=0..." becomes "...viewOnlyMode=1..."; a URI without
                        // that text passes unchanged.
                        viewDesktopIntent.putExtra("rdsSettings",
                                response.getJSONObject("computers").optString("connection_uri").replace("viewOnlyMode=0", "viewOnlyMode=1"));
                        context.startActivity(viewDesktopIntent);
                    } catch (Exception e){}
                }
                view.setEnabled(true);
            }
            @Override
            public void error(ErrorObject error) {
                HashMap<String, String> failureProperty=new HashMap<>();
                failureProperty.put("actualError",error.actualError);
                // Picks the tracking event by error type; the user-facing message below is shown
                // for every error.
                if(error==ErrorObject.UNABLE_TO_REACH)
                {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Unable_To_Reach_The_Server,failureProperty);
                }
                else if(error==ErrorObject.RDS_CANT_ESTABLISH_CONN)
                {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_could_not_be_established,failureProperty);
                }
                else
                {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.viewdesktop_connect_failed,failureProperty);
                }

                view.setEnabled(true);
                // Error code "1010" on a demo server shows the demo-specific unauthorized message
                // in place of the server's error.
                if (error.errorCode.equals("1010") && DemoServerHelper.checkIfDemoServerSetup(context)) {
                    NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER);
                }
                else {
                    NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(error);
                }
            }
        }, "remotecontrol/computers/view", sendViewDesktopParam, false, true);

    }

        /**
         * Locks the connect button while the request runs, then builds the JSON body from the
         * fields set by the click handler and showDialog.
         */
        private void sendRdsRequest(final Context context, String resourceID,final Dialog dialog)
        {
            progressBarButton.setVisibility(View.VISIBLE);
            dialogButton.setText("");
            dialogButton.setEnabled(false);
            TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connect_Initiated);

            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("resource_id", resourceID);
                // Optional values are added only when non-empty, e.g. an empty reason and ticket
                // with no shadow user gives just {"resource_id": ...}.
                if(!reason.isEmpty())
                {
                    jsonObject.put("reason",reason);
                }
                if(!sdpID.isEmpty())
                {
                    jsonObject.put("sdp_ticket_id",sdpID);
                }
                if(!shadowUser.isEmpty())
                {
                    jsonObject.put("shadow_user",shadowUser);
                }
            } catch (JSONException e) {}

            NetworkConnection.getInstance(context).sendRdsRequest("remotecontrol/computers/connect", jsonObject, new API() {
                @Override
                public void success(JSONObject response) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_Success);
                    if(Utilities.isCloudConnection(context))
                    {
                        CloudRDSSessionModel rdsSessionModel = CloudRDSSessionModel.parseJSON(response);
                        CloudRDSController.startRemoteControlSession(context,rdsSessionModel,false);
                    }
                    else
                    {
                        try
                        {
                            Intent intent = new Intent(context, MainActivity.class);
                            // The connection URI is passed as returned, without the view-only
                            // rewrite used in sendRDSViewDesktopRequest.
                            intent.putExtra("rdsSettings", response.getJSONObject("computers").optString("connection_uri"));
                            context.startActivity(intent);
                        }
                        catch (JSONException e){}
                    }

                    // The dialog is closed after the session is started on either path.
                    try
                    {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                    } catch (IllegalArgumentException e){

                    }

                }
                @Override
                public void error(ErrorObject error) {
                    HashMap<String, String> failureProperty=new HashMap<>();
                    failureProperty.put("actualError",error.actualError);
                    if(error==ErrorObject.UNABLE_TO_REACH)
                    {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Unable_To_Reach_The_Server,failureProperty);
                    }
                    else if(error==ErrorObject.RDS_CANT_ESTABLISH_CONN)
                    {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_could_not_be_established,failureProperty);
                    }
                    else
                    {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connect_Failed,failureProperty);
                    }

                    // Restores the button's idle state before closing the dialog.
                    progressBarButton.setVisibility(View.INVISIBLE);
                    dialogButton.setText(context.getString(R.string.dc_mobileapp_common_connect));
                    dialogButton.setEnabled(true);

                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                    }
                    catch (IllegalArgumentException e)
                    {}

                    // Only the shared-user conflict is passed back to the caller; other errors end
                    // here.
                    if(error == ErrorObject.RDS_SAME_SHARED_USER)
                    {
                        api.error(error);
                    }
                }
            });
        }

}
