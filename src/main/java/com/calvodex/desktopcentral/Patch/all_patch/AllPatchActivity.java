/*
 * Shows a paged list of patches and keeps it in step with the search box, the filters and
 * pull-to-refresh. onCreate builds the list with a search header and four filters. It then either
 * applies filters handed in by the intent or sends the first request. Every search, filter change
 * or refresh goes through sendMessage, which posts url with the shared params map and hands the
 * parsed rows to display. display installs a new PatchListAdapter and a click handler that leaves
 * the whole list in DCApplication.dataHolder before opening AllPatchDetailActivity at the tapped
 * index. pageInfo is shared with the adapter, which asks for the next page as the user scrolls.
 */
package com.calvodex.desktopcentral.Patch.all_patch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Lists the patches of the network with their missing and failed counts, with search, filters
 * (also handed in as the "filterTags" extra) and pull-to-refresh. A tap opens the patch's details.
 */
public class AllPatchActivity extends BaseDrawerActivity {

    ListView listView;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    SearchLayout searchLayout = new SearchLayout();
    FilterTags tags = new FilterTags();
    View filterHeaderView;
    ArrayList<FilterView> filters;
    /**
     * Request parameters shared by three parties: the search layout and ApplyFilter write into it,
     * and sendMessage sends it. Search text and filters therefore add up in one request.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Filled by each successful response. The same object becomes the adapter's Page, so the title
     * count and the pagination test both read the latest total.
     */
    PageInfo pageInfo = new PageInfo();
    /**
     * Passed through unchanged to applyFilter in setFilters.
     */
    int maxNoOfHeaders = 3;
    /**
     * The request, the name of its patch list and the drawer item; the supported patches screen
     * changes them.
     */
    protected String url = "patch/allpatches";
    protected String listKey = "allpatches";
    protected int titleId = R.string.dc_mobileapp_nav_all_patches;
    protected long drawerItem = 302L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        // Chosen from drawerItem, which the field initializers have already set: 1 for the default
        // 302, 4 for any other value a subclass puts there. It is assigned ahead of super.onCreate
        // so it already holds this value while the base onCreate runs.
        patchCurrentPosition = drawerItem == 302L ? 1 : 4;
        super.onCreate(savedInstanceState);
        // The list layout goes into the base activity's frameLayout, so the findViewById calls
        // below only find their views after this inflate.
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        listView = findViewById(R.id.list);
        progressBar = findViewById(R.id.progress_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        titleText.setText(getString(titleId));
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);

        View searchView = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchView);
        // Search text goes into params under patch_description, and sendMessage is called to
        // reload.
        searchLayout.setSearchView(params, "patch_description", () -> sendMessage(), (int) drawerItem);
        filters = new ArrayList<>();
        filters.add(new FilterView(Enums.Filters.PATCH_STATUS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_APPROVAL_2_OPTIONS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_SEVERITY, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
        searchLayout.filterViews = filters;
        listView.addHeaderView(searchView);
        // The filter tag header is only inflated and bound here; it is handed to ApplyFilter
        // together with the list view in setFilters.
        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        swipeRefreshLayout.setOnRefreshListener(this::sendMessage);

        // Filters handed in by another screen. When they are present, setFilters' listener sends
        // the request from onApplyFilter, so the request is left to that path instead of also
        // being sent here.
        ArrayList<FilterView> filterTags = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterTags");
        if (filterTags != null) {
            setFilters(filterTags);
        } else {
            sendMessage();
        }
    }

    private void sendMessage() {
        // During pull-to-refresh the swipe spinner is already showing, so the progress bar is
        // shown only for other loads.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // pageInfo is parsed before display so that the new adapter and the title both see
                // this response's total.
                pageInfo.parseJSON(response);
                display(new AllPatchData().parseJSON(response, listKey), false);
                // The total goes in parentheses right after the title; for example, a total of 57
                // appends "(57)".
                titleText.setText(getString(titleId) + "(" + pageInfo.total + ")");
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // An empty list with isError set makes the adapter show the unable-to-fetch text
                // instead of the no-data icon. Both loading indicators are cleared in either case.
                display(new ArrayList<>(), true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, "--", "");
    }

    private void display(ArrayList<AllPatchData> patches, boolean isError) {
        listView.setAdapter(new PatchListAdapter(patches, isError));
        // No divider is drawn when the only row is the no-data view.
        listView.setDividerHeight(patches.size() == 0 ? 0 : 1);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Click positions count the header views. With only the search header, tapping the
            // first patch gives position 1 and index 0. Headers, and the no-data row of an empty
            // list, fail the bounds check and do nothing.
            int index = position - listView.getHeaderViewsCount();
            if (index >= 0 && index < patches.size()) {
                ((DCApplication) getApplicationContext()).dataHolder = patches;
                // The whole list, not just the tapped row, is left in dataHolder, so the detail
                // screen can start at the index and page through the other patches.
                Intent intent = new Intent(this, AllPatchDetailActivity.class);
                intent.putExtra("currentPosition", index);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves the filters and params as they are.
        if (resultCode != RESULT_CANCELED && data != null) {
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
        }
    }

    public void setFilters(ArrayList<FilterView> filterViews) {
        new ApplyFilter().applyFilter(this, searchLayout, filterViews, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage();
            }

            @Override
            public void onFilterRefresh(Intent data) {
                // Refreshed filters are routed through onActivityResult with RESULT_OK, so they
                // take the same path as filters returned by another activity. The request code 10
                // is not checked there.
                onActivityResult(10, RESULT_OK, data);
            }
        }, maxNoOfHeaders);
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(3);
        setItemSelectedInNavDrawer(drawerItem, false);
        // The network singleton's error builder is shared by all activities, so it is pointed back
        // at this one each time the activity comes to the front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    /**
     * Rows: description, missing and failed counts, severity and approval icon.
     */
    private class PatchListAdapter extends ListViewAdapter<AllPatchData> {
        private final boolean isError;

        /**
         * Page is the activity's pageInfo object itself, so totals parsed later are seen here.
         * PrimaryList, Page, murl and context are base adapter fields that are set directly.
         */
        PatchListAdapter(ArrayList<AllPatchData> patches, boolean isError) {
            PrimaryList = patches;
            Page = pageInfo;
            murl = url;
            context = AllPatchActivity.this;
            this.isError = isError;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // With no rows, every requested position gets the no-data view, carrying the error
            // text when the load failed.
            if (PrimaryList.size() == 0) {
                View noDataView = inflater.inflate(R.layout.no_data_list_view, parent, false);
                if (isError) {
                    ((TextView) noDataView.findViewById(R.id.no_data_text)).setText(getString(R.string.dc_mobileapp_unable_to_fetch_results));
                } else {
                    ((ImageView) noDataView.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(AllPatchActivity.this, R.drawable.nodata_available_icon));
                }
                return noDataView;
            }
            AllPatchData patch = PrimaryList.get(position);
            View rowView = inflater.inflate(R.layout.all_patch_with_install_btn, parent, false);
            ((TextView) rowView.findViewById(R.id.main_text)).setText(patch.patchDescription);
            ((TextView) rowView.findViewById(R.id.missing_title)).setText(R.string.missing);
            ((TextView) rowView.findViewById(R.id.missing_value)).setText(patch.missing);
            ((TextView) rowView.findViewById(R.id.failed_title)).setText(R.string.failed_text);
            ((TextView) rowView.findViewById(R.id.failed_value)).setText(patch.failed);
            ((ImageView) rowView.findViewById(R.id.approval_status)).setImageResource(patch.statusId.imageId);
            Utilities.setSeverity(rowView.findViewById(R.id.severity), patch.severity);
            // Asks for the next page once the row 25 from the end is drawn, and only while
            // position is below the total. With 50 rows loaded and a total of 120, drawing
            // position 25 calls doPagination. With fewer than 25 rows loaded the target is
            // negative, so it never fires.
            if (position < Page.total && position == PrimaryList.size() - 25) {
                doPagination();
            }
            return rowView;
        }
    }
}
