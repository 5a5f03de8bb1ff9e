/*
 * Shows the patch management summary screen. onCreate fetches summary data from the server and
 * checks the database update status. When the summary arrives, it builds three graph models for
 * system health, patch scan and patch overview, and hands them to a list adapter. Each graph
 * carries a click callback that opens a list activity with the tapped segment preset as a filter.
 * Users with patch write permission on a non-cloud connection get a menu item that posts a
 * database update request, whose outcome is recorded only as an analytics event.
 */
package com.calvodex.desktopcentral.Patch.summary;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity;
import com.calvodex.desktopcentral.Patch.scan_systems.PatchScanSystemsActivity;
import com.calvodex.desktopcentral.Patch.summary.data.PatchSummaryData;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchSummaryActivity extends BaseDrawerActivity {

    /**
     * Bound by ButterKnife in onCreate after dashboard_layout is inflated into the base frame, so
     * it is null before that point.
     */
    @BindView(R.id.list)
    ListView listView;

    /**
     * Relative endpoint that getAllSummary passes to sendRequest; it is public and not final, so
     * it can be changed before a fetch.
     */
    public String url = "patch/summary";
    /**
     * A single instance for the activity's lifetime: each successful fetch calls parseJSON on this
     * same object and then redraws from it.
     */
    PatchSummaryData patchSummaryData = new PatchSummaryData();
    /**
     * Looked up by id in onCreate just before the network calls start, because both callbacks of
     * getAllSummary change its visibility.
     */
    ProgressBar progressBar;
    /**
     * Computed once in onCreate and read later by onCreateOptionsMenu; it stays false if the
     * permission check fails, which hides the update menu.
     */
    boolean patchWritePermission = false;

    /**
     * Builds the graph models in a fixed order (health, scan, overview) and sets a new adapter
     * each time, replacing whatever list was shown before.
     */
    private void display(PatchSummaryData patchSummaryData) {

        ArrayList<SummaryGraphViewModel> summaryGraphViewModels = new ArrayList<>();
        summaryGraphViewModels.add(getSystemHealth(patchSummaryData));
        summaryGraphViewModels.add(getPatchScan(patchSummaryData));
        summaryGraphViewModels.add(getPatchOverView(patchSummaryData));

        listView.setAdapter(new PatchSummaryListViewAdapter(summaryGraphViewModels, patchSummaryData, this));

    }

    /**
     * Two segments, installed (green) and missing (red), held as parallel lists where the same
     * index ties a color, value and label together. The total is their sum, for example 40
     * installed plus 10 missing gives 50.
     */
    private SummaryGraphViewModel getPatchOverView(PatchSummaryData patchSummaryData) {

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(this, R.color.green));
        colors.add(ContextCompat.getColor(this, R.color.red));

        ArrayList<Integer> values = new ArrayList<>();
        values.add(patchSummaryData.patchSummary.installedPatches);
        values.add(patchSummaryData.patchSummary.missingPatches);

        ArrayList<String> outerLabels = new ArrayList<>();
        outerLabels.add(getString(R.string.dc_mobileapp_dashboard_installed));
        outerLabels.add(getString(R.string.missing));

        int totalCount = patchSummaryData.patchSummary.installedPatches + patchSummaryData.patchSummary.missingPatches;

        return new SummaryGraphViewModel(
                colors,
                values,
                outerLabels,
                getString(R.string.dc_mobileapp_patch_overview_title),
                getString(R.string.dc_mobileapp_dashboard_total_patches),
                new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""),
                totalCount,
                item -> {
                    // item is the index of the tapped segment. It is shifted by one to pick the
                    // PATCH_STATUS value and display label, so tapping missing (index 1) presets
                    // value 2. The segment order above must therefore line up with the filter's
                    // values from index 1 on.
                    Intent intent = new Intent(this, AllPatchActivity.class);
                    ArrayList<FilterView> filterViewList = new ArrayList<>();
                    filterViewList.add(new FilterView(Enums.Filters.PATCH_STATUS, true, item + 1, Enums.Filters.PATCH_STATUS.filterModel.displayValues[item + 1]));
                    // Only the status filter is marked selected; the other filters are passed with
                    // false, -1 and an empty label, so they carry no preset value.
                    filterViewList.add(new FilterView(Enums.Filters.PATCH_APPROVAL_2_OPTIONS, false, -1, ""));
                    filterViewList.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    filterViewList.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                    filterViewList.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
                    filterViewList.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
                    // The filter list goes in as a Serializable/Parcelable extra under
                    // "filterTags", together with a flag that the target screen has a back
                    // activity.
                    intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                    intent.putExtra("filterTags", filterViewList);
                    startActivity(intent);
                }
        );

    }

    /**
     * Three segments in the order success, failure, unscanned, each tied by index to a color and a
     * label. The total sums all three, for example 30 + 5 + 15 = 50 computers.
     */
    private SummaryGraphViewModel getPatchScan(PatchSummaryData patchSummaryData) {

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(this, R.color.green));
        colors.add(ContextCompat.getColor(this, R.color.red));
        colors.add(ContextCompat.getColor(this, R.color.orange));

        ArrayList<Integer> values = new ArrayList<>();
        values.add(patchSummaryData.patchScanSummary.scanSuccessCount);
        values.add(patchSummaryData.patchScanSummary.scanFailureCount);
        values.add(patchSummaryData.patchScanSummary.unscannedSystemCount);

        ArrayList<String> outerLabels = new ArrayList<>();
        outerLabels.add(getString(R.string.dc_mobileapp_scan_success));
        outerLabels.add(getString(R.string.dc_mobileapp_inv_scan_failed));
        outerLabels.add(getString(R.string.dc_patch_apd_graph_YET_TO_SCAN));

        int totalCount = patchSummaryData.patchScanSummary.scanSuccessCount
                + patchSummaryData.patchScanSummary.scanFailureCount
                + patchSummaryData.patchScanSummary.unscannedSystemCount;

        return new SummaryGraphViewModel(
                colors,
                values,
                outerLabels,
                getString(R.string.dc_mobileapp_patch_patch_scan),
                getString(R.string.dc_mobileapp_dashboard_total_computers),
                new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""),
                totalCount,
                item -> {
                    Intent intent = new Intent(this, PatchScanSystemsActivity.class);
                    ArrayList<FilterView> filterViewList = new ArrayList<>();
                    filterViewList.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    filterViewList.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                    filterViewList.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
                    filterViewList.add(new FilterView(Enums.Filters.LIVE_STATUS, false, -1, ""));
                    filterViewList.add(new FilterView(Enums.Filters.PATCH_HEALTH, false, -1, ""));
                    // The same index-plus-one mapping applies to PATCH_SCAN_STATUS: tapping
                    // unscanned (index 2) presets value 3 and displayValues[3].
                    filterViewList.add(new FilterView(Enums.Filters.PATCH_SCAN_STATUS, true, item + 1, Enums.Filters.PATCH_SCAN_STATUS.filterModel.displayValues[item + 1]));
                    filterViewList.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
                    intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                    intent.putExtra("filterTags", filterViewList);
                    startActivity(intent);
                }
        );

    }

    /**
     * Four segments in the order highly vulnerable, vulnerable, healthy, unknown. Unlike the other
     * two graphs, the total comes from the server's totalSystems instead of a sum, so it can
     * differ from the sum of the segments.
     */
    private SummaryGraphViewModel getSystemHealth(PatchSummaryData patchSummaryData) {

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(this, R.color.red));
        colors.add(ContextCompat.getColor(this, R.color.yellow));
        colors.add(ContextCompat.getColor(this, R.color.green));
        colors.add(ContextCompat.getColor(this, R.color.orange));

        ArrayList<Integer> values = new ArrayList<>();
        values.add(patchSummaryData.systemSummary.highlyVulnerableSystems);
        values.add(patchSummaryData.systemSummary.moderatelyVulnerableSystems);
        values.add(patchSummaryData.systemSummary.healthySystems);
        values.add(patchSummaryData.systemSummary.healthUnknownSystems);

        ArrayList<String> outerLabels = new ArrayList<>();
        outerLabels.add(getString(R.string.dc_common_HIGHLY_VULNERABLE));
        outerLabels.add(getString(R.string.dc_common_VULNERABLE));
        outerLabels.add(getString(R.string.dc_common_HEALTHY));
        outerLabels.add(getString(R.string.dc_common_NOT_AVAILABLE));

        return new SummaryGraphViewModel(
                colors,
                values,
                outerLabels,
                getString(R.string.dc_mobileapp_patch_system_health),
                getString(R.string.dc_mobileapp_dashboard_total_computers),
                new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""),
                patchSummaryData.systemSummary.totalSystems,
                item -> {
                    Intent intent = new Intent(this, AllSystemsActivity.class);
                    ArrayList<FilterView> filterViewList = new ArrayList<>();
                    filterViewList.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    filterViewList.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                    filterViewList.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
                    filterViewList.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
                    // Tapping healthy (index 2) presets PATCH_HEALTH value 3 with its matching
                    // display label.
                    filterViewList.add(new FilterView(Enums.Filters.PATCH_HEALTH, true, item + 1, Enums.Filters.PATCH_HEALTH.filterModel.displayValues[item + 1]));
                    intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                    intent.putExtra("filterTags", filterViewList);
                    startActivity(intent);
                }
        );

    }

    /**
     * Posts an empty JSON body to patch/updatedb and shows nothing to the user. Success and
     * failure are only recorded as tracking events; on failure the server's actualError is
     * attached under the key "Error".
     */
    private void updateDb() {
        NetworkConnection.getInstance(this).sendRequestPost(new API() {
            @Override
            public void success(JSONObject response) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Patch.Patch_DB_Update);
            }

            @Override
            public void error(ErrorObject errorObject) {
                HashMap<String, String> map = new HashMap<>();
                map.put("Error", errorObject.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.Patch.Patch_DB_Update_Failure, map);
            }
        }, "patch/updatedb", new JSONObject());
    }

    /**
     * Shows the spinner and fetches the summary. On success it parses into the shared data object,
     * hides the spinner and rebuilds the list. On error it only hides the spinner, so any
     * previously displayed list stays as it was.
     */
    public void getAllSummary() {
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                patchSummaryData.parseJSON(response);
                progressBar.setVisibility(View.GONE);
                display(patchSummaryData);
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
            }
        }, url);
    }

    /**
     * Only when dbupdatestatus.db_update_status equals exactly "In Progress" does it show a
     * snackbar through the shared error builder. Any other value does nothing, a missing key ends
     * in the caught JSONException, and network errors are ignored.
     */
    public void getDbUpdateStatus() {
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                try {
                    if (response.getJSONObject("dbupdatestatus").getString("db_update_status").equals("In Progress")) {
                        NetworkConnection.getInstance(PatchSummaryActivity.this).errorMessageBuilder.snackBarBuilder(ErrorObject.PATCH_DB_IN_PROGRESS);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(ErrorObject errorObject) {

            }
        }, "patch/dbupdatestatus");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Points the shared connection's snackbar output at this activity. onResume repeats this
        // because the instance comes from getInstance, so another screen may have redirected it in
        // the meantime.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        super.onCreate(savedInstanceState);
        patchCurrentPosition = 0;
        // Must run before ButterKnife.bind, because the list view only exists once this layout is
        // inflated into the base frame.
        getLayoutInflater().inflate(R.layout.dashboard_layout, frameLayout);
        ButterKnife.bind(this);
        UserPermissions userPermissions = new UserPermissions(this);

        patchWritePermission = userPermissions
                .checkPermissions(
                        UserPermissions.Permission.WRITE,
                        UserPermissions.Module.PATCH
                );

        // On phones with write permission, the title gets a 10dp start margin converted to pixels,
        // for example 20px at a density of 2.0. The layout params object is changed in place.
        if (patchWritePermission
                && !Utilities.isTablet(getResources())) {

            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) titleText.getLayoutParams();

            layoutParams.setMargins(px, 0, 0, 0);
        }

        // A divider height of 0 removes the separators between graph rows.
        listView.setDividerHeight(0);


        titleText.setText(getString(R.string.dc_mobileapp_patch_mgmt_summary_title));
        progressBar = findViewById(R.id.progress_bar);

        //Network calls
        getAllSummary();
        // Sent right after the summary request; the two requests are independent, so their
        // callbacks may arrive in either order.
        getDbUpdateStatus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // Adds the update menu only for write permission on a non-cloud connection. Returning true
        // still shows the options menu even when nothing was inflated.
        if (patchWritePermission && !Utilities.isCloudConnection(this))
            inflater.inflate(R.menu.patch_update_db, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // update_db triggers updateDb, and home closes this screen. The method returns false for
        // every item, including the handled ones.
        switch (item.getItemId()) {
            case R.id.update_db:
                updateDb();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(3);
        setItemSelectedInNavDrawer(301L, false);
        // Reclaims the snackbar target each time this screen returns to the foreground.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onCustomerChanged() {
        // Leaves the customer switch to the base class restart and does not refetch anything here.
        restartOnCustomerChanged();
    }
}
