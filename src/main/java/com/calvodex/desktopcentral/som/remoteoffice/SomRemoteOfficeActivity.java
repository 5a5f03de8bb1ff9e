/*
 * Shows the remote office list in the drawer layout, with a search header and pull-to-refresh that
 * both reload through sendMessage. sendMessage requests url with the shared params map. On success
 * it reads paging info, puts the total in the title and rebuilds the adapter through display. On
 * error it shows an empty list flagged as an error so the adapter renders the failure text.
 * Tapping a data row opens the detail pages through SomRemoteOfficeDetailWrapper.
 */
package com.calvodex.desktopcentral.som.remoteoffice;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.SearchLayoutWithoutFilter;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.som.remoteoffice.data.SomRemoteOfficeData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SomRemoteOfficeActivity extends BaseDrawerActivity {

    /**
     * Handed to the search view, which fills it; later refreshes reuse the same map, so an entered
     * search term also applies to pull-to-refresh.
     */
    private HashMap<String, String> params = new HashMap<>();
    private String url="som/remoteoffice";
    private ListView listView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PageInfo pageInfo = new PageInfo();
    private SearchLayoutWithoutFilter searchLayoutWithoutFilter = new SearchLayoutWithoutFilter();

    private void initViews() {
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        progressBar= findViewById(R.id.progress_bar);
        listView=findViewById(R.id.list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
    }

    private void setupListViewHeaders() {
        View view =getLayoutInflater().inflate(R.layout.search_layout_without_filter,listView,false);
        ButterKnife.bind(searchLayoutWithoutFilter, view);
        // Searching filters on the "branch_office_name" key and reissues the request with the
        // updated params.
        searchLayoutWithoutFilter.setSearchView(params, "branch_office_name", () -> sendMessage(url, params), false);
        listView.addHeaderView(view);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            sendMessage(url, params);
            // Clears focus on the search header after a refresh starts.
            if (view.hasFocus()) view.clearFocus();
        });
    }

    public void display(final ArrayList<SomRemoteOfficeData> list, final String url, boolean isError) {
        // A new adapter is built for every response, so paging state is taken from the pageInfo
        // just parsed.
        listView.setAdapter(new SomRemoteOfficeListAdapter(this,list,new SomRemoteOfficeActivity(),pageInfo,url, isError));
        listView.setDividerHeight(1);
        // An empty list shows only the no-data row, which should have no divider line.
        if(list.size()==0) listView.setDividerHeight(0);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The size check makes taps on the no-data row do nothing.
            if(list.size()>0) {
                // The search header takes position 0, so the header count is subtracted to get the
                // list index; tapping the first office at position 1 opens index 0.
                new SomRemoteOfficeDetailWrapper(SomRemoteOfficeActivity.this,list,position-listView.getHeaderViewsCount());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        somCurrentPosition=2;
        titleText.setText(getString(R.string.dc_mobileapp_som_remoteffice_title));
        initViews();
        // Registers this activity to show network error snackbars; onResume repeats it so the
        // activity is registered again after returning from another screen.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        setupListViewHeaders();
        sendMessage(url, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(1);
        // Drawer item 103 is the same value the detail screen receives as
        // navigationDrawerPosition.
        setItemSelectedInNavDrawer(103, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    public void sendMessage(final String url, HashMap<String, String> params)
    {
        // When pull-to-refresh already shows its spinner, the progress bar is not shown on top of
        // it.
        if(!swipeRefreshLayout.isRefreshing())progressBar.setVisibility(ProgressBar.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject json) {
                pageInfo.parseJSON(json);
                // The title carries the total count from the response, for example "(12)" appended
                // to the title.
                titleText.setText(getString(R.string.dc_mobileapp_som_remoteffice_title)+" ("+pageInfo.total+")");
                display(new SomRemoteOfficeData().parseJSON(json), url,false);
                progressBar.setVisibility(ProgressBar.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
            @Override
            public void error(ErrorObject err) {
                progressBar.setVisibility(ProgressBar.GONE);
                // An empty list with the error flag makes the adapter show the unable-to-fetch
                // message instead of the no-data icon.
                display(new ArrayList<>(), url, true);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, "--", "");
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    protected void onCustomerChanged() {
        // Switching customer restarts the activity so the list is fetched for the new customer.
        restartOnCustomerChanged();
    }
}
