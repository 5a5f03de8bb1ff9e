/*
 * Shows the computers available for remote control, with a search header, filter tags and a total
 * count. On creation it first asks tools/remoteControl for prerequisite flags (reason box, SDP
 * integration) and, once that request answers either way, requests remotecontrol/computers; each
 * list result builds a fresh adapter carrying those flags and the user's write permission. Search,
 * swipe refresh and filters all work through the shared params map and re-run the same list
 * request. needPrerequisiteCall limits the prerequisite fetch to once per creation and once per
 * return from a pause.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments;

import android.app.Activity;
import android.content.Context;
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
import com.calvodex.desktopcentral.Common.Security.DeviceAuthentication.DeviceLockActivity;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsComputerData;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer.RdsComputerListAdapter;
import com.calvodex.desktopcentral.tools.remotecontrol.utils.RdsUtils;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RdsComputerFragment extends Fragment {

    private Context containerContext;
    private String url = "remotecontrol/computers";
    /**
     * Query parameters shared by every list request; search, filters and the platformFilter rule
     * all work on this map, so a value once added is sent again on later requests unless something
     * removes it.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Reused across requests: each successful list response overwrites it, and it is handed to
     * every new adapter.
     */
    private PageInfo pageInfo = new PageInfo();
    private ArrayList<FilterView> filters = new ArrayList<>();
    private SearchLayout searchLayout = new SearchLayout();
    private FilterTags tags = new FilterTags();
    private View filterHeaderView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.list)
    ListView listView;

    private TextView totalValue;

    /**
     * Prerequisite flags passed to each adapter; they stay null until the prerequisite request
     * succeeds, since the error path never assigns them.
     */
    private Boolean isReasonBoxEnabled;
    private Boolean isSdpBoxEnabled;
    public RdsComputerListAdapter rdsComputerListAdapter;
    /**
     * True means the next getRdsPrerequisites call goes through. On first display, onCreateView
     * calls getRdsPrerequisites(true), which clears the flag, so the onResume that follows skips
     * the fetch; after onPause sets it again, the next onResume refetches without a list request.
     */
    private boolean needPrerequisiteCall = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than the device lock prompt's that carries data and is not cancelled
        // is treated as returned filter tags. Every result is also passed to the device-lock
        // helper.
        if (requestCode != DeviceLockActivity.REQUEST_PWD_PROMPT) {
            if (data != null && resultCode != Activity.RESULT_CANCELED) {
                setFilters((ArrayList) data.getSerializableExtra("filterTags"));
            }
        }
        DeviceLockAuthHelper.handleActivityResult(requestCode, resultCode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.custom_list_layout, container, false);
        // containerContext is the context that every later request, permission check and adapter
        // uses.
        containerContext = container.getContext();
        ButterKnife.bind(this, view);

        TrackingService.INSTANCE.addEvent(ZAEvents.Funnel_Tools.In_Remote_Control_Fragment);

        // Passing true makes the prerequisite callback also load the list, whichever way the
        // prerequisite request ends.
        getRdsPrerequisites(true);

        setupListViewHeaders(inflater);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        needPrerequisiteCall = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needPrerequisiteCall) {
            // Passing false refreshes only the flags; the list keeps its adapter, built with the
            // old flags, until the next list request.
            getRdsPrerequisites(false);
        }
    }

    private void getRdsPrerequisites(boolean needListCall) {
        // The guard plus the immediate clear allow only one fetch until onPause sets the flag
        // again.
        if (needPrerequisiteCall == false)
            return;
        needPrerequisiteCall = false;

        NetworkConnection networkConnection = NetworkConnection.getInstance(containerContext);
        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.RDS_Prerequisite_API_Initiated);

        networkConnection.sendEmberRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // Missing keys default to showing the reason box and to SDP integration being off.
                isReasonBoxEnabled = response.optBoolean("reasonBox", true);
                isSdpBoxEnabled = response.optBoolean("sdpRdsEnabled", false);
                if (needListCall) {
                    sendMessage(url, params);
                }
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.RDS_Prerequisite_API_Success);
            }

            @Override
            public void error(ErrorObject errorObject) {
                checkAndTrackStatusOfContext();
                // On failure, a user with write but not admin permission gets settings from
                // remotecontrol/fetchSettings, which RdsUtils stores; that call does not update
                // this fragment's own flags.
                if (!RdsUtils.checkRdsAdminPermission(containerContext) && RdsUtils.checkRdsWritePermission(containerContext)) {
                    sendFetchSettingsCall();
                }
                // The list is still loaded after a failed prerequisite request, with the flags
                // left as they were.
                if (needListCall) {
                    sendMessage(url, params);
                }
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.RDS_Prerequisite_API_Failure);
            }
        }, "tools/remoteControl", new HashMap<String, String>(), false, false);
    }

    private void sendFetchSettingsCall() {
        NetworkConnection networkConnection = NetworkConnection.getInstance(containerContext);
        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.fetch_settings_initiated);
        String url = "remotecontrol/fetchSettings";

        networkConnection.sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                RdsSettingsData rdsSettingsData = new RdsSettingsData();
                // The settings sit under a fetchsettings key; parseJSON swallows its own errors,
                // so a partial response still stores values for both flags, taken from
                // RdsSettingsData's defaults for any key it could not read.
                rdsSettingsData = rdsSettingsData.parseJSON(response, "fetchsettings");
                RdsUtils.setRdsPreRequisiteValues(containerContext, rdsSettingsData.isReasonBoxEnabled, rdsSettingsData.isSdpRdsEnabled);

                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.fetch_settings_success);
            }

            @Override
            public void error(ErrorObject errorObject) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.fetch_settings_failed);
            }
        }, url, false);
    }

    private void sendMessage(String url, HashMap<String, String> params) {
        if (containerContext != null && !Utilities.isCloudConnection(containerContext)) {
            // For non-cloud connections to servers below the RDS_MAC_SUPPORT build,
            // platformFilter=1 goes into the shared params and so stays for all later list
            // requests.
            if (!Utilities.isBuildGreaterThanOrEqualTo(containerContext, BuildCheckNo.RDS_MAC_SUPPORT)) {
                params.put("platformFilter", "1");
            }
        }
        // A swipe refresh already shows its own spinner, so the progress bar appears only for
        // other requests.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }

        NetworkConnection networkConnection = NetworkConnection.getInstance(containerContext);
        String requestId = "", requestName = "";
        networkConnection.sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // pageInfo is parsed first because display hands it to the new adapter and the
                // total header reads pageInfo.total.
                pageInfo.parseJSON(response);
                RdsComputerData rdsComputerData = new RdsComputerData();
                display(rdsComputerData.parseJSON(response), url, false);
                totalValue.setText(String.valueOf(pageInfo.total));
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // On error an empty list is passed with errorOccurred set to true; the total
                // header keeps its previous value.
                display(new ArrayList<RdsComputerData>(), url, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, requestId, requestName);
    }

    private void display(ArrayList<RdsComputerData> computerArrayList, String url, boolean errorOccurred) {
        checkAndTrackStatusOfContext();
        // A new adapter is built per response rather than updated, so it always carries the
        // current flags and write permission.
        rdsComputerListAdapter = new RdsComputerListAdapter(containerContext, computerArrayList, url, errorOccurred, pageInfo, RdsUtils.checkRdsWritePermission(containerContext), isReasonBoxEnabled, isSdpBoxEnabled);
        listView.setAdapter(rdsComputerListAdapter);
        listView.setDividerHeight(1);
        if (computerArrayList.size() == 0) {
            listView.setDividerHeight(0);
        }
    }

    /**
     * Diagnostic only: records whether the fragment is added or detached and sends one event for
     * each of containerContext, getContext() and getActivity() that is null; it changes no state.
     */
    private void checkAndTrackStatusOfContext() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fragment_isadded", String.valueOf(isAdded()));
        hashMap.put("fragment_isDetached", String.valueOf(isDetached()));

        if (getContext() != null) {
            hashMap.put("getContext", String.valueOf(getContext()));
        }
        if (getActivity() != null) {
            hashMap.put("getActivity", String.valueOf(getActivity()));
        }

        if (containerContext == null) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Android_Core.Fragment_Container_Context_isNull, hashMap);
        }
        if (getContext() == null) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Android_Core.Fragment_Context_isNull, hashMap);
        }
        if (getActivity() == null) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Android_Core.Fragment_Activity_isNull, hashMap);
        }
    }

    /**
     * ApplyFilter is given the shared params, the search layout, the tag holder and the header
     * view; its onApplyFilter callback reloads the list with params as they stand afterwards.
     */
    public void setFilters(ArrayList<FilterView> filterTags) {
        ApplyFilter applyFilter = new ApplyFilter();
        applyFilter.applyFilter(containerContext, searchLayout, filterTags, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage(url, params);
            }

            @Override
            public void onFilterRefresh(Intent data) {
                // Request code 10 is not the device lock prompt's, so onActivityResult routes the
                // data back into setFilters.
                onActivityResult(10, Activity.RESULT_OK, data);
            }
        }, 3);
    }

    private void setupListViewHeaders(LayoutInflater inflater) {
        View header = inflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, header);

        // The search view is tied to the resource_name key of params and reloads the list on
        // search.
        searchLayout.setSearchView(params, "resource_name", () -> {
            sendMessage(url, params);
        }, 401);

        // Swipe refresh repeats the list request with the current params; the progress bar stays
        // hidden because sendMessage sees isRefreshing.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            sendMessage(url, params);
        });
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);

        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        // The branch office filter is left out for RAP builds.
        if (containerContext != null && !BuildConfigConstants.isRAP(containerContext)) {
            filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        }
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));

        searchLayout.setFilterButtonForFragments(this, 401);
        searchLayout.filterViews = filters;

        //Adding the same to listview
        listView.addHeaderView(header);

        // The tag header is only inflated and bound here, not added to the list; ApplyFilter
        // receives it through filterHeaderView.
        header = inflater.inflate(R.layout.filter_tag_header, listView, false);
        filterHeaderView = header;
        ButterKnife.bind(tags, header);

        // The list's headers end up in this order: search first, then the total count.
        header = inflater.inflate(R.layout.total_header, listView, false);
        totalValue = header.findViewById(R.id.total_value);

        listView.addHeaderView(header);
    }
}
