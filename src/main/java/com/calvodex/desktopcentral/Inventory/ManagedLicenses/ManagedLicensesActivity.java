/*
 * Shows the managed-licenses list with a four-slice software compliance chart, a search bar and
 * filter tags above it. onCreate builds the chart and search headers, then getSummary fetches the
 * summary counts; on success or error it goes on to request the list through sendMessage, so the
 * list request always follows the summary request. Swipe-to-refresh runs the same chain through
 * refreshSummary and refreshMessage, which also stop the refresh spinner. Chart taps, filter
 * results from other screens and a "filterTags" intent extra all go through setFilters, whose
 * listener reloads the list. The callbacks share searchParams, page, isErrorBoolean, summaryData
 * and values, and each one overwrites them with the latest result.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.GraphLayout;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ManagedLicensesActivity<T extends Serializable> extends BaseDrawerActivity {

    public String URL = "inventory/licensesoftware";
    public String summaryURL = "inventory/allsummary";
    /**
     * Passed unchanged with every list request; nothing in this class reassigns resId or res.
     */
    String resId = "--";
    String res = "";
    ProgressBar progressBar;
    ListView listView;
    View filterHeaderView;
    /**
     * Filled by each successful list response before Display runs, so the adapter and the title
     * count both see the newest page.
     */
    PageInfo page = new PageInfo();
    /**
     * Used only as a parser; the parsed result goes into summaryData, which setGraphData reads.
     */
    InventorySummaryData inventorySummaryData = new InventorySummaryData();
    SwipeRefreshLayout swipeRefreshLayout;
    SearchLayout searchLayout = new SearchLayout();
    GraphLayout graphLayout = new GraphLayout();
    /**
     * The four chart counts, in the same order as the titles, colours and chart filters. onCreate
     * seeds four zeros so the chart can draw before the summary arrives, and setGraphData refills
     * this same list.
     */
    ArrayList<Integer> values = new ArrayList<>();
    FilterTags tags = new FilterTags();
    InventorySummaryData summaryData = new InventorySummaryData();
    /**
     * Starts true and turns false only after a list request succeeds; a failed request sets it
     * back to true. It is handed to the adapter on every Display call.
     */
    Boolean isErrorBoolean = true;
    HashMap<String, String> searchParams;
    ArrayList<FilterView> filters;
    int maxNoOfHeaders = 3;
    /**
     * Must equal the four entries built by getChartFilters, getChartTitles, getGraphColors and the
     * values list.
     */
    int noOfGraphs=4;

    /**
     * Pairing with titles and colours is by list position, not by filter index: slice 0 (in
     * compliance) carries compliance index 2, slice 1 (over licensed) index 1, slice 2 (under
     * licensed) index 5, slice 3 (expired) index 4.
     */
    private ArrayList<FilterView> getChartFilters() {
        ArrayList<FilterView> chartFilters = new ArrayList<>();
        chartFilters.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 2,Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[2]));
        chartFilters.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 1,Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[1]));
        chartFilters.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 5,Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[5]));
        chartFilters.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 4,Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[4]));
        return chartFilters;
    }

    private ArrayList<String> getChartTitles() {
        ArrayList<String> chartTitles = new ArrayList<>();
        chartTitles.add(getString(R.string.dc_common_IN_COMPLIANCE));
        chartTitles.add(getString(R.string.dc_common_OVER_LICENSED));
        chartTitles.add(getString(R.string.dc_common_UNDER_LICENSED));
        chartTitles.add(getString(R.string.dc_common_EXPIRED_LICENSE));
        return chartTitles;
    }

    /**
     * These are colour resource ids, not resolved colour values.
     */
    private ArrayList<Integer> getGraphColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(R.color.green);
        colors.add(R.color.graph_blue);
        colors.add(R.color.red);
        colors.add(R.color.yellow);
        return colors;
    }

    /**
     * Replaces the entry in filters that has the same filter type as the tapped slice, then
     * applies the whole list. filters holds one SOFTWARE_COMPLIANCE entry, so a tap swaps the
     * compliance selection; if no type matches, the list is applied unchanged.
     */
    ChartClickListener chartClickListener = new ChartClickListener() {
        @Override
        public void onChartClickListener(FilterView filterModel) {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).filter == filterModel.filter) {
                    filters.set(i, filterModel);
                }
            }
            setFilters(filters);
        }
    };

    /**
     * An empty list gets divider height 0, so no divider lines are drawn for a list with no rows.
     * A new adapter is built on each call from the current page and isErrorBoolean.
     */
    public void Display(ArrayList l, String name) {
        listView.setDividerHeight(1);
        if (l.size() == 0)
            listView.setDividerHeight(0);
        listView.setAdapter(new ManagedLicensesListView(this, l, new ManagedLicenseDetailActivity(), page, name,isErrorBoolean));
    }

    /**
     * The list request starts in both branches. The chart is redrawn only on success, after that
     * request has started. On error, sendMessage shows the progress bar again right after it is
     * hidden here.
     */
    public void getSummary() {
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                summaryData = inventorySummaryData.parseJSON(response);
                sendMessage(URL, searchParams);
                setGraphData();
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
                sendMessage(URL, searchParams);
            }
        }, summaryURL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(206L,false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        inventoryCurrentPosition =5;
        searchParams = new HashMap<>();
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);

        // On phones only, the title gets a 25dp right margin, converted to pixels for the current
        // screen density.
        if(!Utilities.isTablet(getResources())) {
            int rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            ((RelativeLayout.LayoutParams)titleText.getLayoutParams()).setMargins(0,0,rightPadding,0);
        }

        listView = findViewById(R.id.list);
        progressBar = findViewById(R.id.progress_bar);

        //Handling  search and graph list
        View searchL = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchL);
        // Searches go under the "software_name" key in the shared searchParams map, and each
        // search reloads the list with that map.
        searchLayout.setSearchView(searchParams, "software_name", () -> sendMessage(URL, searchParams), 206);
        filters = new ArrayList<>();
        // The filter list starts with a single unselected compliance filter (index -1, empty
        // label).
        filters.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""));
        searchLayout.filterViews = filters;

        values.add(0);
        values.add(0);
        values.add(0);
        values.add(0);
        View graph = getLayoutInflater().inflate(R.layout.graph_layout, listView, false);
        ButterKnife.bind(graphLayout, graph);
        // Until real counts arrive, the chart is drawn with all-zero values and a fixed maximum of
        // 100.
        GraphModel graphModel = new GraphModel(noOfGraphs, getString(R.string.dc_inv_common_Software_ComplianceSummary), getChartTitles(), values, getGraphColors(), getChartFilters(),100, chartClickListener);
        graphLayout.setGraphLayout(this,graphModel,true);

        // Adding the graph header first keeps the chart above the search bar.
        listView.addHeaderView(graph);
        listView.addHeaderView(searchL);

         // This header is inflated but not added to the list here; ApplyFilter receives it along
         // with the tags it is bound to.
         filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        // The summary is requested before any filters passed in the intent are applied.
        getSummary();
        ArrayList<FilterView> filterTags = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterTags");
        if (filterTags != null) {
            setFilters(filterTags);
        }

        // Generic title until a successful list response replaces it with the licence count.
        titleText.setText(titleText.getContext().getString(R.string.dc_common_LICENSE));

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshSummary();
            }
        });
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
    }

    /**
     * This is the same list request as sendMessage, but it also ends the swipe-refresh spinner on
     * success and on error. It does not show the progress bar first.
     */
    public void refreshMessage(HashMap<String, String> searchparam) {
        // A new parser is made for each request; page and isErrorBoolean are shared fields that
        // this call overwrites.
        ManagedLicensesData managedLicenses = new ManagedLicensesData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                isErrorBoolean = false;
                progressBar.setVisibility(View.GONE);
                Display(managedLicenses.ParseJSON(response), "inventory/licensesoftware");
                swipeRefreshLayout.setRefreshing(false);
                titleText.setText(titleText.getContext().getString(R.string.dc_mdm_inv_licenses) + "(" + page.total + ")");
            }

            @Override
            public void error(ErrorObject errorObject) {
                isErrorBoolean = true;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // On failure the chart is redrawn from the last summary that was parsed, and the
                // list is replaced with an empty one.
                setGraphData();
                ArrayList list = new ArrayList();
                Display(list,"inventory/licensesoftware");
            }

        }, "inventory/licensesoftware", searchparam, resId, res);
    }

    /**
     * Mirrors getSummary but continues with refreshMessage, so the swipe spinner stops whether the
     * summary succeeds or fails.
     */
    public void refreshSummary() {
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                summaryData = inventorySummaryData.parseJSON(response);
                refreshMessage(searchParams);
                setGraphData();
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
                refreshMessage(searchParams);
            }
        }, summaryURL);
    }

    /**
     * The URL parameter hides the field of the same name and is also passed to Display as the
     * adapter's name.
     */
    public void sendMessage(String URL, HashMap<String, String> searchparam) {
        progressBar.setVisibility(View.VISIBLE);
        ManagedLicensesData managedLicenses = new ManagedLicensesData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                isErrorBoolean=false;
                Display(managedLicenses.ParseJSON(response), URL);
                // The title shows the total from the page just parsed, e.g. "(12)" when page.total
                // is 12.
                titleText.setText(titleText.getContext().getString(R.string.dc_mdm_inv_licenses) + "(" + page.total + ")");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean=true;
                // Redraws the chart from summaryData so a failed list request still shows the last
                // known counts, then shows an empty list.
                setGraphData();
                ArrayList list = new ArrayList();
                Display(list,URL);
            }
        }, URL, searchparam, resId, res);
    }

    /**
     * Rebuilds the chart from summaryData. Example: 10 in compliance, 3 over, 2 under and 1
     * expired gives values [10, 3, 2, 1]; total is 6, so the chart maximum is 6 + 10 = 16, the sum
     * of all four slices.
     */
    public void setGraphData() {
        values.clear();
        int OverLicensed = summaryData.OverLicensed;
        int UnderLicensed = summaryData.UnderLicensed;
        int ExpiredLicense = summaryData.ExpiredLicense;

        int total = OverLicensed + UnderLicensed + ExpiredLicense;
        int LicenseInCompliance = summaryData.LicenseInCompliance;

        values.add(LicenseInCompliance);
        values.add(summaryData.OverLicensed);
        values.add(summaryData.UnderLicensed);
        values.add(summaryData.ExpiredLicense);

        GraphModel graphModel = new GraphModel(noOfGraphs, getString(R.string.dc_inv_common_Software_ComplianceSummary), getChartTitles(), values, getGraphColors(), getChartFilters(),total + LicenseInCompliance, chartClickListener);
        graphLayout.setGraphLayout(this, graphModel,true);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A customer change restarts the whole activity and does not refresh it in place.
     */
    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    /**
     * The parameter hides the filters field. onApplyFilter reloads the list with searchParams, and
     * onFilterRefresh sends the intent back through onActivityResult, which calls this method
     * again with the intent's "filterTags".
     */
    public void setFilters(ArrayList<FilterView> filters) {
        new ApplyFilter().applyFilter(this,searchLayout, filters, searchParams, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage(URL, searchParams);
            }

            @Override
            public void onFilterRefresh(Intent intent) {
                onActivityResult(10, RESULT_OK, intent);
            }
        }, maxNoOfHeaders);
    }


}
