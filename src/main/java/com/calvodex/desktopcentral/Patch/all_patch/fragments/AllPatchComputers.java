/*
 * Fragment that lists the computers for one patch, with a search header, filter tags and a total
 * count above the rows. Every fetch goes through sendMessage, which sends the shared params map,
 * resId and the "patchid" key to the allpatchdetails endpoint and, on reply, replaces the adapter
 * and updates the total. Search, pull-to-refresh and filter changes all reuse that same params map
 * before calling sendMessage, so one request carries every active search term and filter. The
 * patch to query comes from the fragment arguments, or from allPatchData when none are given.
 */
package com.calvodex.desktopcentral.Patch.all_patch.fragments;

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
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchDetailActivity;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchDetailData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AllPatchComputers extends Fragment {
    public AllPatchData allPatchData;
    SearchLayout searchLayout = new SearchLayout();
    /**
     * Query parameters shared by search, filters and the status argument; each request sends the
     * whole map as it stands at that moment.
     */
    HashMap<String, String> params = new HashMap<>();
    PageInfo pageInfo = new PageInfo();
    String url = "patch/allpatchdetails";
    /**
     * Patch id sent with each request; it stays empty when arguments exist but the missing-only
     * flag or patch id is absent.
     */
    String resId = "";
    String res = "patchid";
    FilterTags tags = new FilterTags();
    ArrayList<FilterView> filters;
    View filterHeaderView;
    /**
     * Passed to ApplyFilter as its header limit.
     */
    int maxNoOfHeaders = 3;
    TextView totalValue;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;


    public AllPatchDetailActivity parent;

    /**
     * A new adapter is built on every response and shares the fragment's pageInfo, so pagination
     * reads the counts from the latest reply. An empty list drops the dividers so the lone
     * placeholder row shows no line.
     */
    private void display(ArrayList<AllPatchDetailData> details, String url, boolean hasError) {
        listView.setAdapter(new AllPatchComputerListView(details, url, hasError, pageInfo));
        listView.setDividerHeight(1);
        if (details.size() == 0) {
            listView.setDividerHeight(0);
        }
    }

    private void sendMessage(final String url, HashMap<String, String> params) {
        final AllPatchDetailData allPatchDetailData = new AllPatchDetailData();
        // During a pull-to-refresh the swipe spinner already shows progress, so the bar is shown
        // only for other requests.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // Page info is parsed before the adapter is built, so both the adapter and the
                // total header see the new totals.
                pageInfo.parseJSON(response);
                display(allPatchDetailData.ParseJSON(response), url, false);
                totalValue.setText(pageInfo.total + "");
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject error) {
                // Errors show an empty list flagged as an error, which yields the fetch-failure
                // placeholder row.
                display(new ArrayList<AllPatchDetailData>(), url, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, resId, res);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data are applied; the request and result codes are not checked,
        // so onFilterRefresh can reuse this path with any code.
        if(data != null){
            // The returned filters arrive as a serialized list under the "filterTags" extra.
            ArrayList<FilterView> filterViews = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
            setFilters(filterViews);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.custom_list_layout, container, false);
        ButterKnife.bind(this, rootView);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        View searchBarHeaderView = inflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchBarHeaderView);
        searchLayout.setSearchView(params, "resource_name", new SearchDelegate() {
            @Override
            public void doSearchFunction() {
                sendMessage(url, params);
            }
        }, 302);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendMessage(url, params);
            }
        });

        // Restores the patch data saved in onSaveInstanceState when the fragment is rebuilt
        // without the field being set again.
        if (allPatchData == null && savedInstanceState != null) {
            allPatchData = (AllPatchData) savedInstanceState.get("allPatchData");
        }
        filters = new ArrayList<>();
        searchLayout.setFilterButtonForFragments(this, 302);
        //setting the filter buttons
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_SEVERITY, false, -1, ""));
        // The search layout holds this same list object, so the patch status filter added below in
        // the no-argument case is seen there too.
        searchLayout.filterViews = filters;
        // Headers appear in the order they are added: the search bar first, the total header after
        // it.
        listView.addHeaderView(searchBarHeaderView);

        filterHeaderView = inflater.inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        String patchId = null;
        //Server Side parameter while opening fragment via other view
        if (getArguments() != null) {
            patchId = getArguments().getString("patchId");
            boolean showMissingOnly = getArguments().getBoolean("Show_Missing_Only");
            // Both the flag and a patch id are needed; only then does the id become resId and a
            // fixed status filter value go into params.
            if (showMissingOnly && patchId != null) {
                resId = patchId;
                params.put("patchstatusfilter", "202");

            }
        } else {
            // Without arguments, allPatchData must already be set or restored, since its patchId
            // is read here; this path also offers a patch status filter.
            resId = allPatchData.patchId;
            filters.add(new FilterView(Enums.Filters.PATCH_STATUS, false, -1, ""));
        }
        View totalHeaderView = inflater.inflate(R.layout.total_header, listView, false);
        totalValue = totalHeaderView.findViewById(R.id.total_value);
        listView.addHeaderView(totalHeaderView);
        // The first fetch is sent only after resId, params and the headers are in place, so it
        // already carries the argument-driven status filter.
        sendMessage(url, params);
        setFilters(filters);
        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("allPatchData", allPatchData);
    }

    public void setFilters(ArrayList<FilterView> filters) {
        ApplyFilter applyFilter = new ApplyFilter();
        applyFilter.applyFilter(getActivity(), searchLayout, filters, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage(url, params);
            }

            @Override
            public void onFilterRefresh(Intent data) {
                // Refreshed filter data is fed through onActivityResult so it is applied the same
                // way as a result from the filter screen.
                onActivityResult(10, Activity.RESULT_OK, data);
            }
        },maxNoOfHeaders);
    }
}
