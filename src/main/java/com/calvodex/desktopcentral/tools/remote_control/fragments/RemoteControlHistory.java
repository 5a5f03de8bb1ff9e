/*
 * Lists the remote-control session history, with a search header and filter tags, in the same
 * pattern as the computers list but without a total header or saved state. Search,
 * pull-to-refresh, and filter changes all call sendMessage with one shared params map, so each
 * request carries the current search text and filters. Each response is parsed into HistoryData
 * rows and shown through a new RemoteControlHistoryListView adapter, which also receives the
 * latest pageInfo.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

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
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.Tools.remote_control.data.HistoryData;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.history.RemoteControlHistoryListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RemoteControlHistory extends Fragment {

    public HistoryData historyData;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    SearchLayout searchLayout = new SearchLayout();
    HashMap<String, String> params = new HashMap<>();
    PageInfo pageInfo = new PageInfo();
    String url = "remotecontrol/history";
    String resId = "";
    String res = "";
    ArrayList<FilterView> filters;
    FilterTags tags = new FilterTags();
    View filterHeaderView;
    /**
     * Passed to ApplyFilter. This list adds only the search header to the ListView, while the
     * computers list also has a total header and passes 3.
     */
    int maxNoOfHeaders = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        View view = layoutInflater.inflate(R.layout.custom_list_layout, viewGroup, false);
        ButterKnife.bind(this, view);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendMessage(url, params);
            }
        });

        View headerSearchView = layoutInflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, headerSearchView);
        // History is searched by "computer_name", which is written into params before the list
        // reloads.
        searchLayout.setSearchView(params, "computer_name", new SearchDelegate() {
            @Override
            public void doSearchFunction() {
                sendMessage(url, params);
            }
        }, 401);
        filters = new ArrayList<>();
        searchLayout.setFilterButtonForFragments(this, 401);
        // All three filters are always added. Unlike the computers list, there is no isRAP check
        // and no live-status filter.
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        searchLayout.filterViews = filters;

        // Only the search header is attached. The filter tag header is inflated and bound for
        // ApplyFilter to manage.
        listView.addHeaderView(headerSearchView);
        filterHeaderView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        // The first load happens while the view is created, after both headers are bound.
        sendMessage(url, params);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED, so a cancelled filter screen leaves the
        // current filters as they are. The code 10 and RESULT_OK call from setFilters passes this
        // check.
        if (data != null && resultCode !=0) {
            ArrayList<FilterView> filterViews = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
            setFilters(filterViews);
        }
    }


    private void sendMessage(final String url, final HashMap<String, String> params) {
        // The progress bar is shown only when the reload was not started by pull-to-refresh, since
        // the swipe layout shows its own spinner then.
        if(!swipeRefreshLayout.isRefreshing()){
            progressBar.setVisibility(View.VISIBLE);
        }

        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
            @Override
            public void success(JSONObject messageResponse) {
                // pageInfo must be refreshed before display, because the new adapter is built with
                // it.
                pageInfo.ParseJSON(messageResponse);
                HistoryData historyData = new HistoryData();
                display(historyData.ParseJSON(messageResponse), url, false);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // On error the adapter is replaced with an empty list marked as an error, so rows
                // from an earlier response are not kept.
                display(new ArrayList<HistoryData>(), url, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, resId, res);
    }

    private void display(ArrayList<HistoryData> historyDataArrayList, String url, boolean isError) {
        RemoteControlHistoryListView historyListView = new RemoteControlHistoryListView(historyDataArrayList, url, isError, pageInfo);
        listView.setAdapter(historyListView);
        listView.setDividerHeight(1);
        // An empty or error list gets no divider, and a populated list gets a 1-pixel divider.
        if (historyDataArrayList.size() == 0) {
            listView.setDividerHeight(0);
        }
    }
    public void setFilters(ArrayList<FilterView> filterViews) {
        ApplyFilter applyFilter = new ApplyFilter();
        // ApplyFilter updates params, tags, and the filter header from the chosen FilterViews,
        // then calls back here to reload or to run onActivityResult again.
        applyFilter.applyFilter(getActivity(), searchLayout, filterViews, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage(url, params);
            }

            @Override
            public void onFilterRefresh(Intent data) {
                onActivityResult(10, Activity.RESULT_OK, data);
            }
        }, maxNoOfHeaders);
    }


}
