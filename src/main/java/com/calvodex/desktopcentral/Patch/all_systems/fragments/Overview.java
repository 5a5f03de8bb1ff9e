/*
 * Shows one managed computer's patch and system details as a scrollable list topped by a
 * missing-patches chart. The hosting activity assigns allSystemsData before the view is built, or
 * it comes back from the saved instance state. onCreateView adds the chart header first with
 * setGraphView, then fills and attaches the list adapter with setData. The adapter receives the
 * install callback and the user's patch write permission. The callback opens InstallMissingPatches
 * for this computer.
 */
package com.calvodex.desktopcentral.Patch.all_systems.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.GraphLayout;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsDetailActivity;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.Patch.patch_configuration.InstallMissingPatches;
import com.calvodex.desktopcentral.Patch.patch_configuration.OnDetailPatchButtonClick;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;

/**
 * Patch Management :
 * <p>
 * Overview
 * <p>
 * PatchFeature
 */
public class Overview extends Fragment {

    ListView listView;
    /**
     * Recomputed on each setData call and handed to DetailViewAdapter together with the install
     * callback.
     */
    boolean patchWritePermission;
    Context context;
    /**
     * Read without null checks by setData, setGraphView and the install callback, so it must be
     * set before the view is created or restored in onCreateView.
     */
    public AllSystemsData allSystemsData;
    public AllSystemsDetailActivity parent;

    public Overview() {
        // Required empty public constructor
    }


    /**
     * Invoked by DetailViewAdapter with a list position; both tracking events are recorded before
     * the install screen starts.
     */
    OnDetailPatchButtonClick onDetailPatchButtonClick = currentPosition -> {
        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Clicked);
        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Systems_View_Patch_Install_Clicked);
        // InstallMissingPatches receives this computer's id and name, the tapped position, and the
        // systems-activity source id so it knows where it was opened from.
        Intent intent = new Intent(context, InstallMissingPatches.class);
        intent.putExtra("compId", allSystemsData.resourceId);
        intent.putExtra("compName", allSystemsData.resourceName);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("source", Enums.InstallPatchesType.SYSTEMSACTIVITY.id);
        startActivity(intent);
    };

    /**
     * Returns two entries that are both branch-office filters with no selection, one per chart
     * series.
     */
    private ArrayList<FilterView> getChartFilters(){
        ArrayList<FilterView> filters = new ArrayList<>();
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        FilterView filterView1 = new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, "");
        filters.add(filterView1);

        return filters;
    }

    /**
     * get Chart Titles
     *
     * @return chart Titles
     */
    private ArrayList<String> getChartTitles() {

        // Index 0 labels OS patches and index 1 third-party patches, in the same order as the
        // graph values and colours.
        ArrayList<String> chartTitles = new ArrayList<>();
        chartTitles.add(context.getString(R.string.dc_mobileapp_common_os));
        chartTitles.add(context.getString(R.string.dc_common_patch_third_party));
        return chartTitles;
    }

    /**
     * Holds colour resource ids, not resolved colour ints: red for the OS series and yellow for
     * the third-party series.
     */
    private ArrayList<Integer> getGraphColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(R.color.red);
        colors.add(R.color.yellow);
        return colors;
    }

    /**
     * Builds the rows in display order: the install summary row, four severity counts, then
     * computer details, installed patches and other details, each group led by a row with an empty
     * value.
     */
    private void setData(AllSystemsData allSystemsData) {
        UserPermissions detailPermission = new UserPermissions(context);
        patchWritePermission = detailPermission.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH);

        ArrayList<DetailViewListItem> dataItems = new ArrayList<>();
        // A computer whose health is "Not Available" always gets the plain "installBtn" row. The
        // install-enabled variant is used only when patches are missing and health is known.
        if (allSystemsData.resourceHealthStatus.value.equalsIgnoreCase("Not Available")) {
            dataItems.add(new DetailViewListItem("installBtn", context.getString(R.string.dc_common_patch_missing_summary), "", true));
        } else {
            if (Utilities.checkMissingPatches(allSystemsData) && !allSystemsData.resourceHealthStatus.value.equalsIgnoreCase("Not Available")) {
                dataItems.add(new DetailViewListItem("installBtnTrue", context.getString(R.string.dc_common_patch_missing_summary), "", true));
            } else {
                dataItems.add(new DetailViewListItem("installBtn", context.getString(R.string.dc_common_patch_missing_summary), "", true));
            }
        }
        // The four severity counts are passed straight through as their string values from the
        // data object.
        dataItems.add(new DetailViewListItem(allSystemsData.criticalPatchCount, context.getString(R.string.dc_common_CRITICAL), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.importantPatchCount, context.getString(R.string.dc_common_IMPORTANT), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.moderatePatchCount, context.getString(R.string.dc_common_MODERATE), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.lowPatchCount, context.getString(R.string.dc_common_LOW), "", false));

        dataItems.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
        // Live status and health pass their colour as the third argument; the other value rows
        // pass an empty string.
        dataItems.add(new DetailViewListItem(allSystemsData.computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), allSystemsData.computerLiveStatus.colour, false));
        dataItems.add(new DetailViewListItem(allSystemsData.resourceHealthStatus.value, context.getString(R.string.dc_patch_xml_Health), allSystemsData.resourceHealthStatus.colour, false));
        dataItems.add(new DetailViewListItem(allSystemsData.resourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.resourceId, context.getString(R.string.dc_common_patch_resource_id_key), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.agentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.domainNetbiosName, context.getString(R.string.domain), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.branchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.remarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.lastOperation, context.getString(R.string.dc_common_shutdown_restart_remarks), "", false));

        dataItems.add(new DetailViewListItem(allSystemsData.osName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.servicePack, context.getString(R.string.dc_common_SERVICE_PACK), "", false));

        dataItems.add(new DetailViewListItem("", context.getString(R.string.dc_common_INSTALLED_PATCHES), "", true));
        dataItems.add(new DetailViewListItem(allSystemsData.installedMsPatches, context.getString(R.string.dc_mobileapp_common_os), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.installedTpPatches, context.getString(R.string.dc_common_patch_third_party), "", false));

        // Both installed counts must parse as decimal integers, otherwise parseInt throws while
        // the view is being created; for example "12" and "5" give a total row of "17".
        Integer installedTotal = Integer.parseInt(allSystemsData.installedMsPatches) + Integer.parseInt(allSystemsData.installedTpPatches);

        dataItems.add(new DetailViewListItem(installedTotal.toString(), context.getString(R.string.dc_mobileapp_common_total), "", false));

        dataItems.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_other_details), "", true));
        dataItems.add(new DetailViewListItem(allSystemsData.lastScanTime, context.getString(R.string.dc_common_LAST_SCAN), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.lastSuccessfulScan, context.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.lastPatchedTime, context.getString(R.string.dc_patch_last_patched_time), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.osLanguage.value, context.getString(R.string.dc_common_patch_os_language), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.ipAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.macAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.agentLastBootupTime, context.getString(R.string.dc_patch_last_boot_time_key), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.agentLastContactTime, context.getString(R.string.dc_mobileapp_mdm_last_contact_time), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.owner, context.getString(R.string.dc_mobileapp_common_owner), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.ownerEmailId, context.getString(R.string.dc_common_OWNER_EMAIL_ID), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.searchTag, context.getString(R.string.dc_common_search_tag), "", false));
        dataItems.add(new DetailViewListItem(allSystemsData.location, context.getString(R.string.dc_mobileapp_common_location), "", false));

        // Setting the adapter here comes after setGraphView has already added the chart header.
        DetailViewAdapter detailViewAdapter = new DetailViewAdapter(context, dataItems, onDetailPatchButtonClick, patchWritePermission);
        listView.setAdapter(detailViewAdapter);

    }

    /**
     * Builds the missing-patches chart and attaches it as the list's header view.
     */
    private void setGraphView(LayoutInflater inflater){
        GraphLayout graphLayout = new GraphLayout();
        // Inflated against listView without attaching, so the list's layout params apply but
        // ListView adds the view itself through addHeaderView.
        View header = inflater.inflate(R.layout.graph_layout, listView, false);
        ButterKnife.bind(graphLayout, header);

        ArrayList<Integer> graphValues = new ArrayList<>();
        graphValues.add(allSystemsData.missingMsPatches);
        graphValues.add(allSystemsData.missingTpPatches);
        // The two series are missing OS and missing third-party patches. Their sum is the chart
        // total, for example 3 + 4 gives 7. The filter callback is a no-op, so tapping a filter
        // changes nothing here.
        GraphModel model = new GraphModel(2, context.getString(R.string.dc_common_MISSING_PATCHES), getChartTitles(), graphValues, getGraphColors(), getChartFilters(), (allSystemsData.missingMsPatches + allSystemsData.missingTpPatches), filterView -> {});
        graphLayout.setGraphLayout(getActivity(), model, true);
        listView.addHeaderView(header);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.custom_detail_layout, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        // Context comes from the container, so this fragment expects a non-null parent view group.
        context = container.getContext();
        listView = view.findViewById(R.id.detail);
        listView.setDividerHeight(1);

        // The field set by the activity wins; the serialized copy is used only when the field is
        // empty after re-creation.
        if (allSystemsData == null && savedInstanceState != null) {
            allSystemsData = (AllSystemsData) savedInstanceState.getSerializable("allSystemsData");
        }
        // The header is added before setData sets the adapter, the order older ListView versions
        // require.
        setGraphView(inflater);
        setData(allSystemsData);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current data so the fragment can rebuild its rows after re-creation without
        // the activity setting the field again.
        outState.putSerializable("allSystemsData", allSystemsData);
    }
}
