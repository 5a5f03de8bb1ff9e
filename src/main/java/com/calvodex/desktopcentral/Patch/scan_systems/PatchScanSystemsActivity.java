/*
 * Shows the computers returned by the "patch/scandetails" request in a list, with a scan-status
 * graph, a search box and filter tags as headers, and lets the user start patch scans on one
 * computer or on several. The request parameters live in the shared params map. Search text and
 * applied filters both write into it, and reloads from search, pull-to-refresh and filter
 * application all call sendMessage with it. Each response replaces scanComputerData and runs
 * display, which builds a new adapter and wires the row click, the swipe-menu scan and the
 * multi-select scan actions. getSummary separately refills the shared values list that the graph
 * draws from.
 */
package com.calvodex.desktopcentral.Patch.scan_systems;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.GraphLayout;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenu;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener;
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Common.tutorial.Tutorial;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.PostActionBuilder;
import com.calvodex.desktopcentral.Patch.SwipeMenuBuilder;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanDetailData;
import com.calvodex.desktopcentral.Patch.summary.data.PatchSummaryData;
import com.calvodex.desktopcentral.R;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by onCreate, the network callbacks and the list listeners, so every
 * reload reuses the same params, pageInfo, filters and selection state instead of creating new
 * ones.
 */
public class PatchScanSystemsActivity extends BaseDrawerActivity {
    SearchLayout searchLayout = new SearchLayout();
    GraphLayout graphLayout = new GraphLayout();
    ViewGroup rootView;
    /**
     * Query parameters for the scan-details request. The search layout writes the "resource_name"
     * key and ApplyFilter receives this same map, so each reload sends search and filters
     * together.
     */
    HashMap<String, String> params = new HashMap<>();
    View filterHeaderView;
    FilterTags tags = new FilterTags();
    /**
     * Filled from each response by parseJSON before the rows are shown. The adapter and the title
     * count both read it afterwards.
     */
    PageInfo pageInfo = new PageInfo();
    @BindView(R.id.listView)
    SwipeMenuListView listView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Keyed by the raw list position, which includes header rows. resourceIds, by contrast, is
     * built from data indexes.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
    /**
     * Ids for the next scan request. It is replaced with a fresh set before each swipe action, on
     * each display and after each action-mode request, so ids from one selection do not carry into
     * the next.
     */
    public HashSet<String> resourceIds = new HashSet<>();
    private ArrayList<ScanDetailData> scanComputerData = new ArrayList<>();
    Tutorial tutorial;
    /**
     * Holds three graph counts in the order success, failure, yet to scan, matching getChartTitles
     * and getGraphColors. It is created with zeros in onCreate and cleared and refilled in place
     * by getSummary.
     */
    ArrayList<Integer> values;
    String url = "patch/scandetails";
    /**
     * resId and res are passed unchanged to every sendRequest call made by sendMessage.
     */
    String resId = "--";
    String res = "";
    ArrayList<FilterView> filters;
    int maxNoOfHeaders = 3;

    /**
     * Runs on every response and on error, and each time it builds a new adapter and re-registers
     * all list listeners. defaultData is true only on the error path, which passes an empty list.
     * With rows present it installs the swipe menu and may start the tutorial. With none, dividers
     * and sliding are turned off.
     */
    private void display(final ArrayList<ScanDetailData> scanDetailDatas, final String url, boolean defaultData) {

        final PatchScanSystemListViewAdapter adapter = new PatchScanSystemListViewAdapter(scanDetailDatas, url, defaultData,pageInfo);
        listView.setDividerHeight(1);
        // The tutorial runs only while this screen's flag is still true (it defaults to true) and
        // the stored tutorial_count is still 0. setTutorial clears the flag and raises the count,
        // so it appears once.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.shared_preference_name), MODE_PRIVATE);
        boolean tutorialStatus = sharedPreferences.getBoolean(getApplicationContext().getString(R.string.tutorial_patch_scan_systems), true);
        int tutorialCount = sharedPreferences.getInt(getApplicationContext().getString(R.string.tutorial_count), 0);
        if (scanDetailDatas.size() > 0) {
            setSwipeMenu();
            if(tutorialStatus && tutorialCount < 1){
                setTutorial(scanDetailDatas.size());
            }
        }
        // Sliding is re-enabled on every redraw and then switched off again for an empty list.
        listView.canSlide = true;
        if (scanDetailDatas.size() == 0) {
            listView.setDividerHeight(0);
            listView.canSlide = false;
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (scanDetailDatas.size() > 0) {
                Intent detailIntent = new Intent(PatchScanSystemsActivity.this, PatchScanSystemsDetailActivity.class);
                // Click positions include the header views, so they are subtracted. With two
                // headers, a tap at position 5 opens the detail screen at index 3.
                detailIntent.putExtra("currentPosition", position - listView.getHeaderViewsCount());
                ((DCApplication) getApplicationContext()).dataHolder = scanDetailDatas;
                startActivity(detailIntent);
            }
        });
        // Handle the swipe menu actions of a list item
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // A swipe action works on a single row, so the shared set is replaced with just
                // this row's id. Any ids gathered earlier are discarded.
                resourceIds = new HashSet<>();
                resourceIds.add(getScanComputerData().get(position).resourceId);
                switch (index) {

                    case 0:

                        TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan);
                        // On success, sendScanRequest marks this row as in progress and redraws it
                        // through the adapter passed here.
                        sendScanRequest("patch/computers/scan", resourceIds, PatchScanSystemsActivity.this, "patch-computers", scanDetailDatas.get(position), adapter);
                        break;

                    case 1:
                        TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan_all);
                        PostActionBuilder.sendMessage("patch/computers/scanall", resourceIds, PatchScanSystemsActivity.this, "patch-computers", "resourceids");
                        break;
                }
                return false;
            }
        });
        // With no rows the list stays in single choice, so the multi-select action mode cannot
        // open.
        if (scanDetailDatas.size() == 0) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        }
        // Cleared here so that a new action mode starts with no ids left over from swipe taps.
        resourceIds = new HashSet<>();
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // action_item posts to scanall and action_item1 posts to scan, both using the ids
                // collected in onItemCheckedStateChanged. The set is then replaced and the mode is
                // finished, which triggers onDestroyActionMode.
                if (item.getItemId() == R.id.action_item) {

                    TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan_all);
                    PostActionBuilder.sendMessage("patch/computers/scanall", resourceIds, PatchScanSystemsActivity.this, "patch-computers", "resourceids");
                    resourceIds = new HashSet<>();
                    mode.finish();
                    return true;
                }
                else if (item.getItemId() == R.id.action_item1) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan);
                    PostActionBuilder.sendMessage("patch/computers/scan", resourceIds, PatchScanSystemsActivity.this, "patch-computers", "resourceids");
                    resourceIds = new HashSet<>();
                    mode.finish();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                mode.setTitle("Computers");
                inflater.inflate(R.menu.scan_multiselect_menu, menu);
                MenuItem menuItem1 = menu.findItem(R.id.action_item1);
                MenuItem menuItem = menu.findItem(R.id.action_item);
                menuItem1.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                // On a cloud connection the scan-all entry is hidden, leaving only scan-selected.
                if (Utilities.isCloudConnection(PatchScanSystemsActivity.this)){
                    menu.findItem(R.id.action_item).setVisible(false);
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Sliding was blocked while rows were checked, so ending the mode turns it back
                // on.
                listView.canSlide = true;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                // The title counts checked rows: 1 gives "1 Selected Computer" and 2 gives "2
                // Selected Computers".
                if (listView.getCheckedItemCount() > 1) {
                    mode.setTitle(listView.getCheckedItemCount() + " Selected Computers");
                } else {
                    mode.setTitle(listView.getCheckedItemCount() + " Selected Computer");
                }
                // Swipe menus are allowed only while nothing is checked.
                listView.canSlide = listView.getCheckedItemCount() == 0;
                // Converts to a data index. A negative result means a header row changed, and no
                // id is added or removed.
                int arrayPosition = position - listView.getHeaderViewsCount();
                if(arrayPosition>=0){
                    String resourceId = getScanComputerData().get(arrayPosition).resourceId;
                    if (checked) {
                        resourceIds.add(resourceId);
                    } else {
                        resourceIds.remove(resourceId);
                    }
                }
                Log.d("patchid", resourceIds + "");
                // Uses the raw position, so mSelectedItemsIds stays keyed by list position with
                // headers included.
                toggleSelection(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that the menu needed no update.
                return false;
            }

            void toggleSelection(int position) {
                // Flips the stored state. A missing or false entry becomes true, and a true entry
                // is deleted from the array.
                selectView(position, !getSelectedItemsIds().get(position));
            }

            private void selectView(int position, boolean value) {
                if (value) {
                    getSelectedItemsIds().put(position, value);
                } else {
                    getSelectedItemsIds().delete(position);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * One scan-status filter per graph slice, with option indexes 1 to 3 listed in the same order
     * as the titles and colours.
     */
    private ArrayList<FilterView> getChartFilters() {
        ArrayList<FilterView> filterViews = new ArrayList<>();
        filterViews.add(new FilterView(Enums.Filters.PATCH_SCAN_STATUS, true, 1, Enums.Filters.PATCH_SCAN_STATUS.filterModel.displayValues[1]));
        filterViews.add(new FilterView(Enums.Filters.PATCH_SCAN_STATUS, true, 2, Enums.Filters.PATCH_SCAN_STATUS.filterModel.displayValues[2]));
        filterViews.add(new FilterView(Enums.Filters.PATCH_SCAN_STATUS, true, 3, Enums.Filters.PATCH_SCAN_STATUS.filterModel.displayValues[3]));
        return filterViews;
    }

    private ArrayList<String> getChartTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.dc_common_SUCCESS));
        titles.add(getString(R.string.dc_common_FAILURE));
        titles.add(getString(R.string.dc_patch_apd_graph_YET_TO_SCAN));
        return titles;
    }

    /**
     * These are colour resource ids, not resolved colour values, one per slice in title order.
     */
    private ArrayList<Integer> getGraphColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(R.color.green);
        colors.add(R.color.red);
        colors.add(R.color.title_blue);
        return colors;
    }

    /**
     * Fetches the scan details for url and params. The progress bar is shown only when the
     * pull-to-refresh spinner is not already running, and both are hidden in either callback. On
     * success pageInfo is parsed before the rows, so the adapter and the title read current
     * paging. The title is the nav label followed by the total in brackets, so a total of 42 adds
     * "(42)". On error an empty list is shown with defaultData true.
     */
    private void sendMessage(final String url, HashMap<String, String> params) {
        final ScanDetailData scanDetailData = new ScanDetailData();
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                pageInfo.parseJSON(response);
                setScanComputerData(scanDetailData.ParseJSON(response));
                invokeDisplay(getScanComputerData(), url, false);
                PatchScanSystemsActivity.this.titleText.setText(PatchScanSystemsActivity.this.titleText.getContext().getString(R.string.dc_mobileapp_nav_scan_systems) + "(" + pageInfo.total + ")");
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                invokeDisplay(new ArrayList<ScanDetailData>(), url, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, resId, res);
    }

    private void setSwipeMenu() {
        ArrayList<String> swipeValues = new ArrayList<String>();
        swipeValues.add(getString(R.string.dc_common_SCAN));
        ArrayList<Integer> swipeColorValues = new ArrayList<Integer>();
        swipeColorValues.add(R.color.green);
        // On tablets 285 dp is taken off the screen width before conversion.
        int screenWidthDp = this.getResources().getConfiguration().screenWidthDp;
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Converts dp to pixels at the screen density before the width is divided.
        int screenWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (Utilities.isTablet(listView.getContext().getResources())) ? screenWidthDp - 285 : screenWidthDp, displayMetrics);
        // The single Scan button takes a fifth of the usable width, capped at 200. A 360 dp phone
        // at density 2 gives 720 px, so 144. A 1000 dp tablet at density 1.5 uses 715 dp, which is
        // 1072 px, giving 214, which is capped to 200.
        int width = Math.min(200, screenWidthPx / 5);
        ArrayList<Integer> swipeWidthValues = new ArrayList<Integer>();
        swipeWidthValues.add(width);
        SwipeMenuBuilder swipeMenuBuilder = new SwipeMenuBuilder(PatchScanSystemsActivity.this, swipeWidthValues, swipeValues, swipeColorValues);
        listView.setMenuCreator(swipeMenuBuilder.creator);
    }

    /**
     * Overlays the tutorial layout on the root view and disables refresh and list input while it
     * is shown. The flag and counter are saved immediately rather than when the tutorial closes.
     * When the listener reports isOpen true, it moves to the multi-select step and passes whether
     * more than one row exists. Otherwise it restores input and removes the overlay.
     */
    private void setTutorial(int scanDetailSize){
        View tutorialView = getLayoutInflater().inflate(R.layout.tutorial_with_graph, listView , false);
        ButterKnife.bind(tutorial,tutorialView);
        rootView.addView(tutorialView);
        swipeRefreshLayout.setEnabled(false);
        listView.setEnabled(false);
        tutorial.setScreenWidthDp(this);
        tutorial.slideTutorial();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.shared_preference_name), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(getString(R.string.tutorial_patch_scan_systems),false);
        int tutorialCount = sharedPreferences.getInt(getApplicationContext().getString(R.string.tutorial_count), 0);
        editor.putInt(getApplicationContext().getString(R.string.tutorial_count), ++tutorialCount);
        editor.apply();

        tutorial.setOnClickListener((view,isOpen)->{
            if(isOpen){
                tutorial.multipleSelectTutorial(scanDetailSize>1,toolbar);
            } else {
                swipeRefreshLayout.setEnabled(true);
                listView.setEnabled(true);
                rootView.removeView(tutorialView);
            }
        });

    }

    /**
     * Requests "patch/summary" and rebuilds the graph from its three scan counts. The total passed
     * is their sum, so 5, 2 and 3 give 10. On error only the progress bar is hidden, and the graph
     * keeps its previous values.
     */
    public void getSummary() {

        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        final PatchSummaryData summaryData = new PatchSummaryData();
        networkConnection.sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                summaryData.parseJSON(response);
                // Cleared in place rather than reassigned, because the same list object was handed
                // to the graph model in onCreate.
                values.clear();
                values.add(summaryData.patchScanSummary.scanSuccessCount);
                values.add(summaryData.patchScanSummary.scanFailureCount);
                values.add(summaryData.patchScanSummary.unscannedSystemCount);
                int total = summaryData.patchScanSummary.scanSuccessCount + summaryData.patchScanSummary.scanFailureCount + summaryData.patchScanSummary.unscannedSystemCount;
                GraphModel patchHealthGraph = new GraphModel(3, getString(R.string.dc_mobileapp_patch_system_health_summary_graph_title),
                        getChartTitles(), values, getGraphColors(), getChartFilters(), total, chartClickListener);
                graphLayout.setGraphLayout(PatchScanSystemsActivity.this, patchHealthGraph, true);
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
            }
        }, "patch/summary");
    }

    /**
     * Replaces the entry in filters whose filter type matches the tapped slice's filter, then
     * applies the whole list. A second slice tap therefore overrides the first scan-status choice
     * instead of adding a new entry.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filter screens return the chosen list under "filterTags", and any result other than a
        // cancel applies it. setFilters also routes refresh results here with request code 10.
        if (resultCode != RESULT_CANCELED) {
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The snackbar host is set here, before super.onCreate, and again in onResume, so network
        // errors surface on this screen while it is in front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        patchCurrentPosition = 3;

        super.onCreate(savedInstanceState);
        // The list layout is inflated into the base class's frameLayout. ButterKnife must bind
        // after this so that listView, progressBar and swipeRefreshLayout resolve.
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.listview_with_slide_action, frameLayout);
        ButterKnife.bind(this);
        titleText.setText(titleText.getContext().getString(R.string.dc_mobileapp_nav_scan_systems));
        Utilities.resolveSwipeAndListScroll(this.listView, swipeRefreshLayout);

        LayoutInflater inflater = getLayoutInflater();
        View searchView = inflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchView);
        // Three zeros let the first graph draw before getSummary returns.
        values = new ArrayList<Integer>();
        values.add(0);
        values.add(0);
        values.add(0);
        // Search writes its text into params under "resource_name" and reloads with the whole map,
        // so active filters stay applied.
        searchLayout.setSearchView(params, "resource_name", new SearchDelegate() {
            @Override
            public void doSearchFunction() {
                invokeSendMessage(url, params);
            }
        }, 304);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads both the graph counts and the list.
                getSummary();
                invokeSendMessage(url, params);
            }
        });

        // The default filter set, with every entry unselected at index -1. The search layout
        // shares this same list object, and chart taps edit it in place.
        filters = new ArrayList<>();
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.LIVE_STATUS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_HEALTH, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_SCAN_STATUS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));

        searchLayout.filterViews = filters;
        View graphView = getLayoutInflater().inflate(R.layout.graph_layout, listView, false);
        ButterKnife.bind(graphLayout, graphView);
        // The first graph uses the zero values and a fixed total of 100. getSummary later replaces
        // it with a graph built from the summed counts.
        GraphModel patchScanGraph = new GraphModel(3, getString(R.string.dc_mobileapp_patch_system_health_summary_graph_title),
                getChartTitles(), values, getGraphColors(), getChartFilters(), 100, chartClickListener);
        graphLayout.setGraphLayout(this, patchScanGraph, true);
        // The graph is added first and the search box second. Click and selection code subtracts
        // getHeaderViewsCount to reach data indexes.
        listView.addHeaderView(graphView);
        listView.addHeaderView(searchView);
        // Only inflated and bound here. It is handed to ApplyFilter on each setFilters call.
        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        getSummary();
        // Must exist before display runs, because setTutorial binds into it and drives it. It
        // receives both header views.
        tutorial = new Tutorial(listView);
        tutorial.setTutorialHeight(searchView,graphView);
        ArrayList<FilterView> filterViews = new ArrayList<>();
        if (getIntent() != null) {
            filterViews = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterTags");
        }
        // Filters passed in by the launching screen replace the plain first load, since setFilters
        // triggers its own request. If the extra is absent, getSerializableExtra yields null and
        // the unfiltered list is fetched directly.
        if (filterViews != null) {
            setFilters(filterViews);
        } else {
            sendMessage(url, params);
        }
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scan_systems_menu, menu);
        // Cloud connections hide scan-all here too, matching the action-mode menu.
        if(Utilities.isCloudConnection(this)){
            menu.findItem(R.id.action_item).setVisible(false);
        }
        MenuItem item = menu.findItem(R.id.action_item1);
        // The scan-selected entry is drawn grey through HTML. Choosing it only opens an alert,
        // because selection itself happens in the list's action mode.
        item.setTitle(StringHelper.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_inv_scan_selected_computers) + "</font>"));

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                navigationDrawer.openDrawer();
                break;

            case R.id.action_item:
                TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan_all);
                // Posts scanall with whatever resourceIds holds at that moment.
                PostActionBuilder.sendMessage("patch/computers/scanall", resourceIds, this, "patch-computers", "resourceids");
                break;

            case R.id.action_item1:
                PostActionBuilder.openAlert(this, getString(R.string.dc_mobileapp_patch_select_computers), getString(R.string.dc_mobileapp_patch_patch_computer_selection_dialog_msg));
                break;
        }
        // Reports the item as handled for every id, including ones not matched above.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(3);
        setItemSelectedInNavDrawer(304L, false);
        NetworkConnection.getInstance(PatchScanSystemsActivity.this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    /**
     * Posts the ids as a JSON array under "resourceids" to url. Only after the server call
     * succeeds is the given row marked INPROGRESS and the list redrawn. A failure only records a
     * tracking event, so the row's status stays unchanged.
     */
    public void sendScanRequest(String url, HashSet<String> ids, final Context context, final String link, final ScanDetailData scanDetailDatas, final PatchScanSystemListViewAdapter adapter) {
        NetworkConnection networkConnection = NetworkConnection.getInstance(context);
        JSONObject requestParams = new JSONObject();
        JSONArray resourceIds = new JSONArray();
        for (String temp : ids) {
            resourceIds.put(temp);
        }
        // put declares JSONException. If it is thrown, the stack trace is printed and the request
        // still goes out without the key.
        try {
            requestParams.put("resourceids", resourceIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkConnection.sendRequestPost(new API() {
            @Override
            public void success(JSONObject response) {
                scanDetailDatas.scanStatus = Enums.ScanStatus.INPROGRESS;
                adapter.notifyDataSetChanged();
                TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan_success);
            }

            @Override
            public void error(ErrorObject errorObject) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan_failure);
            }
        }, url, requestParams);


    }

    SparseBooleanArray getSelectedItemsIds() {
        return mSelectedItemsIds;
    }

    ArrayList<ScanDetailData> getScanComputerData() {
        return scanComputerData;
    }

    /**
     * Swipe and checked-item lookups read through getScanComputerData, so they follow the latest
     * list set here.
     */
    void setScanComputerData(final ArrayList<ScanDetailData> scanComputerData) {
        this.scanComputerData = scanComputerData;
    }

    void invokeDisplay(final ArrayList<ScanDetailData> scanDetailData, final String url, boolean defaultData) {
        display(scanDetailData, url, defaultData);
    }

    /**
     * Each of these reads from the activity it is given, not from this instance.
     */
    ArrayList<FilterView> getChartFiltersFrom(PatchScanSystemsActivity context) {
        return context.getChartFilters();
    }

    ArrayList<String> getChartTitlesFrom(PatchScanSystemsActivity context) {
        return context.getChartTitles();
    }

    ArrayList<Integer> getGraphColorsFrom(PatchScanSystemsActivity context) {
        return context.getGraphColors();
    }

    void invokeSendMessage(String url, HashMap<String, String> params) {
        sendMessage(url, params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    /**
     * Hands the filter list, the shared params, the list and the tag header to ApplyFilter. When
     * the filter is applied, the list reloads with params. onFilterRefresh passes its intent to
     * onActivityResult as request 10 with RESULT_OK, so it is applied like a returned
     * filter-screen result.
     */
    public void setFilters(ArrayList<FilterView> filters) {
        ApplyFilter applyFilter = new ApplyFilter();
        applyFilter.applyFilter(this, searchLayout, filters, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                invokeSendMessage(url, params);
            }

            @Override
            public void onFilterRefresh(Intent filterIntent) {
                onActivityResult(10, RESULT_OK, filterIntent);
            }
        },maxNoOfHeaders);
    }
}
