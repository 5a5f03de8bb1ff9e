/*
 * Shows one row per remote-control computer: a live-status dot, the name, logged on users with the
 * domain, and a connection image. Tapping the image runs the same connect, disconnect and view
 * desktop flows as the detail screen, but keyed by list position and rcResourceId. Tapping the row
 * builds the detail screen through RdsComputerDetailWrapper. The adapter's list and the base
 * class's PrimaryList refer to the same list, so status writes here change what the base paging
 * code sees. An empty list is drawn as a placeholder, and binding a row near the end calls
 * doPagination.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthCallback;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsComputerData;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RdsComputerListAdapter extends ListViewAdapter<RdsComputerData> {

    /**
     * Chooses the empty-list placeholder: an error message when true, a no-data image when false.
     */
    private final boolean isError;
    /**
     * The same list object is also assigned to PrimaryList, so changes to either name affect both.
     */
    ArrayList<RdsComputerData> rdsComputerData;
    private Context context;
    private boolean canConnectRds;
    private Boolean sdpBoxEnabled, reasonBoxEnabled;

    /**
     * The murl and pageInfo values are not used here directly. They are stored in the base class
     * fields used for paging.
     */
    public RdsComputerListAdapter(Context context, ArrayList<RdsComputerData> rdsComputerData, String murl, boolean isError, PageInfo pageInfo, boolean canConnectRds, Boolean reasonBoxEnabled, Boolean sdpBoxEnabled) {
        this.rdsComputerData = rdsComputerData;
        this.isError = isError;
        this.canConnectRds = canConnectRds;
        this.reasonBoxEnabled = reasonBoxEnabled;
        this.sdpBoxEnabled = sdpBoxEnabled;
        this.context = context;

        PrimaryList=rdsComputerData;
        Page=pageInfo;
        this.murl=murl;
    }

    /**
     * The position parameter is the row index captured at bind time. It selects the computer for
     * the dialog, the status write, and the resource id.
     */
    private void onClickRdsImage(Enums.RdsImage imageValue, int position, View v) {
        switch (imageValue) {

            case CONNECT:
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Remote_Control_Btn_Clicked);
                new RdsDialogBox().showDialog(context, rdsComputerData.get(position), new API() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        // added to override the abstract method.
                    }

                    @Override
                    public void error(ErrorObject errorObject) {
                        // When the connect dialog reports an error, the entry is marked STARTED
                        // and every row is rebound, so the image is chosen again from the new
                        // status.
                        rdsComputerData.get(position).statusId = Enums.RdsConnectionStatus.STARTED;
                        notifyDataSetChanged();
                    }
                }, reasonBoxEnabled, sdpBoxEnabled);
                break;
            case DISCONNECT:
                AlertDialog.Builder alertBuilder=new AlertDialog.Builder(context);

                alertBuilder.setTitle(context.getString(R.string.dc_mobileapp_rc_shared_user_title));
                alertBuilder.setMessage(context.getString(R.string.dc_mobileapp_rc_shared_user_msg));
                alertBuilder.setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel),(dialog, which) -> {
                    dialog.cancel();
                });
                HashMap<String, String> actionReqParams = new HashMap<>();
                // The list uses rcResourceId for disconnect, while the detail screen reads the
                // last hidden row.
                actionReqParams.put("resource_id",rdsComputerData.get(position).rcResourceId);
                // The request is sent only from the OK button. Cancel just closes the dialog.
                alertBuilder.setPositiveButton(context.getString(R.string.dc_mobileapp_ok),(dialog, which) -> NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.POST, new API() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_SUCCESS);
                        // After a successful disconnect the entry returns to YETTOSTART and the
                        // list is redrawn.
                        rdsComputerData.get(position).statusId = Enums.RdsConnectionStatus.YETTOSTART;
                        notifyDataSetChanged();
                        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.disconnect);
                    }

                    @Override
                    public void error(ErrorObject errorObject) {
                        NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_FAILED);
                    }
                }, "remotecontrol/computers/disconnect", actionReqParams, false, true));

                AlertDialog dialog = alertBuilder.create();
                // Buttons exist only once the dialog is shown, so their colors are set after
                // show().
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.alert_dialog_btn_black_color));

                break;

            case VIEWDESKTOP:
                DeviceLockAuthHelper.authenticate(context, new DeviceLockAuthCallback() {
                    @Override
                    public void success() {
                        v.setEnabled(false);// to prevent multi-clicking the view desktop button
                        // Sends the view desktop request for this row's rcResourceId, passing the
                        // disabled view along with it.
                        RdsDialogBox.sendRDSViewDesktopRequest(context, rdsComputerData.get(position).rcResourceId, v);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.View_Desktop_Additional_Authentication_Success);
                    }

                    @Override
                    public void error(String error) {
                        HashMap<String,String> remarksMap = new HashMap<String,String>();
                        remarksMap.put("actual_error", error);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.View_Desktop_Additional_Authentication_Failed,remarksMap);
                        // Passes this callback on, so any further result from the helper comes
                        // back through these same methods.
                        DeviceLockAuthHelper.handleError(error, context, this);
                    }
                });
                break;
        }
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final int position = i;
        // A new view is inflated on each call and the passed-in view is not reused.
        LayoutInflater layoutInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // While PrimaryList is empty, every requested position returns the placeholder instead of
        // a computer row.
        if (PrimaryList.size() == 0) {
            view = layoutInflater.inflate(R.layout.no_data_list_view, viewGroup, false);
            if (isError) {
                TextView text = view.findViewById(R.id.no_data_text);
                text.setText(context.getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView imgView = view.findViewById(R.id.no_data);
                imgView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.nodata_available_icon));
            }
            return view;
        }

        view = layoutInflater.inflate(R.layout.remotecontrol_list_view, viewGroup, false);

        TextView user = view.findViewById(R.id.user);
        TextView status = view.findViewById(R.id.count);

        View statusIcon = view.findViewById(R.id.status);
        ImageView imageView = view.findViewById(R.id.side_image);

        // The cast requires the status view's background to be a GradientDrawable, which is then
        // recoloured for this row.
        GradientDrawable circle = (GradientDrawable) statusIcon.getBackground();

        // getColor from the base adapter maps the live status colour to a color resource, which is
        // then resolved against the context.
        int color = getColor(rdsComputerData.get(i).computerLiveStatus.colour);
        circle.setColor(ContextCompat.getColor(context, color));

        // The image comes from the status and the login id, the same inputs the detail screen
        // uses.
        Enums.RdsImage imageValue = Enums.setRdsImage(context, rdsComputerData.get(i).statusId,rdsComputerData.get(i).loginId);
        imageView.setImageDrawable(ContextCompat.getDrawable(context, imageValue.imageValue));

        if(!canConnectRds) {
            // GONE here, unlike INVISIBLE on the detail screen, so the image takes no space in the
            // row.
            imageView.setVisibility(View.GONE);
        }

        // The listener keeps the image state from this bind. A status change takes effect only
        // after the next notifyDataSetChanged rebind.
        imageView.setOnClickListener(v ->
                onClickRdsImage(imageValue, position, v)
        );

        user.setText(rdsComputerData.get(i).resourceName);
        // "NA" replaces an empty value or "--". For example, an empty user list in domain
        // WORKGROUP shows "NA | WORKGROUP".
        String loggedOnUsers = "NA";

        if(!rdsComputerData.get(i).agentLoggedOnUsers.isEmpty() && !rdsComputerData.get(i).agentLoggedOnUsers.equals("--")) {
            loggedOnUsers=rdsComputerData.get(i).agentLoggedOnUsers;
        }
        status.setText(loggedOnUsers + " | " + rdsComputerData.get(i).domainNetbiosName);

        view.setOnClickListener(v -> {
            // The size check stops the detail screen from opening with an empty list.
            if(rdsComputerData.size() > 0) {
                new RdsComputerDetailWrapper(context, rdsComputerData, i, reasonBoxEnabled, sdpBoxEnabled);
            }
        });

        // Paging fires only at exactly index size-25, and only while the index is below
        // Page.total. With 50 items loaded, binding row 25 calls doPagination. With fewer than 25
        // items the target index is negative, so it never fires.
        if(i < Page.total) {
            if (i == (PrimaryList.size() - 25)) {
                doPagination();
            }
        }

        return view;
    }

}
