/*
 * Shows one scanned computer's scan, computer and agent details as rows in a list view. The host
 * sets scanDetailData and currentPosition before the view is created. onCreateView inflates the
 * shared detail layout, hides its toolbar, restores both fields from the saved bundle when they
 * were not set, and hands the data to setData. setData turns the data into ordered key/value rows
 * under three title rows and binds them through PatchScanSystemsOverviewAdapter. That adapter also
 * gets the list view and position so it can rebuild the list after a refresh. onSaveInstanceState
 * writes both fields back under the keys onCreateView reads.
 */
package com.calvodex.desktopcentral.Patch.scan_systems.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanDetailData;
import com.calvodex.desktopcentral.Patch.scan_systems.PatchScanSystemsDetailActivity;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class Overview extends Fragment {

    /**
     * List view bound by setData; the adapter also keeps it so it can install a new adapter after
     * a refresh.
     */
    ListView listView;
    public PatchScanSystemsDetailActivity parent;
    /**
     * Must be set by the host or restored from the saved bundle before onCreateView calls setData,
     * which dereferences it without a null check.
     */
    public ScanDetailData scanDetailData;
    Context context;
    /**
     * Index of this computer in the scan systems list; passed to the adapter so a refreshed result
     * replaces the matching shared entry.
     */
    public int currentPosition;

    /**
     * Rows are added in a fixed order, and the adapter reads index 1 as the scan status row, so
     * inserting a row before it moves the in-progress check onto the wrong row.
     */
    private void setData(ScanDetailData detailData) {
        ArrayList<DetailViewData> details = new ArrayList<>();
        ArrayList<DetailViewListItem> scanSystemDetails = new ArrayList<>();
        // A remark other than "--" may be the name of a string resource; getIdentifier returns 0
        // when no such string exists, and then the raw text is kept. The localized text is written
        // back into detailData, so the saved state later holds it too.
        if (!detailData.scanRemarks.equals("--")) {
            int resourceStringId = context.getResources().getIdentifier(detailData.scanRemarks, "string", context.getPackageName());
            if (resourceStringId != 0) {
                detailData.scanRemarks = context.getString(resourceStringId);
            }
        }

        // Title rows have an empty value and colour and true as the last argument; the adapter
        // shows only their key as a heading.
        scanSystemDetails.add(new DetailViewListItem("", context.getString(R.string.dc_patch_xml_Scan_Details), "", true));
        // Status rows pass a colour that the adapter applies to the value text; rows with an empty
        // colour keep the default text colour.
        scanSystemDetails.add(new DetailViewListItem(detailData.scanStatus.value, context.getString(R.string.dc_common_SCAN_STATUS), detailData.scanStatus.detailViewColor , false));
        scanSystemDetails.add(new DetailViewListItem(detailData.computerLiveStatus.value, context.getString(R.string.dc_mobileapp_som_live_status), detailData.computerLiveStatus.colour , false));
        scanSystemDetails.add(new DetailViewListItem(detailData.lastScanTime, context.getString(R.string.dc_common_LAST_SCAN), "" , false));
        scanSystemDetails.add(new DetailViewListItem(detailData.lastSuccessfulScan, context.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "" , false));
        scanSystemDetails.add(new DetailViewListItem(detailData.scanRemarks, context.getString(R.string.dc_common_patch_scan_remarks), "" , false));

        scanSystemDetails.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
        scanSystemDetails.add(new DetailViewListItem(detailData.resourceHealthStatus.value, context.getString(R.string.dc_patch_xml_Health), detailData.resourceHealthStatus.colour, false));
        scanSystemDetails.add(new DetailViewListItem(detailData.resourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.agentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.domainNetbiosName, context.getString(R.string.domain), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.branchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.osName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.servicePack, context.getString(R.string.dc_common_SERVICE_PACK), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.osLanguage.value, context.getString(R.string.dc_common_patch_os_language), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.ipAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.macAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.agentLastBootupTime, context.getString(R.string.dc_patch_last_boot_time_key), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.owner, context.getString(R.string.dc_mobileapp_common_owner), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.ownerEmailId, context.getString(R.string.dc_common_OWNER_EMAIL_ID), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.searchTag, context.getString(R.string.dc_common_search_tag), "", false));

        scanSystemDetails.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_agent_details), "", true));
        scanSystemDetails.add(new DetailViewListItem(detailData.installationStatus.value, context.getString(R.string.dc_common_AGENT_STATUS), detailData.installationStatus.colour, false));
        scanSystemDetails.add(new DetailViewListItem(detailData.agentVersion , context.getString(R.string.dc_common_VERSION), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.agentInstalledDir, context.getString(R.string.dc_mobileapp_som_installed_directory), "" , false));
        scanSystemDetails.add(new DetailViewListItem(detailData.agentInstalledOn, context.getString(R.string.dc_common_patch_installed_on), "", false));
        scanSystemDetails.add(new DetailViewListItem(detailData.agentLastContactTime, context.getString(R.string.dc_mobileapp_mdm_last_contact_time), "", false));

        details.add(new DetailViewData(detailData.resourceName, scanSystemDetails));

        // The resource id is what a refresh request sends, and currentPosition tells the adapter
        // which shared list entry the refreshed data replaces.
        PatchScanSystemsOverviewAdapter adapter = new PatchScanSystemsOverviewAdapter(context, scanSystemDetails, detailData.resourceId, listView,currentPosition);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view;

        view = inflater.inflate(R.layout.custom_detail_layout, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        // The context comes from the container, so this needs a non-null parent view group.
        this.context = container.getContext();

        listView = view.findViewById(R.id.detail);
        listView.setDividerHeight(1);

        // Restores only when the host supplied no data, so data set by the host takes precedence
        // over a saved copy; the position keeps its current value if the key is missing.
        if(scanDetailData == null && savedInstanceState != null) {
            scanDetailData = (ScanDetailData) savedInstanceState.getSerializable("scanDetailData");
            currentPosition = savedInstanceState.getInt("currentPosition", currentPosition);
        }

        setData(scanDetailData);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read in onCreateView.
        outState.putSerializable("scanDetailData", scanDetailData);
        outState.putInt("currentPosition", currentPosition);
    }
}
