/*
 * Adapts a list of remote-desktop computers into rows showing the name, logged-on user, domain, a
 * live-status dot and an action icon, and calls for more rows as the user nears the end of the
 * list. The icon kind, chosen by Enums.setRdsImage from a row's statusId and loginId, decides
 * whether a tap sends a view-only request, opens RdsDialogBox, or asks for confirmation and posts
 * a disconnect. Connect and disconnect results write a new statusId into the row and call
 * notifyDataSetChanged, so the next render picks a new icon.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.computers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.calvodex.desktopcentral.Common.tracking.EventTracking;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.Tools.remote_control.data.RemoteDesktopData;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RemoteControlComputerListView extends ListViewAdapter {

    ArrayList<RemoteDesktopData> remoteDesktopData;
    SettingsData settingsData;
    /**
     * When true, an empty list shows the unable-to-fetch message instead of the no-data icon.
     */
    private final boolean isError;
    Activity activity;
    /**
     * When false, each row's action icon is hidden; the value is also passed to the detail view
     * opened on a row tap.
     */
    private boolean canConnectRds;

    /**
     * Sets the inherited PrimaryList, Page, murl and context; PrimaryList and remoteDesktopData
     * are the same list object, so status changes made through one show in the other.
     */
    public RemoteControlComputerListView(ArrayList<RemoteDesktopData> remoteDesktopData, String url, boolean isError, PageInfo pageInfo, Context context, Activity activity, boolean canConnectRds, SettingsData settingsData) {
        this.PrimaryList = remoteDesktopData;
        this.settingsData = settingsData;
        this.remoteDesktopData = remoteDesktopData;
        this.isError = isError;
        this.activity = activity;
        this.Page = pageInfo;
        this.murl = url;
        this.context = context;
        this.canConnectRds = canConnectRds;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup perent) {
        LayoutInflater inflater = (LayoutInflater) perent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An empty list renders the no-data layout instead of a computer row.
        if (PrimaryList.size() == 0) {
            view = inflater.inflate(R.layout.no_data_list_view,
                    perent, false);
            if (isError) {
                TextView unabletofetchresult = (TextView) view.findViewById(R.id.no_data_text);
                unabletofetchresult.setText(perent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView no_data = (ImageView) view.findViewById(R.id.no_data);
                no_data.setImageDrawable(ContextCompat.getDrawable(perent.getContext(), R.drawable.nodata_available_icon));
            }
        } else {
            view = inflater.inflate(R.layout.remotecontrol_list_view,
                    perent, false);
            TextView txdevname = (TextView) view.findViewById(R.id.user);
            TextView txdomain = (TextView) view.findViewById(R.id.count);
            View statusicon = view.findViewById(R.id.status);
            // The status view's background must be a GradientDrawable; its fill is set from the
            // row's live-status colour below.
            GradientDrawable btnShape = (GradientDrawable) statusicon.getBackground();
            ImageView sideImage = view.findViewById(R.id.side_image);
            if(!canConnectRds) sideImage.setVisibility(View.GONE);
            Enums.RdsImage rdsImage = Enums.setRdsImage(context, remoteDesktopData.get(position).statusId, remoteDesktopData.get(position).loginId);
            sideImage.setImageDrawable(ContextCompat.getDrawable(sideImage.getContext(), rdsImage.imageValue));
            txdevname.setText(remoteDesktopData.get(position).resourceName);
            // A blank or "--" logged-on user shows as "NA"; e.g. "" with domain WORKGROUP gives
            // "NA | WORKGROUP".
            String subtitle = remoteDesktopData.get(position).agentLoggedOnUsers.isEmpty() || remoteDesktopData.get(position).agentLoggedOnUsers.equals("--") ? "NA" : remoteDesktopData.get(position).agentLoggedOnUsers;
            subtitle += " | " + remoteDesktopData.get(position).domainNetbiosName;
            txdomain.setText(subtitle);
            btnShape.setColor(ContextCompat.getColor(view.getContext(), getColor(remoteDesktopData.get(position).computerLiveStatus.colour)));
            sideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRdsImage(rdsImage, position, v);
                }
            });
            // A row tap stores the whole list on the application object before the detail wrapper
            // is built with this row's position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DCApplication) view.getContext().getApplicationContext()).dataHolder = remoteDesktopData;
                    new ComputerDetailWrapper(position, view.getContext(), canConnectRds, settingsData);
                }
            });
        }
        // While position is below Page.total, the inherited doPagination runs when the row 25
        // places from the end of the loaded list is built; e.g. with 50 rows loaded it runs on row
        // 25.
        if (position < Page.total) {
            if (position == PrimaryList.size() - 25) {
                doPagination();
            }
        }
        return view;
    }

    /**
     * Acts on a tap of the row's action icon, according to the icon kind chosen in getView.
     */
    private void onClickRdsImage(Enums.RdsImage rdsImage, int position, View v){
        switch (rdsImage) {
            case VIEWDESKTOP:
                // Stays disabled until sendRDSViewDesktopRequest re-enables it in either callback,
                // blocking repeat taps while the request runs.
                v.setEnabled(false);
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.viewdesktop);
                RdsDialogBox.sendRDSViewDesktopRequest(context, remoteDesktopData.get(position).rcResourceId, v);
                break;
            case CONNECT:
                RdsDialogBox rdsDialogBox = new RdsDialogBox();
                // Only the error callback acts: RdsDialogBox forwards just RDS_SAME_SHARED_USER,
                // which marks this row STARTED and redraws it.
                rdsDialogBox.showDialog(context, remoteDesktopData.get(position), activity, new API() {
                    @Override
                    public void success(JSONObject responseObject) {
                    }

                    @Override
                    public void error(ErrorObject errorObject) {
                        remoteDesktopData.get(position).statusId = Enums.RdsConnectionStatus.STARTED;
                        notifyDataSetChanged();
                    }
                }, settingsData);
                break;
            case DISCONNECT:
                // Disconnect is confirmed first; only OK posts the request, with the row's
                // rcResourceId.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("This session may be shared by other users.");
                builder.setMessage("Ending this session will terminate all connections.");
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                HashMap<String, String> params = new HashMap<>();
                params.put("resource_id", remoteDesktopData.get(position).rcResourceId);
                builder.setPositiveButton("OK", (dialogInterface, i) -> {
                            NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.POST, new API() {
                                @Override
                                public void success(JSONObject responseObject) {
                                    NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_SUCCESS);
                                    // On success the row becomes YETTOSTART and is redrawn; a
                                    // failure only shows a snackbar and leaves the status
                                    // unchanged.
                                    remoteDesktopData.get(position).statusId = Enums.RdsConnectionStatus.YETTOSTART;
                                    notifyDataSetChanged();
                                    TrackingService.INSTANCE.addEvent(EventTracking.RDS_DISCONNECT);
                                }

                                @Override
                                public void error(ErrorObject errorObject) {
                                    NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_FAILED);
                                }
                            }, "remotecontrol/computers/disconnect",
                                    params, false, true);
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
                // AlertDialog buttons exist only after show, so their colours are set here rather
                // than on the builder.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
                break;
        }
    }
}
