/*
 * Shows the computers available for remote control in a ListView, with a search header, a total
 * count header, and filter tags. Every reload (first load, search, pull-to-refresh, or a filter
 * change) goes through sendMessage with the one shared params map, so search text and filters
 * carry over between requests. Each response is parsed and wrapped in a new adapter, and that
 * adapter also receives canConnectRds and settingsData. Those two values come from the fragment
 * arguments, or from saved state when the arguments supply no settingsData.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.BuildCheckNo;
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
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.Tools.remote_control.data.RemoteDesktopData;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.computers.RemoteControlComputerListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RemoteControlComputers extends Fragment {

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    SearchLayout searchLayout = new SearchLayout();
    HashMap<String, String> params = new HashMap<>();
    PageInfo pageInfo = new PageInfo();
    TextView totalValue;
    String url = "remotecontrol/computers";
    ArrayList<FilterView> filters;
    FilterTags tags = new FilterTags();
    View filterHeaderView;
    /**
     * Static, so it holds the adapter from the latest display call of whichever instance ran last.
     * Each response replaces it.
     */
    public static RemoteControlComputerListView remoteControlComputerListView;
    public boolean canConnectRds;
    SettingsData settingsData;
    /**
     * resId and res stay empty and are passed unchanged to every sendRequest call.
     */
    String resId = "";
    String res = "";
    /**
     * Passed to ApplyFilter together with the filter tag header view. It is 3 here, while the
     * history list passes 2.
     */
    int maxNoOfHeaders = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = layoutInflater.inflate(R.layout.custom_list_layout, viewGroup, false);
        ButterKnife.bind(this, view);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);

        // Arguments are read first. Saved state is used only when the arguments gave no
        // settingsData, for example after the fragment is recreated.
        if (getArguments() != null) {
            canConnectRds = getArguments().getBoolean("canConnectRds");
            settingsData = (SettingsData) getArguments().getSerializable("settingsData");
        }

        if (settingsData == null && bundle != null) {
            canConnectRds = bundle.getBoolean("canConnectRds");
            settingsData = (SettingsData) bundle.getSerializable("settingsData");
        }

        View searchLayoutHeader = layoutInflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchLayoutHeader);
        // Typed search text is stored in params under "resource_name", and then the list reloads.
        // 401 is the same request code given to the filter button below.
        searchLayout.setSearchView(params, "resource_name", new SearchDelegate() {
            @Override
            public void doSearchFunction() {
                sendMessage(url, params);
            }
        }, 401);

        // Pull-to-refresh sends the same params, so it keeps the current search and filters.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendMessage(url, params);
            }
        });

        filters = new ArrayList<>();

        searchLayout.setFilterButtonForFragments(this, 401);
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        // The branch office filter is left out when isRAP is true for the activity, and also when
        // there is no activity yet. In either case the list holds three filters instead of four.
        if (getActivity() != null && !BuildConfigConstants.isRAP(getActivity())) {
            filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        }
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));

        searchLayout.filterViews = filters;
        // The search header is added before the total header, so it sits above it. The filter tag
        // header is only inflated and bound here, and is handed to ApplyFilter when filters
        // change.
        listView.addHeaderView(searchLayoutHeader);


        filterHeaderView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(this.tags, filterHeaderView);

        View total = layoutInflater.inflate(R.layout.total_header, listView, false);
        totalValue = total.findViewById(R.id.total_value);
        listView.addHeaderView(total);
        // The first request is sent only after totalValue is bound, because the success callback
        // writes to it.
        sendMessage(url, params);
        return view;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the values that onCreateView falls back on when the arguments lack settingsData.
        outState.putSerializable("canConnectRds",canConnectRds);
        outState.putSerializable("settingsData", settingsData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is treated as a filter result, whatever the request or
        // result code. This includes the code 10 call that setFilters makes.
        if (data != null) {
            ArrayList<FilterView> filterViews = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
            setFilters(filterViews);
        }

    }

    private void sendMessage(final String url, final HashMap<String, String> params) {
        final RemoteDesktopData remoteDesktopData = new RemoteDesktopData();
        // On on-premise servers with a build number below RDS_MAC_SUPPORT, platformFilter=1 is put
        // into the shared params map, so it stays there for every later request from this
        // fragment.
        if(getActivity() != null && !Utilities.isCloudConnection(getActivity()) && !Utilities.isBuildGreaterThanOrEqualTo(getContext(), BuildCheckNo.RDS_MAC_SUPPORT)) {
            params.put("platformFilter", "1");
        }
        // During pull-to-refresh the swipe layout already shows its own spinner, so the progress
        // bar appears only for other reloads.
        if(!swipeRefreshLayout.isRefreshing()){
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
            @Override
            public void success(JSONObject messageResponse) {
                // pageInfo is parsed before display, so the new adapter and the total header both
                // see this response's paging data.
                pageInfo.ParseJSON(messageResponse);
                display(remoteDesktopData.ParseJSON(messageResponse), url, false);
                totalValue.setText(pageInfo.total+"");
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // A failed request still replaces the adapter, using an empty list with isError
                // true. The list then shows the error state instead of stale rows.
                display(new ArrayList<RemoteDesktopData>(), url, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);

            }
        }, url, params, resId, res);
    }

    private void display(ArrayList<RemoteDesktopData> remoteDesktopDataArrayList, String url, boolean isError) {

        remoteControlComputerListView = new RemoteControlComputerListView(remoteDesktopDataArrayList, url, isError, pageInfo, getContext(),getActivity(), canConnectRds,settingsData);
        listView.setAdapter(remoteControlComputerListView);
        listView.setDividerHeight(1);
        // A divider height of 0 for an empty result keeps a lone error or empty row from drawing a
        // divider line.
        if (remoteDesktopDataArrayList.size() == 0) {
            listView.setDividerHeight(0);
        }
    }

    public void setFilters(ArrayList<FilterView> filterViews) {
        ApplyFilter applyFilter = new ApplyFilter();
        // ApplyFilter takes the chosen filters and writes them into params, the tags, and the
        // header. It then calls onApplyFilter to reload, or onFilterRefresh, which feeds the
        // Intent back through onActivityResult with code 10 and RESULT_OK.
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
