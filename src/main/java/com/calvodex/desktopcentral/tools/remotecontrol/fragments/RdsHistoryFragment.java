/*
 * Shows a searchable, filterable list of remote-control history records fetched from the
 * "remotecontrol/history" endpoint. onCreateView binds the views, builds the search and filter
 * headers, then sends the first request. Every later reload (search, pull-to-refresh, applied
 * filters) goes through sendMessage with the same params map, which the search box and the filter
 * code write into. A successful response updates pageInfo and puts the parsed records in a new
 * adapter; a failed one shows an empty list flagged as an error. Filter screen results arrive in
 * onActivityResult and are passed to setFilters.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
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
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsHistoryData;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.history.RdsHistoryListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RdsHistoryFragment extends Fragment
{
    private String url = "remotecontrol/history";
    /**
     * Query parameters shared by every request; the search layout and ApplyFilter change this map
     * in place, so each reload sends the current search text and filters.
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * Updated from each successful response and handed to every new adapter.
     */
    private PageInfo pageInfo = new PageInfo();
    private ArrayList<FilterView> filters = new ArrayList<>();
    /**
     * Filter tag header; it is inflated and bound in setupListViewHeaders but not added to the
     * list there, and it is passed to ApplyFilter.
     */
    private View filterHeaderView;

    private SearchLayout searchLayout = new SearchLayout();
    private FilterTags tags = new FilterTags();

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.list)
    ListView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.custom_list_layout, container, false);
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind because it uses the bound listView and swipeRefreshLayout,
        // and before the first request so the search and filter hooks are in place.
        setupListViewHeaders(inflater);
        sendMessage(url, params);
        return view;
    }

    private void display(ArrayList<RdsHistoryData> computersList, String url, boolean error)
    {
        // A new adapter is built on every response rather than updating the old one.
        listView.setAdapter(new RdsHistoryListViewAdapter(getContext(), computersList, url, error, pageInfo));
        listView.setDividerHeight(1);
        // Divider lines are hidden when there are no rows, as on the error path.
        if(computersList.size() == 0) listView.setDividerHeight(0);
    }

    private void sendMessage(String url, HashMap<String, String> params)
    {
        // During pull-to-refresh the swipe spinner already shows progress, so the progress bar is
        // shown only for other loads.
        if(!swipeRefreshLayout.isRefreshing()) { progressBar.setVisibility(View.VISIBLE); }
        NetworkConnection.getInstance(getActivity()).sendRequest(new API()
        {
            @Override
            public void success(JSONObject jsonObject)
            {
                // pageInfo is parsed before display so the adapter receives this response's page
                // data.
                pageInfo.parseJSON(jsonObject);
                display(new RdsHistoryData().parseJSON(jsonObject), url, false);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject)
            {
                // The error path passes an empty list and error=true to the adapter; both
                // callbacks clear both loading indicators.
                display(new ArrayList<>(), url, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, "", "");
    }

    private void setupListViewHeaders(LayoutInflater inflater)
    {
        View searchHeaderView = inflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchHeaderView);
        // Search text is stored in params under "computer_name" and triggers a reload; the same
        // code 401 is also given to the filter button below.
        searchLayout.setSearchView(params, "computer_name", () -> { sendMessage(url, params); }, 401);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> sendMessage(url, params));
        // Offers three filter choices, domain, branch office and custom groups, each created with
        // the same default arguments.
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        searchLayout.setFilterButtonForFragments(this, 401);
        searchLayout.filterViews = filters;
        // The search header is added here, before display sets an adapter, so it is present from
        // the first result.
        listView.addHeaderView(searchHeaderView);
        filterHeaderView = inflater.inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // With a cancelled result or no data, the current filters stay unchanged.
        if(data == null || resultCode == Activity.RESULT_CANCELED) return;
        // Reads the selected filters back as a list from the "filterTags" extra.
        ArrayList<FilterView> filters = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
        setFilters(filters);
    }

    public void setFilters(ArrayList<FilterView> filters)
    {
        // ApplyFilter updates params, the tags and the tag header; onApplyFilter reloads, while
        // onFilterRefresh sends the new data back through onActivityResult with RESULT_OK, the
        // same path as a filter screen result. The request code 10 is not checked there.
        new ApplyFilter().applyFilter(getActivity(), searchLayout, filters, params, listView, tags, filterHeaderView, new ApplyFilterListener()
        {
            @Override
            public void onApplyFilter()
            {
                sendMessage(url, params);
            }

            @Override
            public void onFilterRefresh(Intent data)
            {
                onActivityResult(10, Activity.RESULT_OK, data);
            }
        }, 2);
    }
}
