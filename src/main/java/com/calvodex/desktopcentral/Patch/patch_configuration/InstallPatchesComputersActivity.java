/*
 * Lets the user pick target computers for a patch install from a paged, searchable, filterable
 * list and returns their resource ids. onCreate builds the search, filter and total headers, adds
 * the platform filter from the launching intent, and requests the first page. Each response
 * rebuilds the adapter and clears the selection. Search, pull-to-refresh and filter changes all
 * mutate the shared params map and request again. The Done button is enabled only while the
 * selection count is positive, and it returns the selected ids as "resids" with RESULT_OK.
 */
package com.calvodex.desktopcentral.Patch.patch_configuration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Lets the user select the target systems for a patch installation
 * <p>
 * Patches Feature
 */


public class InstallPatchesComputersActivity extends BaseDrawerActivity {


    /************************************ Class Members *************************************/
    ListView listView;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    String url = "patch/allsystems";
    /**
     * Shared query parameters: the search box, filters and platform filter all write into this
     * map, and each request sends its current contents.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Filled from every successful response and handed to the adapter; its total is shown in the
     * total header.
     */
    PageInfo pageInfo = new PageInfo();
    String resId = "--";
    String res = "";
    /**
     * Passed to ApplyFilter in setFilters.
     */
    int maxNoOfHeaders=3;

    /************************************ Sub Views *************************************/

    SearchLayout searchLayout = new SearchLayout();
    View filterHeaderView;
    FilterTags tags = new FilterTags();
    ArrayList<FilterView> filters;
    Button doneBtn;
    InstallPatchesComputersListViewAdapter adapter;
    View totalView;
    int totalCount;
    /**
     * Selected resource ids; as a set, the same computer is counted once even if it appears again.
     */
    public HashSet<String> resids = new HashSet<>();
    private TextView totalValue;


    /**
     * Replaces the adapter and discards any previous selection, so a new page, search or filter
     * always starts from zero selected computers.
     */
    private void display(ArrayList<AllSystemsData> models, String url, boolean retry) {

        adapter = new InstallPatchesComputersListViewAdapter(
                this,
                models,
                url,
                retry,
                pageInfo
        );
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);

        // An empty list also hides the divider, which covers the error path that passes an empty
        // list.
        if (models.size() == 0) {
            listView.setDividerHeight(0);
        }
        resids = new HashSet<>();
        totalCount = 0;
        updateSelectedComputersText(0);


        // Tapping a row toggles its checkbox and keeps resids and totalCount in step with it.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            if (models.size() > 0) {

                // Positions include header views, so they are shifted before indexing; with the
                // search and total headers added, position 2 maps to model 0.
                if (models.size() > (i - listView.getHeaderViewsCount())) {

                    if (models.get(i - listView.getHeaderViewsCount()).isCheckBoxSelected) {
                        models.get(i - listView.getHeaderViewsCount()).isCheckBoxSelected = false;
                        resids.remove(models.get(i - listView.getHeaderViewsCount()).resourceId);
                        adapter.notifyDataSetChanged();
                        totalCount--;

                    } else {
                        models.get(i - listView.getHeaderViewsCount()).isCheckBoxSelected = true;
                        resids.add(models.get(i - listView.getHeaderViewsCount()).resourceId);
                        adapter.notifyDataSetChanged();
                        totalCount++;

                    }
                }
            }

            // Runs after every tap, so the button label and enabled state always follow
            // totalCount.
            updateSelectedComputersText(totalCount);

        });

    }

    /**
     * Issues one request for the given url and params and routes the result into display.
     */
    private void sendMessage(String url, HashMap<String, String> params) {
        // During pull-to-refresh the swipe spinner is already visible, so the progress bar is
        // shown only for other requests.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        AllSystemsData model = new AllSystemsData();
        API api = new API() {
            @Override
            public void success(JSONObject response) {
                // Page info is parsed before display so the new adapter and the total header use
                // this response's paging data.
                pageInfo.parseJSON(response);
                totalValue.setText(String.valueOf(pageInfo.total));
                display(model.parseJSON(response), url, false);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject error) {
                // On failure an empty list is shown with retry enabled, and both loading
                // indicators are cleared as on success.
                display(new ArrayList<AllSystemsData>(), url, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        NetworkConnection.getInstance(this).sendRequest(api, url, params, resId, res);
    }


    private void setUpListViewHeaders() {
        View searchView = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchView);
        searchLayout.setSearchView(params, "resource_name", () -> sendMessage(url, params), 303);
        // A refresh clears the selection count before requesting again; display then also resets
        // resids when the new data arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            totalCount = 0;
            updateSelectedComputersText(0);
            sendMessage(url, params);
        });
        Utilities.resolveSwipeAndListScroll(listView,swipeRefreshLayout);


        filters = new ArrayList<>();
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        searchLayout.filterViews = filters;
        // Header views are added non-selectable, so taps on them are not handled as list-item
        // clicks.
        listView.addHeaderView(searchView, null, false);
        // Inflated and bound here, but only passed on to ApplyFilter when filters are applied.
        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);


        totalView = getLayoutInflater().inflate(R.layout.patch_config_total_header, listView, false);
        totalValue = totalView.findViewById(R.id.total_value);
        listView.addHeaderView(totalView, null, false);

    }

    /**
     * A count of zero or less shows a plain, disabled, grey Done button; a positive count shows it
     * in the label and enables the blue button, for example "Done (3)".
     */
    private void updateSelectedComputersText(int totalCount) {
        if (totalCount <= 0) {
            doneBtn.setText(getString(R.string.dc_mobileapp_common_done));
            doneBtn.setEnabled(false);
            doneBtn.setBackground(getDrawable(R.drawable.grey_bg_btn_10dp));
        } else {
            doneBtn.setText("Done (" + totalCount + ")");
            doneBtn.setEnabled(true);
            doneBtn.setBackground(getDrawable(R.drawable.blue_bg_button_10dp));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code but RESULT_CANCELED is read as a new list of "filterTags".
        if (resultCode != RESULT_CANCELED) {
            // The chosen filters come back as a serializable list under "filterTags" and are
            // applied through setFilters.
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
        }
    }

    /*********************************** Methods****************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /********************************Layout Inflation************************************/
        getLayoutInflater().inflate(R.layout.patch_config_systems_layout, this.frameLayout);

        /********************************Network Code******************************************/
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

        /*********************************Injecting dependencies*******************************/
        ButterKnife.bind(this);

        /*********************************UI Component Initialization**************************/
        listView = findViewById(R.id.list);
        progressBar = findViewById(R.id.progress_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        doneBtn = findViewById(R.id.doneBtn);

        /*********************************Toolbar Initialization**************************/
        titleText.setText(R.string.define_target);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        /********************************List view header******************************/

        setUpListViewHeaders();

        // Returns the current set of selected resource ids to the caller and closes the screen.
        doneBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("resids", resids);
            setResult(RESULT_OK, intent);
            finish();
        });


        // The caller's "platform" extra becomes the platformfilter parameter on every later
        // request.
        if (getIntent() != null) {
            params.put("platformfilter", getIntent().getStringExtra("platform"));
        }
        sendMessage(url, params);

    }

    /**
     * Sets the filter to the Activity
     *
     * @param listFilters: list of filters
     */
    public void setFilters(ArrayList<FilterView> listFilters) {
        // ApplyFilter updates params, the tag header and the search layout from the list. It calls
        // back to reload the data or to reapply refreshed tags.
        ApplyFilter applyFilter = new ApplyFilter();
        applyFilter.applyFilter(this,
                searchLayout,
                listFilters,
                params,
                listView,
                tags,
                filterHeaderView,
                new ApplyFilterListener() {
                    @Override
                    public void onApplyFilter() {
                        sendMessage(url, params);
                    }

                    @Override
                    public void onFilterRefresh(Intent data) {
                        // Routing refreshed tags through onActivityResult with RESULT_OK passes
                        // its cancel check and calls setFilters again with the new list.
                        onActivityResult(10, RESULT_OK, data);
                    }
                }, maxNoOfHeaders);

        // Filtering changes the listed computers, so the selection count is reset right away,
        // before the reload arrives.
        totalCount = 0;
        updateSelectedComputersText(0);
    }

    @Override
    protected void onCustomerChanged() {
        // A customer change restarts the screen, which drops the current list and selection.
        restartOnCustomerChanged();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected boolean shouldVoiceFabBeVisible() {
        return false;
    }
}
