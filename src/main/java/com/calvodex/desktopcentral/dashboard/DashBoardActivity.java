/*
 * Drives the home dashboard. On creation it reads the user's module permissions, then fetches
 * summaries one request at a time, with each success starting the next, and finally calls
 * display() to fill a ListView with chart models. The chain always starts at som/summary. It then
 * goes on to inventory/allsummary, patch/summary and the MDM platform report only for the modules
 * the user may read, skipping the ones denied. The parsed summaries live in four fields that the
 * chart builders read, so display() must run after the stages it needs have stored their data.
 * Each chart has a tap callback that turns the tapped slice index into FilterView tags and opens
 * the matching list screen with them.
 */
package com.calvodex.desktopcentral.dashboard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ZChartSummaryViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity;
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity;
import com.calvodex.desktopcentral.Patch.summary.data.PatchSummaryData;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity;
import com.calvodex.desktopcentral.mdm.summary.MDMSummaryData;
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility;
import com.calvodex.desktopcentral.som.computer.SomComputerActivity;
import com.calvodex.desktopcentral.som.summary.data.SomSummaryData;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.apptics.appupdates.AppticsInAppUpdates;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import kotlin.Unit;

public class DashBoardActivity extends BaseDrawerActivity {

    private ListView dashBoardListView;
    /**
     * Shown while any summary request is in flight; display() or an error callback hides it again.
     */
    private ProgressBar progressBar;
    /**
     * Each summary holder starts as a freshly built instance and is replaced by its stage's
     * parseJSON result. A stage skipped for lack of permission leaves its holder as it was.
     */
    private SomSummaryData somSummaryData = new SomSummaryData();
    private PatchSummaryData patchSummaryData = new PatchSummaryData();
    private InventorySummaryData inventorySummaryData = new InventorySummaryData();
    /**
     * getOperatingSystem reads this even when the MDM stage is skipped, so in that case its
     * starting counts decide whether iOS and Android slices appear.
     */
    private MDMSummaryData mdmPlatformSummaryData = new MDMSummaryData();
    /**
     * Set once in onCreate before the first request. Both the request chain and display() branch
     * on these flags.
     */
    private boolean patchPermission, inventoryPermission, mdmPermission;

    /**
     * Builds the agent installation chart. Its total comes from the server's total count, not from
     * the sum of the five values. Colors, values and keys are parallel lists matched by index.
     */
    private SummaryGraphViewModel getAgentInstallation() {
        int total = somSummaryData.total;

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#49ae48"));
        colors.add(Color.parseColor("#40a8e2"));
        colors.add(Color.parseColor("#f65854"));
        colors.add(Color.parseColor("#f1ad43"));
        colors.add(Color.parseColor("#b388ff"));

        ArrayList<Integer> values = new ArrayList<>();
        values.add(somSummaryData.installed);
        values.add(somSummaryData.uninstalled);
        values.add(somSummaryData.installationFailed);
        values.add(somSummaryData.yetToInstall);
        values.add(somSummaryData.uninstallationFailed);

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Installed");
        keys.add("Uninstalled");
        keys.add("Installation Failed");
        keys.add("Yet To Install");
        keys.add("Uninstallation Failed");

        // The tap callback receives the slice index, looks up its key and maps it to a fixed
        // AGENT_INSTALL_STATUS option. For example, Installed gives 2 and Yet To Install gives 1,
        // and the final else, reached here only by Uninstallation Failed, gives 4. The index goes
        // straight into keys.get, so it must lie within the five keys.
        return new SummaryGraphViewModel(colors, values, keys, getString(R.string.dc_mobileapp_dashboard_agent_installations), getString(R.string.dc_mobileapp_dashboard_total_computers),new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), total, data -> {
            ArrayList<FilterView> filterTags = new ArrayList<>();
            // Domain and branch office tags are passed unselected (false, -1, empty label)
            // alongside the one selected status tag.
            filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
            if(keys.get(data).equals("Installed")) {
                filterTags.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 2, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[2]));
            }else if(keys.get(data).equals("Uninstalled")) {
                filterTags.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 3, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[3]));
            }else if(keys.get(data).equals("Installation Failed")) {
                filterTags.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 5, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[5]));
            }else if(keys.get(data).equals("Yet To Install")){
                filterTags.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 1, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[1]));
            }else {
                filterTags.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 4, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[4]));
            }
            // Last-contact and live-status tags are likewise added unselected after the status
            // tag, keeping the same tag order for every slice.
            filterTags.add(new FilterView(Enums.Filters.AGENT_LAST_CONTACT, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));
            Intent intent = new Intent(DashBoardActivity.this, SomComputerActivity.class);
            intent.putExtra("filterTags", filterTags);
            intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
            startActivity(intent);
        });
    }

    /**
     * Builds the license compliance chart. The total is the sum of the four license counts, e.g.
     * 10 in compliance, 2 over, 3 under and 1 expired give 16.
     */
    private SummaryGraphViewModel getComplianceStatus() {

        int total = inventorySummaryData.LicenseInCompliance + inventorySummaryData.OverLicensed + inventorySummaryData.UnderLicensed +
                inventorySummaryData.ExpiredLicense;

        ArrayList<String> keys = new ArrayList<>();
        keys.add("License In Compliance");
        keys.add("Over Licensed");
        keys.add("Under Licensed");
        keys.add("Expired");

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#49ae48"));
        colors.add(Color.parseColor("#40a8e2"));
        colors.add(Color.parseColor("#f65854"));
        colors.add(Color.parseColor("#f1ad43"));

        ArrayList<Integer> values = new ArrayList<>();
        values.add(inventorySummaryData.LicenseInCompliance);
        values.add(inventorySummaryData.OverLicensed);
        values.add(inventorySummaryData.UnderLicensed);
        values.add(inventorySummaryData.ExpiredLicense);


        return new SummaryGraphViewModel(colors, values, keys, getString(R.string.dc_mobileapp_dashboard_compliance_status), getString(R.string.dc_mobileapp_dashboard_licensed_software),new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), total, data -> {
            ArrayList<FilterView> filterTags = new ArrayList<>();
            // Unlike the agent chart, an index outside the keys is guarded: the tag list stays
            // empty but the licenses screen still opens. Matches map Over to 1, In Compliance to
            // 2, Expired to 4 and Under to 5.
            if (data >= 0 && data < keys.size()) {
                if (keys.get(data).equals("Under Licensed")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 5, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[5]));
                } else if (keys.get(data).equals("Over Licensed")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 1, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[1]));
                } else if (keys.get(data).equals("License In Compliance")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 2, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[2]));
                } else if (keys.get(data).equals("Expired")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 4, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[4]));
                }
            }
            Intent intent = new Intent(DashBoardActivity.this, ManagedLicensesActivity.class);
            intent.putExtra("filterTags", filterTags);
            intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
            startActivity(intent);
        });

    }

    /**
     * Fetches the MDM device platform counts through the Ember request path with an empty
     * parameter map. Whenever this stage runs, it is the last one before display().
     */
    private void getMDMPlatformSummary()
    {
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendEmberRequest(new API() {
            @Override
            public void success(JSONObject result) {
                // display() runs only after the parse has replaced the holder, so
                // getOperatingSystem sees the new iOS and Android counts.
                mdmPlatformSummaryData = mdmPlatformSummaryData.parseJSON(result);
                display();
            }

            @Override
            public void error(ErrorObject errorObject) {
                // Unlike the other stages, an error here still shows the dashboard, built with
                // whatever MDM counts the holder already had. The earlier summaries are already
                // loaded by this point.
                display();
                progressBar.setVisibility(View.GONE);
            }
        }, "mdm/reports/device_platform_type", new HashMap<String, String>(), false, false);
    }

    /**
     * Builds the operating system chart from the inventory OS names and counts, then appends iOS
     * and Android slices when their MDM counts are non-zero.
     */
    private SummaryGraphViewModel getOperatingSystem()
    {

        ArrayList<Integer> colors = Utilities.getDashboardThemeColors();
        // keys is the same list object that inventorySummaryData holds, not a copy, so the iOS and
        // Android names appended below go into that list itself.
        ArrayList<String> keys = inventorySummaryData.ComputerByOs;
        ArrayList<Integer> values = new ArrayList<>();
        int total = 0;
        // values and total come from NoComputerByOs. Its length must match ComputerByOs so that
        // slice index i pairs a count with its name.
        for (int i = 0; i < inventorySummaryData.NoComputerByOs.size(); i++) {
            values.add(inventorySummaryData.NoComputerByOs.get(i));
            total += inventorySummaryData.NoComputerByOs.get(i);
        }
        // Worked example: OS counts [5, 3] with 2 iOS and 0 Android devices give values [5, 3, 2],
        // the extra key iOS and a total of 10. A zero count adds no slice.
        if (mdmPlatformSummaryData.iOSDevices != 0) {
            values.add(mdmPlatformSummaryData.iOSDevices);
            keys.add("iOS");
            total += mdmPlatformSummaryData.iOSDevices;
        }
        if (mdmPlatformSummaryData.androidDevices != 0) {
            values.add(mdmPlatformSummaryData.androidDevices);
            keys.add("Android");
            total += mdmPlatformSummaryData.androidDevices;
        }

        ArrayList<String> finalKeys = keys;
        return new SummaryGraphViewModel(colors, values, keys, getString(R.string.dc_mobileapp_common_operating_system), getString(R.string.dc_mobileapp_dashboard_total_devices),new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), total, data -> {
            // With an empty key list a tap does nothing.
            if(finalKeys.size()> 0) {
                // Mobile slices are recognised by their key text. They open the MDM device list
                // with MDM_PLATFORM set to 2 for Android or 1 for iOS, plus unselected group,
                // device type and owner tags.
                if (finalKeys.get(data).equals("Android") || finalKeys.get(data).equals("iOS")) {
                    ArrayList<FilterView> filterTags = new ArrayList<>();
                    if (finalKeys.get(data).equals("Android")) {
                        filterTags.add(new FilterView(Enums.Filters.MDM_PLATFORM, true, 2, Enums.Filters.MDM_PLATFORM.filterModel.displayValues[2]));

                    } else {
                        filterTags.add(new FilterView(Enums.Filters.MDM_PLATFORM, true, 1, Enums.Filters.MDM_PLATFORM.filterModel.displayValues[1]));

                    }
                    filterTags.add(new FilterView(Enums.Filters.MDM_GROUP, false, -1, ""));
                    filterTags.add(new FilterView(Enums.Filters.MDM_DEVICETYPE, false, -1, ""));
                    filterTags.add(new FilterView(Enums.Filters.MDM_OWNEDBY, false, -1, ""));
                    Intent intent = new Intent(DashBoardActivity.this, DevicesListViewActivity.class);
                    intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                    intent.putExtra("filterTags", filterTags);
                    startActivity(intent);
                } else {
                    // Any other slice is treated as a desktop OS. The inventory scan list opens
                    // with the OS filter selected at index data + 1 and labelled with the key
                    // itself, so the first slice (index 0) selects option 1.
                    ArrayList<FilterView> filterTags = new ArrayList<>();
                    filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                    filterTags.add(new FilterView(Enums.Filters.LIVE_STATUS, false, -1, ""));
                    filterTags.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, false, -1, ""));
                    filterTags.add(new FilterView(Enums.Filters.OS, true, data + 1, finalKeys.get(data)));
                    Intent intent = new Intent(getApplicationContext(), ScanSystemsActivity.class);
                    intent.putExtra("filterTags", filterTags);
                    intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the patch overview from the installed and missing patch counts; e.g. 40 installed and
     * 5 missing give a total of 45.
     */
    private SummaryGraphViewModel getPatchOverView()
    {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(this, R.color.green));
        colors.add(ContextCompat.getColor(this, R.color.red));
        ArrayList<Integer> values = new ArrayList<>();
        values.add(patchSummaryData.patchSummary.installedPatches);
        values.add(patchSummaryData.patchSummary.missingPatches);
        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Installed");
        keys.add("Missing");
        int total = patchSummaryData.patchSummary.installedPatches + patchSummaryData.patchSummary.missingPatches ;

        return new SummaryGraphViewModel(colors, values, keys, getString(R.string.dc_mobileapp_dashboard_patch_overview), getString(R.string.dc_mobileapp_dashboard_total_patches), new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""),total, data -> {
            ArrayList<FilterView> filterTags = new ArrayList<>();
            // The slice index shifts by one into PATCH_STATUS, so Installed (0) selects option 1
            // and Missing (1) selects option 2. The label comes from the same position in
            // displayValues.
            filterTags.add(new FilterView(Enums.Filters.PATCH_STATUS, true, data + 1, Enums.Filters.PATCH_STATUS.filterModel.displayValues[data + 1]));
            filterTags.add(new FilterView(Enums.Filters.PATCH_APPROVAL_2_OPTIONS, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
            Intent intent =new Intent(DashBoardActivity.this, AllPatchActivity.class);
            intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
            intent.putExtra("filterTags", filterTags);
            startActivity(intent);
        });
    }

    /**
     * Builds the system health chart from four vulnerability counts, whose sum is the total shown.
     */
    private SummaryGraphViewModel getSystemHealth(){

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
        int total = patchSummaryData.systemSummary.highlyVulnerableSystems + patchSummaryData.systemSummary.moderatelyVulnerableSystems +
                patchSummaryData.systemSummary.healthySystems + patchSummaryData.systemSummary.healthUnknownSystems;

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Highly Vulnerable");
        keys.add("Vulnerable");
        keys.add("Healthy");
        keys.add("Not Available");

        return new SummaryGraphViewModel(colors, values, keys, getString(R.string.dc_mobileapp_dashboard_system_health), getString(R.string.dc_mobileapp_dashboard_total_computers),new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), total,data -> {
            ArrayList<FilterView> filterTags = new ArrayList<>();
            filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
            // The index again shifts by one into PATCH_HEALTH: Highly Vulnerable maps to 1,
            // Vulnerable to 2, Healthy to 3 and Not Available to 4. Keys, values and the filter
            // options must therefore keep this order.
            filterTags.add(new FilterView(Enums.Filters.PATCH_HEALTH, true, data + 1, Enums.Filters.PATCH_HEALTH.filterModel.displayValues[data + 1]));
            Intent intent = new Intent(DashBoardActivity.this, AllSystemsActivity.class);
            intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
            intent.putExtra("filterTags", filterTags);
            startActivity(intent);
        });
    }

    /**
     * Builds the chart list in a fixed order and hands it to a new adapter, replacing any earlier
     * one. The last stage of the request chain calls it.
     */
    public void display() {
        progressBar.setVisibility(View.GONE);
        ArrayList<SummaryGraphViewModel> summaryGraphViewModelList = new ArrayList<SummaryGraphViewModel>();

        // Inventory charts are shown only for the desktopcentral package
        String packageName = getPackageName();
        // Both conditions are needed. With the permission alone under another package name, the
        // inventory stage still runs but its two charts are dropped.
        if(inventoryPermission && packageName.contains("com.calvodex.desktopcentral")) {
            summaryGraphViewModelList.add(getOperatingSystem());
        }

        // The agent installation chart is added unconditionally, because som/summary is the first
        // stage and runs for every user.
        summaryGraphViewModelList.add(getAgentInstallation());

        if(inventoryPermission && packageName.contains("com.calvodex.desktopcentral")) {
            summaryGraphViewModelList.add(getComplianceStatus());

        }
        // Both patch charts read patchSummaryData, which is fetched only when this flag is set.
        if(patchPermission) {
            summaryGraphViewModelList.add(getSystemHealth());
            summaryGraphViewModelList.add(getPatchOverView());
        }

        dashBoardListView.setAdapter(new ZChartSummaryViewAdapter(summaryGraphViewModelList));
    }

    /**
     * Inventory stage: parses the inventory summary, then hands off to the patch stage if allowed,
     * otherwise to the MDM stage, otherwise straight to display().
     */
    public void getInventorySummary() {
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject result) {
                inventorySummaryData = inventorySummaryData.parseJSON(result);
                if(patchPermission) {

                    getPatchSummary();
                }
                else if(mdmPermission)
                {
                    getMDMPlatformSummary();
                }
                else {
                    display();
                }

            }

            @Override
            public void error(ErrorObject errorObject) {
                // A failure ends the chain here. The spinner hides and display() is never called,
                // so no charts are built for this load.
                progressBar.setVisibility(View.GONE);
            }
        }, "inventory/allsummary");
    }

    /**
     * Patch stage: parses patch/summary, then continues to the MDM stage or goes straight to
     * display().
     */
    public void getPatchSummary() {
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject result) {
                patchSummaryData = patchSummaryData.parseJSON(result);
                if(mdmPermission)
                {
                    getMDMPlatformSummary();
                }
                else {
                    display();
                }
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
            }
        }, "patch/summary");
    }

    /**
     * First stage, started from onCreate. After som/summary parses, the next stage is the first
     * allowed of inventory, patch and MDM, or display() if none are allowed.
     */
    public void getSomSummary() {
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject result) {
                somSummaryData = somSummaryData.parseJSON(result);
                if(inventoryPermission) {
                    getInventorySummary();
                } else if(patchPermission) {
                    getPatchSummary();
                } else if(mdmPermission) {
                    getMDMPlatformSummary();
                } else {
                    display();
                }
        }
            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
            }
        }, "som/summary");
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity, so the
        // dashboard and its loaded charts are kept.
        moveTaskToBack(true);
    }

    @Override protected void onCustomerChanged() {
        // A customer change is passed to the base class restart rather than refreshing the charts
        // in place.
        restartOnCustomerChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the in-app update library only in builds that are neither RAP
        // nor DCMSP, the same builds in which onCreate starts the update check.
        if (!BuildConfigConstants.isRAP(this) && !BuildConfigConstants.isDCMSP(this)) {
            AppticsInAppUpdates.INSTANCE.doOnActivityResult(requestCode, resultCode);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(getString(R.string.dc_mobileapp_dashboard_title));
        // The layout is inflated into the base class's frameLayout, so the list and progress bar
        // can be found only after this call.
        getLayoutInflater().inflate(R.layout.dashboard_layout, frameLayout);

        // Telling the global networkmanager to use this activity to show errors(Similar to context)
        NetworkConnection.getInstance(DashBoardActivity.this).errorMessageBuilder.setDisplaySnackBarActivity(DashBoardActivity.this);

        Utilities.trackActiveDevices(DashBoardActivity.this);
        // The views must be bound before getSomSummary below, because it makes the progress bar
        // visible at once.
        dashBoardListView = (ListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        dashBoardListView.setDividerHeight(0);
        /*Checking the module access permission*/
        UserPermissions userPermission = new UserPermissions(DashBoardActivity.this);
        // All three flags must be set before the first request, since its callbacks read them to
        // choose the next stage.
        inventoryPermission = userPermission.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.INVENTORY);
        patchPermission = userPermission.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.PATCH);
        // On a cloud connection MDM access is forced off, so the MDM stage never runs there.
        mdmPermission = Utilities.isCloudConnection(DashBoardActivity.this) ? false : userPermission.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.MDM_INVENTORY);
        // Starts the chained load. The remaining setup below runs without waiting for it.
        getSomSummary();
        if (!BuildConfigConstants.isDCMSP(this)) {
            // Device lock check and security enhancement alert
            DeviceLockAuthHelper.checkDeviceLock(this, true);
            Utilities.showSecurityEnhancementAlert(DashBoardActivity.this);
        }

        if (!BuildConfigConstants.isRAP(this) && !BuildConfigConstants.isDCMSP(this)) {
            // Shows the update dialog if an update is available
            AppticsInAppUpdates.INSTANCE.checkAndShowVersionAlert(this, () -> {
                final HashMap<String, String> metaProps = new HashMap<>();
                metaProps.put("status", "completed");
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Update, metaProps);
                return Unit.INSTANCE;
            });
        }
        Utilities.logoutUserForRootedDevice(DashBoardActivity.this);
        Utilities.checkAndShowInHttpModeAlert(DashBoardActivity.this, "DashBoardActivity");
        /*Requests the notification permission only once */
        NotificationsUtility.checkAndRequestNotificationPermissionOnce(getApplicationContext(),
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                    // The launcher is registered while onCreate runs, as AndroidX requires before
                    // the activity starts. This callback records the user's grant or denial as a
                    // tracking event.
                    if (isGranted) {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Notification.Notification_Permission_Granted);
                    } else {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Notification.Notification_Permission_Denied);
                    }
                }));
    }

    @Override
    protected void onResume() {
        // Runs on every return to the dashboard. It points the shared error display back at this
        // activity, in case a screen opened from a chart moved it while this one was hidden.
        super.onResume();

        // Highlighting the dashboard item in the navigation drawer
        setItemSelectedInNavDrawer(0L, false);

        // Telling the global networkmanager to use this activity to show errors(Similar to context)
        NetworkConnection.getInstance(DashBoardActivity.this).errorMessageBuilder.setDisplaySnackBarActivity(DashBoardActivity.this);
    }

}
