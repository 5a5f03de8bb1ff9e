/*
 * Shows the software inventory screen: a three-bar summary chart above a searchable, filterable
 * list of software, both loaded from the server through NetworkConnection. onCreate builds the
 * list headers and calls getSummary, whose callbacks request the list with sendMessage whether the
 * summary arrived or failed. Search input, chart taps and filter results all write into the shared
 * searchParams map and then resend the list request. Swipe-to-refresh reloads the summary and the
 * list as two independent requests, and every list response rebuilds the adapter through Display.
 */
package com.calvodex.desktopcentral.Inventory.Software;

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
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SoftwareActivity<T extends Serializable> extends BaseDrawerActivity {

    /**
     * URL is the list endpoint used by search and filters; summaryURL supplies only the chart
     * counts.
     */
    public String URL = "inventory/software";
    public String summaryURL = "inventory/allsummary";
    SoftwareData softwareData = new SoftwareData();
    PageInfo page = new PageInfo();
    InventorySummaryData inventorySummaryData = new InventorySummaryData();
    SearchLayout searchLayout = new SearchLayout();
    GraphLayout graphLayout = new GraphLayout();
    /**
     * getChartTitles, getGraphColors and getChartFilters each return three entries, one per bar,
     * in the same order.
     */
    int noOfGraphs = 3;
    /**
     * setGraphData clears and refills this list in place rather than replacing it.
     */
    ArrayList<Integer> values = new ArrayList<>();
    /**
     * Replaced on each summary success; inventorySummaryData is only used as the parser that
     * produces it.
     */
    InventorySummaryData summaryData = new InventorySummaryData();
    FilterTags tags = new FilterTags();
    /**
     * Both are passed unchanged with every list request from sendMessage and refreshMessage.
     */
    String resId = "--", res = "";
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set true after a failed list request and false after a successful one, then handed to each
     * new adapter.
     */
    Boolean isErrorBoolean = false;
    int maxNoOfHeaders = 3;
    /**
     * The search view, ApplyFilter and every list request all use this one map, so search text and
     * filter values travel in the same request.
     */
    HashMap<String, String> searchParams;
    ArrayList<FilterView> filters;
    ListView listView;
    View filterHeaderView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(SoftwareActivity.this);

        inventoryCurrentPosition = 3;
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);

        // Phones only: adds a 25dp right margin to the title, converted to pixels, so at density
        // 2.0 it is 50 px.
        if (!Utilities.isTablet(getResources())) {
            int valInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            ((RelativeLayout.LayoutParams) this.titleText.getLayoutParams()).setMargins(0, 0, valInPixels, 0);
        }
        searchParams = new HashMap<>();

        listView = (ListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        View searchText = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchText);
        // Typed text is stored under "software_name" in searchParams and the list is re-requested;
        // 204 is also the drawer item selected in onResume.
        searchLayout.setSearchView(searchParams, "software_name", () -> sendMessage(URL, searchParams), 204);

        // Five filters, each starting unselected with index -1 and an empty label; chart taps
        // replace entries of the same filter type.
        filters = new ArrayList<>();
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.SOFTWARE_CATEGORY, false, -1, ""));
        searchLayout.filterViews = filters;


        // Zero placeholders shown until the summary arrives, drawn against a placeholder total of
        // 100.
        values = new ArrayList<>();
        values.add(0);
        values.add(0);
        values.add(0);
        values.add(0);
        View graphLayoutView = getLayoutInflater().inflate(R.layout.graph_layout, listView, false);
        ButterKnife.bind(graphLayout, graphLayoutView);
        GraphModel graphModel = new GraphModel(
                noOfGraphs,
                getString(R.string.dc_common_SOFTWARE_SUMMARY),
                getChartTitles(),
                values,
                getGraphColors(),
                getChartFilters(),
                100,
                chartClickListener
        );
        graphLayout.setGraphLayout(this, graphModel, true);


        // Headers appear in this order: chart, then search; the filter tag header is not added
        // here but handed to ApplyFilter in setFilters.
        listView.addHeaderView(graphLayoutView);
        listView.addHeaderView(searchText);


        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);

        // Starts the load chain: summary first, then the list from its callback.
        getSummary();

        // Filter tags passed in the launching intent are applied immediately.
        ArrayList<FilterView> filterTags = (ArrayList) getIntent().getSerializableExtra("filterTags");
        if (filterTags != null) {
            setFilters(filterTags);
        }

        titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Swipe reloads both the summary and the list. The spinner is stopped in
        // refreshMessage's success and error paths.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshSummary();
            refreshMessage(searchParams);
        });
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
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
     * Matches the bars by position: commercial uses license type value 1, non-commercial license
     * type value 2, prohibited access type value 2, each marked selected.
     */
    private ArrayList<FilterView> getChartFilters() {
        ArrayList<FilterView> filterTypes = new ArrayList<>();
        filterTypes.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, true, 1, Enums.Filters.SOFTWARE_LICENSE_TYPE.filterModel.displayValues[1]));
        filterTypes.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, true, 2, Enums.Filters.SOFTWARE_LICENSE_TYPE.filterModel.displayValues[2]));
        filterTypes.add(new FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE, true, 2, Enums.Filters.SOFTWARE_ACCESS_TYPE.filterModel.displayValues[2]));
        return filterTypes;
    }

    private ArrayList<String> getChartTitles() {
        ArrayList<String> chartTitles = new ArrayList<>();
        chartTitles.add(getString(R.string.dc_inv_sw_COMMERCIAL));
        chartTitles.add(getString(R.string.dc_common_NON_COMMERCIAL));
        chartTitles.add(getString(R.string.dc_common_PROHIBITED));
        return chartTitles;
    }

    private ArrayList<Integer> getGraphColors() {
        ArrayList<Integer> graphColors = new ArrayList<>();
        graphColors.add(R.color.green);
        graphColors.add(R.color.graph_blue);
        graphColors.add(R.color.red);
        return graphColors;
    }

    /**
     * Fills the bars from the latest summary, for example 30 commercial, 10 non-commercial and 2
     * prohibited drawn against a total of 50 from TotalSoftware.
     */
    private void setGraphData() {
        values.clear();
        values.add(summaryData.CommercialSoftware);
        values.add(summaryData.NonCommercialSoftware);
        values.add(summaryData.ProhibitedSoftware);

        GraphModel graphModel = new GraphModel(
                noOfGraphs,
                getString(R.string.dc_common_SOFTWARE_SUMMARY),
                getChartTitles(),
                values,
                getGraphColors(),
                getChartFilters(),
                summaryData.TotalSoftware,
                chartClickListener
        );
        graphLayout.setGraphLayout(SoftwareActivity.this, graphModel, true);
    }

    /**
     * Replaces the entry in filters whose filter type matches the tapped bar, leaving the other
     * types as they were; tapping the prohibited bar replaces the SOFTWARE_ACCESS_TYPE entry, then
     * the whole list is reapplied.
     */
    ChartClickListener chartClickListener = new ChartClickListener() {
        @Override
        public void onChartClickListener(FilterView filterView) {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).filter == filterView.filter) {
                    filters.set(i, filterView);
                }
            }
            setFilters(filters);
        }
    };

    /**
     * Builds a new adapter on every call; dividers are hidden when the result is empty.
     */
    public void Display(ArrayList result, String URL) {
        listView.setDividerHeight(1);
        if (result.size() == 0) {
            listView.setDividerHeight(0);
        }
        listView.setAdapter(new SoftwareListView(SoftwareActivity.this, result, new SoftwareComputerActivity(), page, URL, isErrorBoolean));
    }

    /**
     * The list is requested on both paths, so a failed summary still shows the list.
     */
    public void getSummary() {
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void error(ErrorObject errorObject) {
                // On failure the chart keeps whatever values it last showed.
                progressBar.setVisibility(View.GONE);
                sendMessage(URL, searchParams);
            }

            @Override
            public void success(JSONObject response) {
                SoftwareActivity.this.summaryData = inventorySummaryData.parseJSON(response);
                sendMessage(URL, searchParams);
                refreshGraphData(SoftwareActivity.this);
            }
        }, summaryURL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_CANCELED is treated as carrying a "filterTags" extra.
        if (resultCode != RESULT_CANCELED) {
            ArrayList<FilterView> filterViews = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
            setFilters(filterViews);
        }
    }

    /**
     * Unlike sendMessage, it does not show the progress bar, always uses the fixed list endpoint
     * and stops the swipe spinner on both paths.
     */
    public void refreshMessage(HashMap reqdata) {
        softwareData = new SoftwareData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // The chart is redrawn from the summaryData already held.
                refreshGraphData(SoftwareActivity.this);
                isErrorBoolean = true;
                // An empty result with isErrorBoolean set lets the adapter show the failed state.
                ArrayList<SoftwareData> result = new ArrayList<>();
                Display(result, "inventory/software");
            }

            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                isErrorBoolean = false;
                Display(softwareData.ParseJSON(response), "inventory/software");
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // The title shows the server's total in brackets, such as 42 items giving the
                // title followed by "(42)".
                titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE)+"(" + page.total + ")");
            }
        }, "inventory/software", reqdata, resId, res);
    }

    /**
     * Unlike getSummary, this does not request the list, because the swipe listener calls
     * refreshMessage itself.
     */
    public void refreshSummary() {
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                SoftwareActivity.this.summaryData = inventorySummaryData.parseJSON(response);
                refreshGraphData(SoftwareActivity.this);
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
            }
        }, summaryURL);
    }
    /**
     * Shows the progress bar, then replaces the adapter with the parsed page or, on error, with an
     * empty list.
     */
    public void sendMessage(String URL, HashMap<String, String> reqdata) {
        progressBar.setVisibility(View.VISIBLE);
        // A new local parser per call, captured by the callback, so each request parses with its
        // own instance.
        SoftwareData softwareData = new SoftwareData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                isErrorBoolean = false;
                Display(softwareData.ParseJSON(response), URL);
                titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE)+"(" + page.total + ")");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList<SoftwareData> result = new ArrayList<>();
                refreshGraphData(SoftwareActivity.this);
                Display(result, URL);
            }
        }, URL, reqdata, resId, res);
    }

    /**
     * Static helper used from the request callbacks to redraw the chart on the given activity.
     */
    static void refreshGraphData(SoftwareActivity activity) {
        activity.setGraphData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-expands drawer group 2 and selects item 204 each time the screen returns to the
        // front.
        expandItem(2);
        setItemSelectedInNavDrawer(204, false);
        // Repeats the registration from onCreate each time the screen resumes.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(SoftwareActivity.this);
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    /**
     * ApplyFilter gets the search layout, list, tag header and the three-header limit; its
     * listener resends the list or re-applies tags.
     */
    public void setFilters(ArrayList<FilterView> filterViews) {
        new ApplyFilter().applyFilter(SoftwareActivity.this, searchLayout, filterViews, searchParams, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage(URL, searchParams);
            }

            @Override
            public void onFilterRefresh(Intent data) {
                // Routes through onActivityResult with RESULT_OK, so the "filterTags" extra in
                // data is passed back into setFilters.
                onActivityResult(10, RESULT_OK, data);
            }
        }, maxNoOfHeaders);
    }
}
