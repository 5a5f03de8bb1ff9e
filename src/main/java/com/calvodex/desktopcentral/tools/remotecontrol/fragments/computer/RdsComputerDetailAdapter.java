/*
 * Shows the detail rows of one remote-control computer, drawing row 1 (connection status) as a
 * custom cell with a tappable connection image and leaving every other visible row to
 * DetailViewAdapter. The row list carries two trailing hidden items: the login id at size-2 and
 * the resource id at size-1. getCount hides them, while getView and the click handlers read them
 * by index. A tap on the image is routed by its Enums.RdsImage value to one of three flows:
 * connect dialog, confirmed disconnect request, or device-lock check before viewing the desktop. A
 * status change is written both to row 1 and to the shared RdsComputerData entry, then the list is
 * redrawn.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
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

public class RdsComputerDetailAdapter extends DetailViewAdapter {
    private Context context;
    /**
     * Rows for the computer on screen. Index 1 must be the connection status, and the last two
     * entries must be the hidden login id and resource id, because those positions are read
     * directly.
     */
    private ArrayList<DetailViewListItem> detailViewListItems;
    private boolean canConnectRds;
    /**
     * Boxed flags that may be null. They are handed unchanged to RdsDialogBox.showDialog.
     */
    private Boolean sdpBoxEnabled, reasonBoxEnabled;
    /**
     * Index into rdsComputerData of the computer whose rows are shown. Status changes are written
     * to that entry so the shared list matches the detail screen.
     */
    private int currentPosition;

    private ArrayList<RdsComputerData> rdsComputerData;

    public RdsComputerDetailAdapter(Context context, ArrayList<DetailViewListItem> detailViewListItems, int currentPosition, boolean canConnectRds, ArrayList<RdsComputerData> rdsComputerData, Boolean reasonBoxEnabled, Boolean sdpBoxEnabled) {
        super(context, detailViewListItems);
        this.detailViewListItems = detailViewListItems;
        this.context = context;
        this.currentPosition = currentPosition;
        this.canConnectRds = canConnectRds;
        this.sdpBoxEnabled = sdpBoxEnabled;
        this.reasonBoxEnabled = reasonBoxEnabled;
        this.rdsComputerData = rdsComputerData;
    }

    /**
     * Runs the action for the image state captured when row 1 was bound. The v parameter is the
     * tapped image, used only by the view desktop flow.
     */
    private void onClickRdsImage(Enums.RdsImage imageValue, Context context, View v) {
        switch (imageValue) {
            case CONNECT:
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Remote_Control_Btn_Clicked);
                new RdsDialogBox().showDialog(context, rdsComputerData.get(currentPosition), new API() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        // added to override the abstract method.
                    }

                    @Override
                    public void error(ErrorObject errorObject) {
                        // The connect dialog's error callback is where the status becomes STARTED.
                        // Row 1's text and the data entry are both set because getView rebuilds
                        // the status only from row 1's value string.
                        detailViewListItems.get(1).value = Enums.RdsConnectionStatus.STARTED.value;
                        rdsComputerData.get(currentPosition).statusId = Enums.RdsConnectionStatus.STARTED;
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
                // The disconnect request carries the hidden resource id from the last row as
                // "resource_id".
                HashMap<String, String> actionReqParams = new HashMap<>();
                actionReqParams.put("resource_id",detailViewListItems.get(detailViewListItems.size()-1).value);
                alertBuilder.setPositiveButton(context.getString(R.string.dc_mobileapp_ok),(dialog, which) -> {
                    NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.POST, new API() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_SUCCESS);
                            // A successful disconnect resets the status to YETTOSTART in both
                            // places, so the next bind can pick a different image from
                            // Enums.setRdsImage.
                            detailViewListItems.get(1).value = Enums.RdsConnectionStatus.YETTOSTART.value;
                            rdsComputerData.get(currentPosition).statusId = Enums.RdsConnectionStatus.YETTOSTART;
                            notifyDataSetChanged();
                            TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.disconnect);
                        }

                        @Override
                        public void error(ErrorObject errorObject) {
                            NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_FAILED);
                        }
                    }, "remotecontrol/computers/disconnect", actionReqParams, false, true);
                });

                AlertDialog dialog = alertBuilder.create();

                // AlertDialog buttons are created only when the dialog is shown, so the colors are
                // set after show(). Before that, getButton would not return the buttons.
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.alert_dialog_btn_black_color));
                break;
            case VIEWDESKTOP:
                DeviceLockAuthHelper.authenticate(context, new DeviceLockAuthCallback() {
                    @Override
                    public void success() {
                        // Disabling the tapped image before the request stops a second tap from
                        // sending another view desktop request.
                        v.setEnabled(false);
                        // The resource id is again taken from the last hidden row, the same source
                        // the disconnect flow uses.
                        RdsDialogBox.sendRDSViewDesktopRequest(context, detailViewListItems.get(detailViewListItems.size() - 1).value, v);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.View_Desktop_Additional_Authentication_Success);
                    }

                    @Override
                    public void error(String error) {
                        HashMap<String, String> remarksMap = new HashMap<String, String>();
                        remarksMap.put("actual_error", error);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.View_Desktop_Additional_Authentication_Failed, remarksMap);

                        // This same callback object is passed to handleError, so any follow-up
                        // result from the helper comes back through these success and error
                        // methods.
                        DeviceLockAuthHelper.handleError(error, context, this);
                    }
                });
                break;
        }
    }

    @Override
    public int getCount() {
        // Subtracting 2 keeps the trailing login id and resource id rows off screen. For example,
        // a list of 22 items gives 20 visible rows.
        return detailViewListItems.size() - 2;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        // Only position 1 gets the custom status cell. Every other position, including the header
        // rows, goes to the base adapter.
        if (i == 1) {
            // YETTOSTART is the fallback when row 1's string matches no enum value. The loop does
            // not break, so if several values matched, the last one would be used.
            Enums.RdsConnectionStatus statusValue = Enums.RdsConnectionStatus.YETTOSTART;
            for (Enums.RdsConnectionStatus rdsConnectionStatus:Enums.RdsConnectionStatus.values())
            {
                if (rdsConnectionStatus.value.equals(detailViewListItems.get(1).value))
                {
                    statusValue=rdsConnectionStatus;
                }
            }

            // The image depends on both the status and the hidden login id at size-2.
            Enums.RdsImage imageValue = Enums.setRdsImage(context, statusValue,detailViewListItems.get(detailViewListItems.size() - 2).value);

            LayoutInflater inflater = DetailViewAdapter.inflater;
            // A new cell is inflated on every call and convertView is not reused, so each redraw
            // after notifyDataSetChanged starts from the XML layout.
            View rootView = inflater.inflate(R.layout.rds_detailview_cell, null);

            TextView key = rootView.findViewById(R.id.Key);
            TextView value = rootView.findViewById(R.id.Value);
            ImageView imageView = rootView.findViewById(R.id.rds_conn_image);

            key.setText(detailViewListItems.get(1).key);
            value.setText(statusValue.value);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, imageValue.imageValue));

            // The listener captures imageValue as it was at bind time. It sees a new state only
            // after the next getView call.
            imageView.setOnClickListener(v -> onClickRdsImage(imageValue,context,v));


            if(!canConnectRds) {
                // INVISIBLE keeps the image's space in the layout. The margins below move the
                // value text relative to that space.
                imageView.setVisibility(View.INVISIBLE);
                // The dp values are converted to pixels using the screen density, and the cast
                // truncates toward zero. At density 2.0, -30 becomes -60 px and 7 becomes 14 px.
                int marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -30, context.getResources().getDisplayMetrics());
                int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
                // The cast requires the Value view's parent to be a RelativeLayout. The variable
                // named marginLeft is passed in the right-margin slot of setMargins.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) value.getLayoutParams();
                params.setMargins(0, marginTop, marginLeft, 0);
                value.setLayoutParams(params);

            }

            return rootView;
        } else {
            return super.getView(i, convertView, parent);
        }
    }
}
