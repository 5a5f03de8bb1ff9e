/*
 * Fetches inventory/allsummary once in onCreate and shows a progress bar until the response
 * arrives. On success the response is parsed into InventorySummaryData, and display turns it into
 * three chart cards. card builds each chart from parallel arrays: counts, labels, colours, filter
 * types and filter values. A tap on a slice starts the target list activity with a single filter
 * tag for that slice. On error the spinner is hidden and the list stays empty.
 */
package com.calvodex.desktopcentral.Inventory.Summary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ZChartSummaryViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity;
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity;
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The inventory summary from inventory/allsummary as chart cards: inventory scan, software and
 * license compliance. Tapping a slice opens its list filtered to that slice.
 */
public class InventorySummaryActivity extends BaseDrawerActivity {

    ListView listView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        // Set before super.onCreate, so it is already in place when the base drawer activity's
        // onCreate runs.
        inventoryCurrentPosition = 0;
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.dashboard_layout, frameLayout);
        listView = findViewById(R.id.list);
        progressBar = findViewById(R.id.progress_bar);
        listView.setDividerHeight(0);
        titleText.setText(getString(R.string.dc_mobileapp_inv_summary_title));
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // A fresh instance is used only as a parser; parseJSON returns another object. A
                // response without "allsummary" still draws the cards, with every count 0.
                display(new InventorySummaryData().parseJSON(response));
            }

            @Override
            public void error(ErrorObject errorObject) {
                // Only the spinner is hidden here; no cards are drawn.
                progressBar.setVisibility(View.GONE);
            }
        }, "inventory/allsummary");
    }

    private void display(InventorySummaryData summary) {
        ArrayList<SummaryGraphViewModel> cards = new ArrayList<>();
        // Scan card: success, failed and not scanned slices all filter by INVENTORY_SCAN_STATUS,
        // with the values 1, 2 and 3.
        cards.add(card(R.string.dc_mobileapp_scan_summary, R.string.dc_mobileapp_dashboard_total_computers,
                new int[]{summary.ScanSuccess, summary.ScanFailed, summary.NotScanned},
                new int[]{R.string.dc_common_SUCCESS, R.string.failed_text, R.string.dc_mobileapp_scan_systems_not_done},
                new int[]{R.color.green, R.color.red, R.color.yellow}, ScanSystemsActivity.class,
                new Enums.Filters[]{Enums.Filters.INVENTORY_SCAN_STATUS, Enums.Filters.INVENTORY_SCAN_STATUS, Enums.Filters.INVENTORY_SCAN_STATUS},
                new int[]{1, 2, 3}));
        // The first two slices filter by licence type, with 1 for commercial and 2 for
        // non-commercial. The prohibited slice switches to access type 2, the same code that
        // SoftwareData.accessTypeText reads as "Prohibited".
        cards.add(card(R.string.dc_common_SOFTWARE_SUMMARY, R.string.dc_common_TOTAL_SOFTWARE,
                new int[]{summary.CommercialSoftware, summary.NonCommercialSoftware, summary.ProhibitedSoftware},
                new int[]{R.string.dc_inv_sw_COMMERCIAL, R.string.dc_common_NON_COMMERCIAL, R.string.dc_common_PROHIBITED},
                new int[]{R.color.green, R.color.graph_blue, R.color.red}, SoftwareActivity.class,
                new Enums.Filters[]{Enums.Filters.SOFTWARE_LICENSE_TYPE, Enums.Filters.SOFTWARE_LICENSE_TYPE, Enums.Filters.SOFTWARE_ACCESS_TYPE},
                new int[]{1, 2, 2}));
        // Compliance slices filter by SOFTWARE_COMPLIANCE. The values 2, 1, 5 and 4 are given per
        // slice in this order: in compliance, over licensed, under licensed, expired.
        cards.add(card(R.string.dc_mobileapp_dashboard_compliance_status, R.string.dc_mobileapp_dashboard_licensed_software,
                new int[]{summary.LicenseInCompliance, summary.OverLicensed, summary.UnderLicensed, summary.ExpiredLicense},
                new int[]{R.string.dc_inv_license_in_compliance, R.string.dc_inv_over_licensed, R.string.dc_inv_under_licensed, R.string.dc_inv_expired_license},
                new int[]{R.color.green, R.color.graph_blue, R.color.red, R.color.orange}, ManagedLicensesActivity.class,
                new Enums.Filters[]{Enums.Filters.SOFTWARE_COMPLIANCE, Enums.Filters.SOFTWARE_COMPLIANCE, Enums.Filters.SOFTWARE_COMPLIANCE, Enums.Filters.SOFTWARE_COMPLIANCE},
                new int[]{2, 1, 5, 4}));
        listView.setAdapter(new ZChartSummaryViewAdapter(cards));
    }

    /**
     * One chart card. Slice i shows counts[i] under labels[i] in colours[i]; a tap on it opens
     * target with the filter filterTypes[i] set to filterValues[i].
     */
    private SummaryGraphViewModel card(int title, int centerLabel, int[] counts, int[] labels, int[] colours, Class<?> target,
                                       Enums.Filters[] filterTypes, int[] filterValues) {
        ArrayList<Integer> values = new ArrayList<>();
        ArrayList<String> outerLabels = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int total = 0;
        // counts drives the loop, so labels and colours need at least as many entries. The total
        // is the plain sum; for example, 40 success, 3 failed and 7 not scanned gives 50 in the
        // centre.
        for (int i = 0; i < counts.length; i++) {
            values.add(counts[i]);
            outerLabels.add(getString(labels[i]));
            colors.add(ContextCompat.getColor(this, colours[i]));
            total += counts[i];
        }
        // The card-level FilterView uses the first slice's filter type with value -1 and empty
        // text. The slice taps below build their own tags.
        return new SummaryGraphViewModel(colors, values, outerLabels, getString(title), getString(centerLabel),
                new FilterView(filterTypes[0], true, -1, ""), total, item -> {
            ArrayList<FilterView> filterTags = new ArrayList<>();
            // item is the tapped slice index. filterValues[item] is both the filter value and the
            // index into that filter's displayValues, so it must lie within that array.
            filterTags.add(new FilterView(filterTypes[item], true, filterValues[item], filterTypes[item].filterModel.displayValues[filterValues[item]]));
            Intent intent = new Intent(this, target);
            // The list screen is opened with a back flag and a list that holds exactly one filter
            // tag.
            intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
            intent.putExtra("filterTags", filterTags);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registering the snackbar activity on every resume sends network errors to this screen
        // again after a screen opened from here has claimed them.
        expandItem(2);
        setItemSelectedInNavDrawer(201L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    protected void onCustomerChanged() {
        // As a root navigation screen it restarts rather than closing, so the summary is fetched
        // again.
        restartOnCustomerChanged();
    }
}
