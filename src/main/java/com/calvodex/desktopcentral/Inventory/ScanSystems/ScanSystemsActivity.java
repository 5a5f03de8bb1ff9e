/*
 * Shows the computers known to the inventory scan as a list, with a scan-status chart, a search
 * box and filter tags as list headers, and lets the user start scans. onCreate builds the headers
 * and calls getSummary, which always goes on to load the list through sendMessage, whether or not
 * the summary arrives. Each list load ends in Display, which replaces the static adapter and
 * installs the multi-select action mode that fills selectedPositions for scanSelected. Search,
 * chart taps, intent extras and the filter screen all write into the shared searchParams map,
 * mainly through setFilters, and then reload the list with it.
 */
package com.calvodex.desktopcentral.Inventory.ScanSystems;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.GraphLayout;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Enums.Filters;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Common.tutorial.Tutorial;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.desktopcentral.R;
import com.zoho.apptics.analytics.ZAEvents;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanSystemsActivity<T extends Serializable> extends BaseDrawerActivity {
    /**
     * Replaced on every Display call. scanSelected reads its PrimaryList and SideText by data
     * position, so a list must have been displayed before selected items can be scanned.
     */
    public static ScanSystemsListView scanSystemsListView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.listView)
    SwipeMenuListView listView;
    public String summaryurl = "inventory/allsummary";
    /**
     * One shared query map: the search layout, ApplyFilter and every list request read and write
     * this same instance, so a reload always sends whatever was set last.
     */
    HashMap<String, String> searchParams = new HashMap<>();
    String resId = "--";
    String res = "";
    String url = "inventory/scancomputers";
    /**
     * inventorySummaryData is only used to parse responses; the parsed counts live in summaryData
     * and feed the chart.
     */
    InventorySummaryData inventorySummaryData = new InventorySummaryData();
    InventorySummaryData summaryData = new InventorySummaryData();
    PageInfo page = new PageInfo();
    /**
     * Holds data positions (list position minus header views), not raw ListView positions.
     */
    HashSet<Integer> selectedPositions = new HashSet<>();
    SearchLayout searchLayout = new SearchLayout();
    GraphLayout graphLayout = new GraphLayout();
    /**
     * Always three entries in the order success, failed, not scanned, matching the titles, colors
     * and chart filters by index.
     */
    ArrayList<Integer> values = new ArrayList<>();
    int noOfGraphs = 3;
    View filterHeaderView, filterView;
    int maxNoOfHeaders = 3;
    FilterTags tags = new FilterTags();
    /**
     * Stops a second tutorial overlay when Display runs again during the same activity lifetime.
     */
    boolean isTutorialRunning = false;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    ViewGroup rootView;
    Tutorial tutorial;
    /**
     * Passed into each new adapter; set just before Display in both the success and error paths,
     * so it always reflects the latest load.
     */
    Boolean isErrorBoolean = false;

    /**
     * Segment i of the chart maps to the scan-status filter with value i+1 and that value's
     * display text; the tapped entry is handed to chartClickListener.
     */
    private ArrayList<FilterView> getChartFilters() {
        ArrayList<FilterView> graphFilters = new ArrayList<>();
        graphFilters.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, true, 1, Enums.Filters.INVENTORY_SCAN_STATUS.filterModel.displayValues[1]));
        graphFilters.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, true, 2, Enums.Filters.INVENTORY_SCAN_STATUS.filterModel.displayValues[2]));
        graphFilters.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, true, 3, Enums.Filters.INVENTORY_SCAN_STATUS.filterModel.displayValues[3]));
        return graphFilters;
    }

    private ArrayList<String> getChartTitles() {
        ArrayList<String> graphTitles = new ArrayList<>();
        graphTitles.add(getString(R.string.dc_common_SUCCESS));
        graphTitles.add(getString(R.string.failed_text));
        graphTitles.add(getString(R.string.dc_mobileapp_scan_systems_not_done));
        return graphTitles;
    }

    private ArrayList<Integer> getGraphColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(R.color.green);
        colors.add(R.color.red);
        colors.add(R.color.yellow);
        return colors;
    }

    /**
     * Clearing first keeps values at exactly three entries. The chart total is the sum of the
     * three counts, e.g. 5 succeeded, 2 failed and 3 not scanned give 10.
     */
    private void setGraphData() {
        values.clear();
        values.add(summaryData.ScanSuccess);
        values.add(summaryData.ScanFailed);
        values.add(summaryData.NotScanned);
        GraphModel model = new GraphModel(noOfGraphs, getString(R.string.dc_mobileapp_scan_summary), getChartTitles(), values, getGraphColors(), getChartFilters(), (summaryData.ScanSuccess + summaryData.ScanFailed + summaryData.NotScanned), chartClickListener);
        graphLayout.setGraphLayout(this, model, true);
    }


    /**
     * Runs after every list load, with an empty list on error. It builds a new adapter and, when
     * the conditions are met, starts the tutorial once.
     */
    public void Display(ArrayList<ScanComputerData> list, final String url) {
        listView.setDividerHeight(1);

        if (list.size() == 0) {
            listView.setDividerHeight(0);
        }

        scanSystemsListView = new ScanSystemsListView(this, list, new ScanSystemsDetailActivity(), page, url, listView, isErrorBoolean);
        listView.setAdapter(scanSystemsListView);

        //tutorial
        SharedPreferences myPrefs = this.getApplicationContext().getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        // The tutorial needs the per-screen flag still at its default of true, at least one row,
        // no tutorial shown anywhere yet (count below 1) and none running now. setTutorial clears
        // the flag and raises the count, so later calls skip it.
        int tutorialCount = myPrefs.getInt(this.getApplicationContext().getString(R.string.tutorial_count), 0);
        if (myPrefs.getBoolean(this.getApplicationContext().getString(R.string.slide_tutorial_scan_systems), true) && list.size() > 0 && tutorialCount < 1 && !isTutorialRunning)
            setTutorial(list.size());

        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                if (listView.getCheckedItemCount() > 1) {
                    mode.setTitle(listView.getCheckedItemCount() + " Selected Computers");
                } else {
                    mode.setTitle(listView.getCheckedItemCount() + " Selected Computers");
                }
                // Row swiping is off while any row is checked; onDestroyActionMode turns it back
                // on.
                listView.canSlide = listView.getCheckedItemCount() == 0 ? true : false;

                // ListView positions count the header views (graph and search, plus any filter
                // header), so subtracting them gives the adapter index; e.g. position 3 with 2
                // headers is item 1.
                int itemPosition = position - listView.getHeaderViewsCount();
                if (checked)
                    selectedPositions.add(itemPosition);
                else
                    selectedPositions.remove(itemPosition);

                scanSystemsListView.toggleSelection(position);
                scanSystemsListView.notifyDataSetChanged();
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Each new action mode starts with no leftover selections from an earlier one.
                selectedPositions.clear();
                MenuInflater inflater = mode.getMenuInflater();
                mode.setTitle("Computers");
                inflater.inflate(R.menu.scan_multiselect_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Both actions close the mode, which runs onDestroyActionMode and re-enables
                // sliding. scanSelected runs before finish, while selectedPositions is still
                // filled.
                if (item.getItemId() == R.id.action_item1) {
                    scanSelected();
                    mode.finish();
                    return true;
                } else if (item.getItemId() == R.id.action_item) {
                    scanAll();
                    mode.finish();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                listView.canSlide = true;
            }
        });
    }

    /**
     * Chains the list load after the summary request, so the list loads either way; the chart is
     * redrawn only on success and otherwise keeps its zero placeholders.
     */
    public void getSummary() {

        NetworkConnection connection = NetworkConnection.getInstance(this);
        connection.sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                summaryData = inventorySummaryData.parseJSON(jsonObject);
                sendMessage(url, searchParams);
                refreshGraphData(ScanSystemsActivity.this);
            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                sendMessage(url, searchParams);
            }
        }, summaryurl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-cancelled result is expected to carry a "filterTags" list; onFilterRefresh also
        // comes through here with RESULT_OK.
        if (resultCode != RESULT_CANCELED) {
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // NetworkConnection is a shared singleton, so this screen registers itself as the place
        // where network errors show.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

        // Drawer section index, the same one onResume expands.
        inventoryCurrentPosition = 2;

        rootView = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.custom_scan_list_layout, frameLayout);
        ButterKnife.bind(this);


        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (SwipeMenuListView) findViewById(R.id.listView);

        titleText.setText(titleText.getContext().getString(R.string.dc_common_SCAN_SYSTEMS));

        if (!Utilities.isTablet(getResources())) {
            // Converts 15dp to pixels for the screen density, e.g. 30px at density 2.0, and uses
            // it as the title's left margin on phones only.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).setMargins(margin, 0, 0, 0);
        }


        //searchlayout
        View search = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, search);
        // Search text goes into searchParams under "resource_name", and every search reruns
        // sendMessage with that map; 203 is the same drawer id that onResume selects.
        searchLayout.setSearchView(searchParams, "resource_name", () -> sendMessage(url, searchParams), 203);

        // chartClickListener replaces entries here by filter type, so the INVENTORY_SCAN_STATUS
        // entry is the one a chart tap swaps out.
        filters = new ArrayList<>();
        filters.add(new FilterView(Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));
        filters.add(new FilterView(Filters.INVENTORY_SCAN_STATUS, false, -1, ""));
        filters.add(new FilterView(Filters.OS, false, -1, ""));
        searchLayout.filterViews = filters;


        //graphs layout

        values.add(0);
        // Zero placeholders with a fixed total of 100 let the chart draw before the summary
        // arrives; setGraphData replaces them with real counts.
        values.add(0);
        values.add(0);
        View graphs = getLayoutInflater().inflate(R.layout.graph_layout, listView, false);
        ButterKnife.bind(graphLayout, graphs);
        GraphModel model = new GraphModel(noOfGraphs, getString(R.string.dc_mobileapp_scan_summary), getChartTitles(), values, getGraphColors(), getChartFilters(), 100, chartClickListener);
        graphLayout.setGraphLayout(this, model, true);


        // Headers go in as graphs, then search; the selection listener subtracts
        // getHeaderViewsCount for this reason.
        listView.addHeaderView(graphs);
        listView.addHeaderView(search);
        // Only inflated and bound here; ApplyFilter receives it in setFilters to show the active
        // filter tags.
        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        filterView = getLayoutInflater().inflate(R.layout.filter_tag_layout, listView, false);


        // Starts the summary-then-list load chain.
        getSummary();

        tutorial = new Tutorial(listView);
        tutorial.setTutorialHeight(search, graphs);

        // Filters passed in the intent are applied right away, and the tutorial height then
        // includes the filter header. This local list shadows the field.
        ArrayList<FilterView> filters = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterTags");

        if (filters != null) {
            tutorial.setTutorialHeight(search, graphs, filterHeaderView);
            setFilters(filters);
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads only the list, not the summary chart.
                refreshMessage(searchParams);
            }
        });

        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.scan_systems_menu, menu);
        MenuItem item = menu.findItem(R.id.action_item1);
        // The toolbar "scan selected" item is shown greyed through an HTML font colour. Tapping it
        // only opens a hint dialog; selected scans start from the action-mode menu.
        item.setTitle(StringHelper.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_inv_scan_selected_computers) + "</font>"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navigationDrawer.openDrawer();
                break;
            case R.id.action_item:
                scanAll();
                break;
            case R.id.action_item1:
                openAlert();
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen in the drawer each time it comes to the front; the snack-bar target is
        // set again because another screen may have taken the shared connection meanwhile.
        expandItem(2);
        setItemSelectedInNavDrawer(203L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    /**
     * A one-button hint dialog; the button only dismisses it.
     */
    public void openAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dc_mobileapp_common_select_comp);
        builder.setMessage(R.string.dc_mobileapp_common_computer_select_text);

        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Like sendMessage but for pull-to-refresh: it closes any open swipe menu first, uses a fixed
     * endpoint, and stops the refresh spinner on both success and error.
     */
    public void refreshMessage(HashMap searchParams) {

        listView.smoothCloseMenu();
        final ScanComputerData scanComputerData = new ScanComputerData();
        NetworkConnection connection = NetworkConnection.getInstance(this);
        connection.sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                // The page info is parsed before Display because the new adapter is given the same
                // page object.
                page.parseJSON(jsonObject);
                isErrorBoolean = false;
                Display(scanComputerData.parseJSON(jsonObject), "inventory/scancomputers");
                progressBar.setVisibility(View.GONE);
                // The title gets the server's total in parentheses, e.g. a total of 42 adds
                // "(42)".
                titleText.setText(titleText.getContext().getString(R.string.dc_common_SCAN_SYSTEMS) + "(" + page.total + ")");
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject error) {
                // On failure the chart is redrawn from the last summary and the list is shown
                // empty.
                isErrorBoolean = true;
                refreshGraphData(ScanSystemsActivity.this);

                ArrayList<ScanComputerData> list = new ArrayList<>();
                Display(list, "inventory/scancomputers");
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

            }
        }, "inventory/scancomputers", searchParams, resId, res);

    }

    /**
     * Static helper that the anonymous callbacks use to redraw the chart.
     */
    static void refreshGraphData(ScanSystemsActivity activity) {
        activity.setGraphData();
    }

    /**
     * Posts an empty JSON body to start a scan of all computers. The outcome is only sent to
     * tracking; the list is not updated locally.
     */
    public void scanAll() {

        TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scanall);
        selectedPositions = new HashSet<>();
        JSONObject obj = new JSONObject();
        NetworkConnection connection = NetworkConnection.getInstance(this);
        connection.sendRequestPost(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_success);
            }

            @Override
            public void error(ErrorObject error) {
                HashMap<String, String> map = new HashMap<>();
                map.put("error", error.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_failure, map);
            }
        }, "inventory/computers/scanall", obj);

    }

    /**
     * Collects resource ids for the checked rows: an id is sent as an int when it fits, as a long
     * otherwise, and skipped when it parses as neither, e.g. "12" becomes 12 and "5000000000"
     * becomes a long. Positions past the current list size are skipped, since a reload may have
     * shortened the list.
     */
    public void scanSelected() {
        TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan);
        final JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i : selectedPositions) {
            if (i < scanSystemsListView.PrimaryList.size()) {
                ScanComputerData scanComputerData = (ScanComputerData) scanSystemsListView.PrimaryList.get(i);
                if (Utilities.isParsableInt(scanComputerData.ResourceId)) {
                    jsonArray.put(Integer.parseInt(scanComputerData.ResourceId));
                } else if (Utilities.isParsableLong(scanComputerData.ResourceId)) {
                    jsonArray.put(Long.parseLong(scanComputerData.ResourceId));
                }
            }
        }
        try {
            // If the put fails, the request still goes out without a resourceids key.
            object.put("resourceids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkConnection connection = NetworkConnection.getInstance(this);
        connection.sendRequestPost(new API() {
            @Override
            public void success(JSONObject jsonObject) {

                // On success each selected row is marked "In Progress" locally, both its side text
                // and its status "1", without a reload, and one success event is tracked per row.
                // The selection is then reset.
                for (int i : selectedPositions) {
                    if (i >= scanSystemsListView.PrimaryList.size()) {
                        continue;
                    }
                    ScanComputerData scanComputerData = (ScanComputerData) scanSystemsListView.PrimaryList.get(i);
                    scanSystemsListView.SideText.set(i, "In Progress");

                    scanComputerData.ScanStatus = "1";
                    scanComputerData.RealScanStatus = "In Progress";
                    scanSystemsListView.notifyDataSetChanged();
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_success);
                }
                selectedPositions = new HashSet<>();
            }

            @Override
            public void error(ErrorObject error) {
                HashMap<String, String> map = new HashMap<>();
                map.put("error", error.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_failure, map);
            }
        }, "inventory/computers/scan", object);
    }


    /**
     * Main list load: shows the progress bar, requests url with the current searchParams, resId
     * and res, then updates the page info, list and title. It does not touch the swipe-refresh
     * spinner.
     */
    public void sendMessage(final String url, HashMap<String, String> searchParams) {

        progressBar.setVisibility(View.VISIBLE);
        final ScanComputerData scanComputerData = new ScanComputerData();
        NetworkConnection connection = NetworkConnection.getInstance(this);
        connection.sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                page.parseJSON(jsonObject);
                isErrorBoolean = false;
                Display(scanComputerData.parseJSON(jsonObject), url);
                progressBar.setVisibility(View.GONE);
                titleText.setText(titleText.getContext().getString(R.string.dc_common_SCAN_SYSTEMS) + "(" + page.total + ")");

            }

            @Override
            public void error(ErrorObject error) {
                // Same error handling as refreshMessage: mark the error, redraw the chart, show an
                // empty list.
                isErrorBoolean = true;
                refreshGraphData(ScanSystemsActivity.this);

                ArrayList<ScanComputerData> list = new ArrayList<>();
                Display(list, url);
                progressBar.setVisibility(View.GONE);
            }
        }, url, searchParams, resId, res);

    }


    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCustomerChanged() {
        // A customer change rebuilds the screen through the base activity's restart helper.
        restartOnCustomerChanged();
    }

    /**
     * Swaps in the tapped segment's filter for the filter of the same type, e.g. the failed
     * segment sets the scan-status filter to value 2, then applies all filters. It runs only on
     * tap, after onCreate has created filters.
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
     * Created in onCreate and shared with searchLayout.filterViews, so changes made here are seen
     * by the search layout too.
     */
    ArrayList<FilterView> filters;

    /**
     * Hands all shared state to ApplyFilter. onApplyFilter reloads the list with the updated
     * searchParams; onFilterRefresh routes new tags through onActivityResult, which calls
     * setFilters again.
     */
    public void setFilters(ArrayList<FilterView> filters) {
        ApplyFilter applyFilter = new ApplyFilter();
        applyFilter.applyFilter(this, searchLayout, filters, searchParams, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage(url, searchParams);
            }

            @Override
            public void onFilterRefresh(Intent data) {
                onActivityResult(10, RESULT_OK, data);
            }
        }, maxNoOfHeaders);
    }

    /**
     * Lays the tutorial overlay over the screen and disables the list and pull-to-refresh while it
     * shows.
     */
    private void setTutorial(int count) {

        isTutorialRunning = true;
        View tutorialView = getLayoutInflater().inflate(R.layout.tutorial_with_graph, listView, false);
        ButterKnife.bind(tutorial, tutorialView);
        rootView.addView(tutorialView);

        swipeRefreshLayout.setEnabled(false);
        listView.setEnabled(false);
        tutorial.setScreenWidthDp(this);
        tutorial.slideTutorial();

        // The preferences are updated as soon as the tutorial appears, so it will not return even
        // if it is closed early.
        SharedPreferences myPrefs = this.getApplicationContext().getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean(getString(R.string.slide_tutorial_scan_systems), false);
        int tutorialCount = myPrefs.getInt(this.getApplicationContext().getString(R.string.tutorial_count), 0);
        editor.putInt(this.getApplicationContext().getString(R.string.tutorial_count), tutorialCount + 1);
        editor.apply();

        // "Next" moves to the multi-select step, told whether more than one row exists; any other
        // tap removes the overlay and re-enables the list and refresh.
        tutorial.setOnClickListener((view, isNext) -> {
            if (isNext) {
                tutorial.multipleSelectTutorial(count > 1, toolbar);
            } else {
                swipeRefreshLayout.setEnabled(true);
                listView.setEnabled(true);
                rootView.removeView(tutorialView);
            }
        });
    }
}
