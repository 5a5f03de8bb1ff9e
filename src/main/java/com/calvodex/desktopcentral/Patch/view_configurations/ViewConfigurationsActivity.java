/*
 * Hosts the configurations list screen: it fetches pages from the patch/viewconfig endpoint, shows
 * them through the list adapter and opens a detail screen on tap. Search text, filter tags and
 * pull-to-refresh all work through the shared params map and call fetchViewConfigs, which sends
 * the request. Success updates paging info, the list and the title count, while failure shows an
 * error placeholder. The list carries a search header and a filter tag header, so tapped positions
 * are shifted by the header count before use. The launching intent can ask for a deploy-success
 * message.
 */
package com.calvodex.desktopcentral.Patch.view_configurations;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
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
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.view_configurations.data.ViewConfigData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ViewConfigurationsActivity extends BaseDrawerActivity {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    SearchLayout searchLayout = new SearchLayout();
    /**
     * Query parameters shared by search, filters and every request; each fetch sends the current
     * contents.
     */
    HashMap<String, String> params = new HashMap<>();
    PageInfo pageInfo = new PageInfo();
    String url="patch/viewconfig";
    /**
     * resId and res are passed unchanged to every sendRequest call.
     */
    String resId = "--";
    String res = "";
    ArrayList<FilterView> filters;
    FilterTags tags = new FilterTags();
    View filterHeaderView;
    int maxNoOfHeaders = 2;
    /**
     * Set after onResume shows the success message, so later resumes skip it.
     */
    boolean isSnackBarShown = false;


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
        restartOnCustomerChanged();
    }


    /**
     * A new adapter is built for each result set. With no results the divider is removed, so the
     * single placeholder row has no line.
     */
    private void display(final ArrayList<ViewConfigData> configs, String murl, boolean isError) {
        listView.setAdapter(new ViewConfigurationListViewAdapter(this, configs,murl,isError,pageInfo));
        listView.setDividerHeight(1);
        if(configs.size()==0)
            listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header views, so subtracting them gives the data
                // index: with two headers, a tap at position 2 opens item 0. An empty list has
                // only the placeholder row, which opens nothing. The list is put in dataHolder
                // because the wrapper reads it there.
                if (configs.size()>0) {
                    ((DCApplication) getApplicationContext()).dataHolder = configs;
                    new ViewConfigDetailWrapper(position-listView.getHeaderViewsCount(), ViewConfigurationsActivity.this);
                }
            }
        });

    }

    private void sendMessage(final String url, HashMap params) {
        final ViewConfigData parser = new ViewConfigData();
        // Pull-to-refresh shows its own spinner, so the progress bar appears only for other
        // fetches.
        if(!swipeRefreshLayout.isRefreshing()){
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // Page info is parsed before display and the title so both see the new total; the
                // title becomes the screen name followed by the total in brackets.
                pageInfo.parseJSON(response);

                display(parser.ParseJSON(response), url,false);
                titleText.setText(getString(com.calvodex.desktopcentral.R.string.dc_common_view_configurations)+"("+pageInfo.total+")");
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // A failure shows an empty list flagged as an error, which gives the
                // unable-to-fetch placeholder; both paths stop both spinners.
                display(new ArrayList<ViewConfigData>(), url,true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, resId, res);
    }

    private void showSnackBar(){
        if(!isSnackBarShown) {
            NetworkConnection.getInstance(this).errorMessageBuilder.snackBarBuilder(ErrorObject.PATCHES_DEPLOY_SUCCESS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled is taken to carry the chosen filters under "filterTags",
        // so data must then be non-null; onFilterRefresh also arrives here with RESULT_OK.
        if (resultCode != RESULT_CANCELED){
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The snackbar target and patchCurrentPosition are set before super.onCreate runs.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        patchCurrentPosition = 5;
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        // Binding must follow the inflation into frameLayout, or the bound views would not exist
        // yet.
        ButterKnife.bind(this);
        titleText.setText(com.calvodex.desktopcentral.R.string.dc_common_view_configurations);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        View headerView = (View) getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, headerView);
        // Search text goes into params under collection_name, and each search refetches; 306 is
        // this screen's drawer item id.
        searchLayout.setSearchView(params, "collection_name", new SearchDelegate() {
            @Override
            public void doSearchFunction() {
                fetchViewConfigs(ViewConfigurationsActivity.this, url, params);
            }
        }, 306);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchViewConfigs(ViewConfigurationsActivity.this, url, params);
            }
        });

        filters = new ArrayList<>();
        // The type filter starts selected at display value index 1; the status filter starts
        // unselected (-1 and an empty value).
        filters.add(new FilterView(Enums.Filters.VIEW_CONFIG_TYPE, true, 1, Enums.Filters.VIEW_CONFIG_TYPE.filterModel.displayValues[1]));
        filters.add(new FilterView(Enums.Filters.VIEW_CONFIG_STATUS, false, -1, ""));
        searchLayout.filterViews = filters;
        // The search header is added first, then setFilters applies the default filters and
        // handles the tag header. No fetch starts directly in onCreate; loads come from the
        // filter, search and refresh callbacks.
        listView.addHeaderView(headerView);

        filterHeaderView = (View) getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        setFilters(filters);

        if(getIntent().getExtras()!=null && getIntent().getBooleanExtra("show_patch_config_deployed_success",false)) {
            showSnackBar();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(3);
        setItemSelectedInNavDrawer(306L, false);
        // NetworkConnection is a shared instance, so the snackbar target is registered again each
        // time this screen comes back to the front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        if(getIntent().getExtras()!=null && getIntent().getBooleanExtra("show_patch_config_deployed_success",false)) {
            showSnackBar();
            isSnackBarShown = true;
        }
    }

    /**
     * Package-level entry points that forward to the private display and sendMessage.
     */
    static void displayViewConfigs(ViewConfigurationsActivity viewConfigurationsActivity, ArrayList<ViewConfigData> dataArray, String murl, boolean isError) {
        viewConfigurationsActivity.display(dataArray, murl,isError);
    }

    static void fetchViewConfigs(ViewConfigurationsActivity viewConfigurationsActivity, String url, HashMap params) {
        viewConfigurationsActivity.sendMessage(url,params);
    }

    public void setFilters(ArrayList<FilterView> filterTags) {
        // ApplyFilter receives params, the list and the tag header. Its apply callback refetches
        // with params, and its refresh callback sends new tags back through onActivityResult.
        new ApplyFilter().applyFilter(this, searchLayout, filterTags, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                fetchViewConfigs(ViewConfigurationsActivity.this, url,params);
            }

            @Override
            public void onFilterRefresh(Intent data) {
                onActivityResult(10, RESULT_OK, data);
            }
        }, maxNoOfHeaders);
    }
}
