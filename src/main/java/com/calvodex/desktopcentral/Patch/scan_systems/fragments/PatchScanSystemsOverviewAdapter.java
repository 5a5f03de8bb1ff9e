/*
 * Renders the scan detail rows built by Overview and, while a scan is in progress, offers a
 * refresh button that fetches the computer's scan details again. getView inflates a new row for
 * each position, draws title rows as headings and data rows as key/value pairs with optional
 * colouring, and adds a spinner and refresh button to the scan status row. A refresh calls
 * sendMessage, which requests patch/scandetails for the resource id. On success it stores the
 * parsed result in the shared scan systems list at currentPosition, rebuilds the same rows, and
 * installs a fresh adapter of this class on the list view.
 */
package com.calvodex.desktopcentral.Patch.scan_systems.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanDetailData;
import com.calvodex.desktopcentral.Patch.scan_systems.PatchScanSystemListViewAdapter;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PatchScanSystemsOverviewAdapter extends DetailViewAdapter {

    private ArrayList<DetailViewListItem> detailViewListItems;
    private String resourceId;
    /**
     * Endpoint path used by the refresh request.
     */
    private String url = "patch/scandetails";
    private Context context;
    private ListView listView;
    /**
     * Index in the static PatchScanSystemListViewAdapter list that a refreshed result replaces.
     */
    private int currentPosition;

    /**
     * References to one row's views, filled in getView; a new holder is made on each call and is
     * not stored on the row.
     */
    public class Holder {
        View drawLine;
        TextView heading;
        TextView inProgressText;
        TextView mainText;
        ProgressBar progressBar;
        ImageButton refresh;
        TextView sideText;
    }

    /**
     * The item list goes to the base adapter and is also kept here, because getView reads items by
     * position directly.
     */
    public PatchScanSystemsOverviewAdapter(Context context, ArrayList<DetailViewListItem> detailViewListItems, String resourceId,
                                           ListView listView, int currentPosition) {
        super(context, detailViewListItems);
        this.detailViewListItems = detailViewListItems;
        this.resourceId = resourceId;
        this.listView = listView;
        this.context = context;
        this.currentPosition = currentPosition;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        // Each call inflates a fresh row instead of reusing convertView, so the visibility set
        // below never carries over from another position.
        View rowView = DetailViewAdapter.inflater.inflate(R.layout.scan_systems_detail_view, null);
        holder.mainText = (TextView) rowView.findViewById(R.id.Value);
        holder.sideText = (TextView) rowView.findViewById(R.id.Key);
        holder.heading = (TextView) rowView.findViewById(R.id.heading);
        holder.drawLine = (View) rowView.findViewById(R.id.line);
        holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progress_bar);
        holder.refresh = (ImageButton) rowView.findViewById(R.id.refresh);
        holder.inProgressText = (TextView) rowView.findViewById(R.id.in_progress);

        // Progress controls start hidden and are shown only on the scan status row of an
        // in-progress scan.
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.refresh.setVisibility(View.INVISIBLE);
        holder.inProgressText.setVisibility(View.INVISIBLE);
        // Index 1 is the scan status row in both row builders. If its value equals the in-progress
        // enum value, position 1 gets the spinner, refresh button and text in place of the value,
        // and every other position stays unchanged.
        if (detailViewListItems.get(1).value.equals(Enums.ScanStatus.INPROGRESS.value) && (position == 1)) {
            holder.refresh.setColorFilter(Color.parseColor("#40a8e2"));
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.refresh.setVisibility(View.VISIBLE);
            holder.inProgressText.setVisibility(View.VISIBLE);
            holder.mainText.setVisibility(View.INVISIBLE);
            // Each tap sends a new request with an empty query map and this row set's resource id.
            holder.refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendMessage(url, new HashMap<String, String>(), resourceId);
                }
            });
        }

        // Title rows show only their key as a heading; data rows fill the value and key views
        // instead.
        if (detailViewListItems.get(position).isTitle) {
            holder.heading.setBackgroundResource(R.color.background_color);
            holder.heading.setText(detailViewListItems.get(position).key);

        } else {
            // An empty colour string means no colouring; otherwise setColour from the base adapter
            // tints the value text.
            if (!detailViewListItems.get(position).colour.equals("")) {
                setColour(holder.mainText, detailViewListItems.get(position).colour);
            }

            // Both "--" and an empty value are shown as "-"; for example, an ownerEmailId of "--"
            // appears as "-".
            if (!detailViewListItems.get(position).value.equals("--") && !detailViewListItems.get(position).value.equals("")) {
                holder.mainText.setText(detailViewListItems.get(position).value);
            } else {
                holder.mainText.setText("-");
            }

            holder.sideText.setText(detailViewListItems.get(position).key);
        }
        return rowView;
    }

    /**
     * Sends the request through the shared NetworkConnection, with the id passed under the name
     * resid; the result comes back through the API callback's success or error.
     */
    public void sendMessage(String url, HashMap<String, String> queryMap, String id) {
        NetworkConnection networkConnection = NetworkConnection.getInstance(context);
        networkConnection.sendRequest(new API() {
            @Override
            public void success(JSONObject json) {
                // Only the first parsed element of the response is used.
                ScanDetailData detailData = (ScanDetailData) new ScanDetailData().ParseJSON(json).get(0);
                // Replaces the entry at currentPosition in the static list adapter and notifies it
                // so the list screen shows the new status; that adapter instance must exist and
                // its list must already have that index.
                PatchScanSystemListViewAdapter.listViewAdapter.scanSystemDatas.set(currentPosition, detailData);
                PatchScanSystemListViewAdapter.listViewAdapter.notifyDataSetChanged();
                // Same resource-name lookup as Overview; it changes the object just stored in the
                // shared list, so that entry also ends up with the localized remark.
                if (!detailData.scanRemarks.equals("--")) {
                    int resourceStringId = context.getResources().getIdentifier(detailData.scanRemarks, "string", context.getPackageName());
                    if (resourceStringId != 0) {
                        detailData.scanRemarks = context.getString(resourceStringId);
                    }
                }

                // Rows are rebuilt in the same order as Overview.setData, so index 1 is again the
                // scan status row that getView checks.
                ArrayList<DetailViewListItem> scanSystemDetails = new ArrayList<>();
                scanSystemDetails.add(new DetailViewListItem("", context.getString(R.string.dc_patch_xml_Scan_Details), "", true));
                scanSystemDetails.add(new DetailViewListItem(detailData.scanStatus.value, context.getString(R.string.dc_common_SCAN_STATUS), detailData.scanStatus.detailViewColor, false));
                scanSystemDetails.add(new DetailViewListItem(detailData.computerLiveStatus.value, context.getString(R.string.dc_mobileapp_som_live_status), detailData.computerLiveStatus.colour, false));
                scanSystemDetails.add(new DetailViewListItem(detailData.lastScanTime, context.getString(R.string.dc_common_LAST_SCAN), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.lastSuccessfulScan, context.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.scanRemarks, context.getString(R.string.dc_common_patch_scan_remarks), "", false));

                scanSystemDetails.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
                scanSystemDetails.add(new DetailViewListItem(detailData.resourceHealthStatus.value, context.getString(R.string.dc_patch_xml_Health), detailData.resourceHealthStatus.colour, false));
                scanSystemDetails.add(new DetailViewListItem(detailData.resourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.agentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.domainNetbiosName, context.getString(R.string.domain), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.branchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.osPlatformName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.servicePack, context.getString(R.string.dc_common_SERVICE_PACK), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.osLanguage.value, context.getString(R.string.dc_common_patch_os_language), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.ipAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.macAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.agentLastBootupTime, context.getString(R.string.dc_patch_last_boot_time_key), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.owner, context.getString(R.string.dc_mobileapp_common_owner), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.ownerEmailId, context.getString(R.string.dc_common_OWNER_EMAIL_ID), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.searchTag, context.getString(R.string.dc_common_search_tag), "", false));


                scanSystemDetails.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_agent_details), "", true));
                scanSystemDetails.add(new DetailViewListItem(detailData.installationStatus.value, context.getString(R.string.dc_common_AGENT_STATUS), detailData.installationStatus.colour , false));
                scanSystemDetails.add(new DetailViewListItem(detailData.agentVersion, context.getString(R.string.dc_common_VERSION), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.agentInstalledDir, context.getString(R.string.dc_mobileapp_som_installed_directory), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.agentInstalledOn, context.getString(R.string.dc_common_patch_installed_on), "", false));
                scanSystemDetails.add(new DetailViewListItem(detailData.agentLastContactTime, context.getString(R.string.dc_mobileapp_mdm_last_contact_time), "", false));


                // A new adapter redraws the list with the fresh data; if the scan is no longer in
                // progress, the index 1 check fails and the refresh controls are not shown.
                listView.setAdapter(new PatchScanSystemsOverviewAdapter(context,scanSystemDetails, detailData.resourceId,listView,currentPosition));
            }

            @Override
            public void error(ErrorObject error) {

            }
        }, url, queryMap, id, "resid");

    }
}
