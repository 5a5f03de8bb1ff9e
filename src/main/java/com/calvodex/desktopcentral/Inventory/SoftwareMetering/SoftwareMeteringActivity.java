/*
 * Shows the software metering summary from "inventory/swmeteringsummary" as a list, with a search
 * box as the list header and pull-to-refresh. onCreate builds the views, wires the search, focus,
 * scroll and refresh listeners, and sends the first request with no filter. sendMessage and
 * refreshMessage both go through the NetworkConnection singleton. On success they parse paging
 * data into the shared page, clear isErrorBoolean and hand the parsed rows to Display, which sets
 * a new adapter. On error they set the flag and display an empty list, while searchParams carries
 * the latest search criteria into later reloads and refreshes.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SoftwareMeteringActivity<T extends Serializable> extends BaseDrawerActivity {


    ProgressBar progressBar;
    ListView listView;
    ImageButton imageButton;
    SearchView searchView;
    View searchLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays empty, so the first request in onCreate carries no search filter.
     */
    HashMap<String, String> dummy = new HashMap<>();
    /**
     * Rewritten on every keystroke, then reused when focus is lost and when the list is refreshed.
     */
    HashMap<String, String> searchParams;
    String resId = "--";
    String res = "";
    String URL = "inventory/swmeteringsummary";
    /**
     * Overwritten by each successful response before Display runs, so the adapter and the title
     * count always see the latest paging data.
     */
    PageInfo page = new PageInfo();
    /**
     * Starts true and is cleared only by a successful response; its current value is passed to
     * each new adapter.
     */
    Boolean isErrorBoolean = true;

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a fresh adapter on every call instead of updating the old one, so callers must set
     * page and isErrorBoolean before calling.
     */
    public void Display(ArrayList softwareInfoArrayList, String URL) {

        ListView listView = this.listView;

        listView.setDividerHeight(1);

        // An empty result, such as the empty list passed after an error, gets no divider lines.
        if (softwareInfoArrayList.size() == 0) {
            listView.setDividerHeight(0);
        }

        SoftwareMeteringListView softwareListView = new SoftwareMeteringListView(this, softwareInfoArrayList, new SoftwareMeteringComputerActivity<T>(), page, URL,isErrorBoolean);
        listView.setAdapter(softwareListView);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeated in onResume, because the singleton shows its error snackbars on whichever
        // activity registered last.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        inventoryCurrentPosition = 6;
        searchParams = new HashMap<>();

        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);

        if (!Utilities.isTablet(getResources())) {
            // Converts a 25dp right margin on the title to pixels, giving 50 px on a screen with
            // density 2.0.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            titleParams.setMargins(0, 0, size, 0);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        listView = (ListView) findViewById(R.id.list);

        titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE_METERING));

        // Inflated against the list without attaching it, so it gets list layout params; it is
        // added as the header further down.
        searchLayout = getLayoutInflater().inflate(R.layout.search_layout_without_filter, listView, false);


        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        // The inner text field of the AppCompat SearchView; the focus listener below needs it.
        final EditText searchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String applicationName) {

                // The request gets its own copy, so later keystrokes that change searchParams
                // cannot alter what was sent.
                HashMap postData = new HashMap();

                searchParams.put("searchtype", "definition_name");
                searchParams.put("searchcolumn", "definition_name");
                searchParams.put("searchvalue", applicationName);
                postData.putAll(searchParams);

                sendMessage(URL, postData);

                searchView.clearFocus();

                return true;
            }

            // Only records the text and sends nothing; returning false leaves the SearchView's
            // default handling in place.
            @Override
            public boolean onQueryTextChange(String newText) {

                searchParams.put("searchtype", "definition_name");
                searchParams.put("searchcolumn", "definition_name");
                searchParams.put("searchvalue", newText);

                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // If focus moves from the text field to the SearchView itself, it is handed back
                // to the field.
                if (b == false) {
                    if (searchView.hasFocus() == true) {
                        searchEditText.requestFocus();

                    }

                    // A cleared query reloads using searchParams; after the user deletes "abc",
                    // searchvalue is already "" from onQueryTextChange.
                    if (searchView.hasFocus() == false &&
                            searchView.getQuery().toString().equals("")) {
                        sendMessage(URL, searchParams);


                    }
                }
            }
        });

        // The search box sits at list position 0, ahead of every data row.
        listView.addHeaderView(searchLayout);
        sendMessage(URL, dummy);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (listView.getChildAt(0) == null) {
                    return;
                }
                // Pull-to-refresh is only allowed while the list is scrolled to the very top
                swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Copies the current search so the refreshed list keeps the same filter.
                HashMap file = new HashMap();
                file.putAll(searchParams);
                refreshMessage(file);
                if (searchView.hasFocus() == true) {
                    searchView.clearFocus();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(207L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

    }

    /**
     * Unlike sendMessage, this shows no progress bar, always uses the summary URL, and stops the
     * swipe spinner whether the request succeeds or fails.
     */
    public void refreshMessage(HashMap file) {
        final SoftwareMeteringData software = new SoftwareMeteringData();
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        networkConnection.sendRequest(new API() {

            @Override
            public void success(JSONObject jsonObject) {
                // Parsed before Display because the new adapter is built with page.
                page.parseJSON(jsonObject);
                isErrorBoolean = false;
                Display(software.ParseJSON(jsonObject), "inventory/swmeteringsummary");
                // The title gets the total in parentheses; a total of 42 shows as the title
                // followed by "(42)".
                titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE_METERING) + " (" + page.total + ")");
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                // The empty list clears the old rows and the dividers; the title keeps the last
                // successful count.
                ArrayList<SoftwareMeteringData> dummy = new ArrayList<>();
                Display(dummy, "inventory/swmeteringsummary");
                swipeRefreshLayout.setRefreshing(false);
            }
        }, "inventory/swmeteringsummary", file, resId, res);

    }

    /**
     * Shows the progress bar until the response arrives; on error the title is left unchanged.
     */
    public void sendMessage(String URL, HashMap<String, String> file) {

        progressBar.setVisibility(View.VISIBLE);
        final SoftwareMeteringData software = new SoftwareMeteringData();


        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        networkConnection.sendRequest(new API() {

            @Override
            public void success(JSONObject jsonObject) {
                page.parseJSON(jsonObject);
                isErrorBoolean = false;
                Display(software.ParseJSON(jsonObject), URL);
                progressBar.setVisibility(View.GONE);
                titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE_METERING) + " (" + page.total + ")");
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList<SoftwareMeteringData> dummy = new ArrayList<>();
                Display(dummy, URL);
            }
        }, URL, file, resId, res);

    }


    @Override
    protected void onCustomerChanged() {
        // Restarts the screen so its data is loaded again after the customer changes.
        restartOnCustomerChanged();
    }

}
