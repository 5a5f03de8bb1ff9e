/*
 * Fragment that lists the patches of one scanned system, fetched from the patch/systemreport
 * endpoint with that system's resource id. onCreateView binds the views and wires search,
 * swipe-to-refresh and the filter button so that each of them ends in sendMessage with the shared
 * params map. It then adds the search and total headers and starts the first fetch. Each response
 * replaces the list adapter outright, while pageInfo is updated in place, so the adapter that
 * holds it reads the new total. scanDetailData has to be set before the view is created, or be
 * recoverable from the saved state.
 */
package com.calvodex.desktopcentral.Patch.scan_systems.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanDetailData;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanSystemPatchSummaryData;
import com.calvodex.desktopcentral.Patch.scan_systems.PatchScanSystemsDetailActivity;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ScanSystemsPatchSummary extends Fragment {

    public PatchScanSystemsDetailActivity parent;

    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    SearchLayout searchLayout = new SearchLayout();
    /**
     * Query parameters handed to the search layout and to ApplyFilter and sent on every request,
     * so whatever they store in this map is kept across refreshes.
     */
    HashMap<String, String> params = new HashMap<>();
    PageInfo pageInfo = new PageInfo();
    String url = "patch/systemreport";
    /**
     * Placeholder resource id, replaced in onCreateView by the system's resourceId; it and res are
     * passed to every sendRequest call.
     */
    String resId = "--";
    String res = "resid";
    ArrayList<FilterView> filters;
    FilterTags tags = new FilterTags();
    TextView totalValue;
    int maxNoOfHeaders = 3;
    View filterHeaderView;
    public ScanDetailData scanDetailData;

    private void display(ArrayList<ScanSystemPatchSummaryData> list, String murl, boolean error) {
        listView.setDividerHeight(1);
        // An empty result shows only the adapter's placeholder, so dividers are turned off for it.
        if (list.size() == 0) {
            listView.setDividerHeight(0);
        }
        ScanSystemsPatchListViewAdapter scanSystemsPatchListViewAdapter = new ScanSystemsPatchListViewAdapter(list, murl, error, pageInfo);
        listView.setAdapter(scanSystemsPatchListViewAdapter);
    }

    private void sendMessage(final String url, HashMap<String, String> params) {
        final ScanSystemPatchSummaryData scanSystemPatchSummaryData = new ScanSystemPatchSummaryData();
        // A swipe refresh already shows its own spinner, so the progress bar is shown only for
        // fetches started by search, filters or the first load.
        if (!swipeRefreshLayout.isRefreshing())
            progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {

            @Override
            public void success(JSONObject response) {
                // Page info is parsed first so the adapter built in display reads the new total
                // when it decides whether to paginate.
                pageInfo.parseJSON(response);
                display(scanSystemPatchSummaryData.ParseJSON(response), url, false);
                totalValue.setText("" + pageInfo.total);

                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject error) {
                // A failed fetch replaces any rows on screen with an empty list flagged as an
                // error, which the adapter turns into the unable-to-fetch message.
                display(new ArrayList<ScanSystemPatchSummaryData>(), url, true);

                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, resId, res);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-cancelled result is read, and it must carry the chosen filters as a
        // serializable list under filterTags.
        if (resultCode != Activity.RESULT_CANCELED)
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.custom_list_layout, container, false);
        ButterKnife.bind(this, view);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);

        View headerView = inflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, headerView);
        searchLayout.setSearchView(params, "patch_description", new SearchDelegate() {
            @Override
            public void doSearchFunction() {
                sendMessage(url, params);
            }
        }, 304);

        swipeRefreshLayout.setOnRefreshListener(() -> sendMessage(url, params));


        //filter
        searchLayout.setFilterButtonForFragments(this, 304);
        // When the fragment is recreated, the value set by the caller is gone, so the copy saved
        // in onSaveInstanceState is restored; the next line needs it to be non-null.
        if (scanDetailData == null) {
            if (savedInstanceState != null)
                scanDetailData = (ScanDetailData) savedInstanceState.getSerializable("scanDetailData");
        }

        resId = scanDetailData.resourceId;


        filters = new ArrayList<>();
        // Three filter groups are offered, all starting unselected, and the same list is assigned
        // to the search layout's filterViews.
        filters.add(new FilterView(Enums.Filters.PATCH_STATUS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_APPROVAL_2_OPTIONS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_SEVERITY, false, -1, ""));
        searchLayout.filterViews = filters;

        listView.addHeaderView(headerView);
        // The filter tag header is bound to tags but not added to the list here; ApplyFilter
        // receives it together with the list view.
        filterHeaderView = inflater.inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);

        View totalheader = inflater.inflate(R.layout.total_header, listView, false);
        totalValue = totalheader.findViewById(R.id.total_value);
        listView.addHeaderView(totalheader);

        sendMessage(url, params);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("scanDetailData", scanDetailData);
    }

    public void setFilters(ArrayList<FilterView> selectedFilters) {
        new ApplyFilter().applyFilter(getActivity(), searchLayout, selectedFilters, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage(url, params);

            }

            @Override
            public void onFilterRefresh(Intent intent) {
                // A refresh from ApplyFilter is routed through onActivityResult as if the filter
                // screen had returned OK, so it ends in setFilters again with the intent's
                // filterTags.
                onActivityResult(10, Activity.RESULT_OK, intent);
            }
        }, maxNoOfHeaders);

    }


}
