/*
 * Shows the patch module's list of managed systems, fetched from "patch/allsystems", below a stack
 * of list headers: a health-summary graph, an optional install-patches banner and a search bar,
 * with a filter-tag header handed to ApplyFilter. onCreate builds these headers, applies any
 * filters passed in the intent, then starts the graph request (getSummary) and the list request
 * (sendMessage). Search, pull-to-refresh, chart taps and applied filters all edit the one shared
 * params map and reload through reloadData. Tapping a row stores the current list in
 * DCApplication.dataHolder and opens AllSystemsDetailActivity at that row's index.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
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
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.Patch.patch_configuration.InstallMissingPatches;
import com.calvodex.desktopcentral.Patch.summary.data.PatchSummaryData;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AllSystemsActivity extends BaseDrawerActivity {

    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Bound to filterHeaderView in onCreate and passed to ApplyFilter, which fills it with the
     * active filter tags.
     */
    FilterTags tags;
    SearchLayout searchLayout = new SearchLayout();
    GraphLayout graphLayout = new GraphLayout();
    /**
     * Replaced as a whole on each successful response, so onPatchButtonClick always indexes the
     * latest page of systems.
     */
    ArrayList<AllSystemsData> allSystemsDataArrayList = new ArrayList<>();
    /**
     * Four counts in chart-title order. onCreate creates it with zeros, and getSummary clears and
     * refills it, so getSummary needs onCreate to have created it first.
     */
    ArrayList<Integer> values;
    /**
     * One slot per filter type: domain, branch office, custom groups, platform, patch health.
     * chartClickListener swaps out the slot whose type matches the tapped slice.
     */
    ArrayList<FilterView> filters;
    /**
     * Shared request parameters. Search writes "resource_name" into it, ApplyFilter writes the
     * filter values, and every reload sends this same map.
     */
    HashMap<String, String> params = new HashMap<>();
    View filterHeaderView;
    PageInfo pageInfo = new PageInfo();
    String url = "patch/allsystems";
    String resId = "--", res = "";
    OnPatchButtonClick onPatchButtonClick;
    int maxNoOfHeaders = 4;
    /**
     * Set in onCreate before the first sendMessage. It decides whether the install banner header
     * is added and is passed to each new adapter.
     */
    boolean patchWritePermission = false;

    public AllSystemsActivity() {
        this.tags = new FilterTags();
        // Opens InstallMissingPatches for the system at position in allSystemsDataArrayList,
        // passing its id, name, index and the SYSTEMSACTIVITY source id, after logging two
        // tracking events.
        onPatchButtonClick = position -> {
            TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Clicked);
            TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Systems_View_Patch_Install_Clicked);
            Intent InstallPatch = new Intent(AllSystemsActivity.this, InstallMissingPatches.class);
            InstallPatch.putExtra("compId", allSystemsDataArrayList.get(position).resourceId);
            InstallPatch.putExtra("compName", allSystemsDataArrayList.get(position).resourceName);
            InstallPatch.putExtra("currentPosition", position);
            InstallPatch.putExtra("source", Enums.InstallPatchesType.SYSTEMSACTIVITY.id);
            startActivity(InstallPatch);
        };
    }

    /**
     * Builds a new adapter on every call, passing the error flag and pageInfo, and replaces the
     * row click listener so it captures this exact list.
     */
    private void display(final ArrayList<AllSystemsData> allSystemsDatas, String url, boolean error) {
        AllSystemsListViewAdapter adapter = new AllSystemsListViewAdapter(allSystemsDatas, url, error, pageInfo, getApplicationContext(), onPatchButtonClick, patchWritePermission);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);

        // An empty list (also the error case) gets no dividers.
        if (allSystemsDatas.size() == 0) {
            listView.setDividerHeight(0);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With an empty list the only rows are headers, so taps are ignored.
                if (allSystemsDatas.size() > 0) {
                    Intent intent = new Intent(AllSystemsActivity.this, AllSystemsDetailActivity.class);
                    // List positions count the header views (graph, optional banner, search), so
                    // they are subtracted to get the data index. With three headers, a tap at
                    // position 3 sends index 0.
                    intent.putExtra("currentPosition", position - listView.getHeaderViewsCount());
                    ((DCApplication) getApplicationContext()).dataHolder = allSystemsDatas;
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * One PATCH_HEALTH filter for each chart slice, with values 1 to 4 in the same order as
     * getChartTitles and getGraphColors. displayValues[0] is not used here.
     */
    private ArrayList<FilterView> getChartFilters() {
        ArrayList<FilterView> filterViewArrayList = new ArrayList<>();
        filterViewArrayList.add(new FilterView(Enums.Filters.PATCH_HEALTH, true, 1, Enums.Filters.PATCH_HEALTH.filterModel.displayValues[1]));
        filterViewArrayList.add(new FilterView(Enums.Filters.PATCH_HEALTH, true, 2, Enums.Filters.PATCH_HEALTH.filterModel.displayValues[2]));
        filterViewArrayList.add(new FilterView(Enums.Filters.PATCH_HEALTH, true, 3, Enums.Filters.PATCH_HEALTH.filterModel.displayValues[3]));
        filterViewArrayList.add(new FilterView(Enums.Filters.PATCH_HEALTH, true, 4, Enums.Filters.PATCH_HEALTH.filterModel.displayValues[4]));
        return filterViewArrayList;
    }

    private ArrayList<String> getChartTitles() {
        ArrayList<String> chartTitles = new ArrayList<>();
        chartTitles.add(getString(R.string.dc_common_HIGHLY_VULNERABLE));
        chartTitles.add(getString(R.string.dc_common_VULNERABLE));
        chartTitles.add(getString(R.string.dc_common_HEALTHY));
        chartTitles.add(getString(R.string.dc_common_NOT_AVAILABLE));
        return chartTitles;
    }

    /**
     * Holds color resource ids, not resolved color ints.
     */
    private ArrayList<Integer> getGraphColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(R.color.red);
        colors.add(R.color.orange);
        colors.add(R.color.green);
        colors.add(R.color.yellow);
        return colors;
    }

    /**
     * Shows the progress bar only when no swipe refresh is running, so only one spinner appears.
     * On success pageInfo is parsed before showList because the adapter takes pageInfo, and the
     * title gets the total in parentheses. On error an empty list is shown with the error flag
     * set.
     */
    private void sendMessage(String url, HashMap<String, String> params) {
        final String finalurl = url;
        AllSystemsData allSystemsData = new AllSystemsData();
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                pageInfo.parseJSON(jsonObject);
                allSystemsDataArrayList = allSystemsData.parseJSON(jsonObject);
                showList(AllSystemsActivity.this, allSystemsDataArrayList, finalurl, false);
                titleText.setText(titleText.getContext().getString(R.string.dc_mobileapp_nav_all_systems) + "(" + pageInfo.total + ")");
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                showList(AllSystemsActivity.this, new ArrayList<>(), finalurl, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, resId, res);
    }

    /**
     * Fills values in the order highly vulnerable, moderately vulnerable, healthy, unknown to
     * match the chart titles. It then rebuilds the graph with the real system total in place of
     * the placeholder 100 from onCreate. On error it only hides the progress bar, so the graph
     * keeps its earlier counts.
     */
    public void getSummary() {
        NetworkConnection instance = NetworkConnection.getInstance(this);
        PatchSummaryData summaryData = new PatchSummaryData();
        instance.sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                summaryData.parseJSON(jsonObject);
                // The same list object was given to the first GraphModel, so it is cleared and
                // refilled rather than replaced.
                values.clear();
                values.add(summaryData.systemSummary.highlyVulnerableSystems);
                values.add(summaryData.systemSummary.moderatelyVulnerableSystems);
                values.add(summaryData.systemSummary.healthySystems);
                values.add(summaryData.systemSummary.healthUnknownSystems);
                GraphModel model = new GraphModel(4, getString(R.string.dc_mobileapp_patch_system_health_summary_graph_title), getChartTitles(), values, getGraphColors(), getChartFilters(), summaryData.systemSummary.totalSystems, chartClickListener);
                graphLayout.setGraphLayout(AllSystemsActivity.this, model, true);
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
            }
        }, "patch/summary");
    }

    /**
     * Replaces the filters slot with the same filter type as the tapped slice and keeps the rest,
     * then applies them all. For example, tapping the healthy slice puts the PATCH_HEALTH filter
     * with value 3 into the fifth slot.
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result except cancelled is read as carrying "filterTags". setFilters'
        // onFilterRefresh also comes through here with request code 10 and RESULT_OK.
        if (resultCode != RESULT_CANCELED) {
            setFilters((ArrayList<FilterView>) intent.getSerializableExtra("filterTags"));
        }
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        patchCurrentPosition = 2;
        super.onCreate(savedInstanceState);
        // Inflates into the base activity's frameLayout. ButterKnife.bind must come after this so
        // the bound list, progress bar and refresh layout exist.
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        ButterKnife.bind(this);
        titleText.setText(titleText.getContext().getString(R.string.dc_mobileapp_nav_all_systems));
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        View searchLayoutView = (getLayoutInflater()).inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchLayoutView);
        // Search writes the query under "resource_name" into params and reloads the list with all
        // current params.
        searchLayout.setSearchView(params, "resource_name", new SearchDelegate() {
            @Override
            public void doSearchFunction() {
                reloadData(AllSystemsActivity.this, url, params);
            }
        }, 303);
        // Zero, used below as each chart slice's starting count.
        int writePermNotRequired = 0;

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads both the graph counts and the list.
                getSummary();
                reloadData(AllSystemsActivity.this, url, params);
            }
        });
        patchWritePermission = new UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH);

        // Four zero counts let the graph draw before the summary response arrives.
        values = new ArrayList<>();
        values.add(writePermNotRequired);
        values.add(writePermNotRequired);
        values.add(writePermNotRequired);
        values.add(writePermNotRequired);
        filters = new ArrayList<>();
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_HEALTH, false, -1, ""));
        searchLayout.filterViews = filters;
        View graphLayoutView = getLayoutInflater().inflate(R.layout.graph_layout, listView, false);
        ButterKnife.bind(graphLayout, graphLayoutView);
        // 100 is a placeholder total until getSummary rebuilds the model with the real one.
        GraphModel graphModel = new GraphModel(4, getString(R.string.dc_mobileapp_patch_system_health_summary_graph_title), getChartTitles(), values, getGraphColors(), getChartFilters(), 100, chartClickListener);
        graphLayout.setGraphLayout(this, graphModel, true);
        // Header order is graph, optional banner, then search. display's header-count offset
        // depends on these headers.
        listView.addHeaderView(graphLayoutView);
        View patchDetailView = getLayoutInflater().inflate(R.layout.patch_cell_details_info, listView, false);
        // The banner is added as a non-selectable header only when patch configuration is
        // supported and the user has patch write permission.
        if (Utilities.isPatchConfigCompatible(this) && patchWritePermission) {
            listView.addHeaderView(patchDetailView, null, false);
            ImageView install_icon = patchDetailView.findViewById(R.id.install_icon);
            install_icon.setColorFilter(Color.parseColor("#1273D7"), PorterDuff.Mode.SRC_IN);
            TextView install_text = patchDetailView.findViewById(R.id.install_text);
            install_text.setText(getString(R.string.dc_mobile_app_patch_systems_install_patches_title));
            patchDetailView.findViewById(R.id.approvalContainer).setVisibility(View.GONE);
        }
        listView.addHeaderView(searchLayoutView);
        // Not added to the list here. It is handed to ApplyFilter with tags.
        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        // The summary and list requests are separate, so their responses can arrive in either
        // order.
        getSummary();
        // Filters passed in by the caller are applied before the first list request is sent below.
        ArrayList<FilterView> filterList = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterTags");
        if (filterList != null) {
            setFilters(filterList);
        }
        sendMessage(url, params);
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(3);
        setItemSelectedInNavDrawer(303L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    /**
     * Static helpers that forward to the private methods. The anonymous callbacks use them to
     * reach this activity.
     */
    static void showList(AllSystemsActivity allSystemsActivity, ArrayList arrayList, String url, boolean error) {
        allSystemsActivity.display(arrayList, url, error);
    }

    static ArrayList chartFilters(AllSystemsActivity allSystemsActivity) {
        return allSystemsActivity.getChartFilters();
    }

    static ArrayList chartTitles(AllSystemsActivity allSystemsActivity) {
        return allSystemsActivity.getChartTitles();
    }

    static ArrayList graphColors(AllSystemsActivity allSystemsActivity) {
        return allSystemsActivity.getGraphColors();
    }

    /**
     * Sends a full list request with the given params. Search, refresh and filter application all
     * use it.
     */
    static void reloadData(AllSystemsActivity allSystemsActivity, String url, HashMap params) {
        allSystemsActivity.sendMessage(url, params);
    }

    /*
     *  Apply the given filters and reload the list
     */
    public void setFilters(ArrayList<FilterView> filters) {
        // ApplyFilter updates params, the tag header and the search layout from filters.
        // onApplyFilter reloads the list, and onFilterRefresh passes the returned intent back
        // through onActivityResult so it re-enters setFilters.
        ApplyFilter applyFilterTools = new ApplyFilter();
        applyFilterTools.applyFilter(this, searchLayout, filters, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                reloadData(AllSystemsActivity.this, url, params);
            }

            @Override
            public void onFilterRefresh(Intent intent) {
                onActivityResult(10, RESULT_OK, intent);
            }
        }, maxNoOfHeaders);
    }

}
