/*
 * Shows the computers that have one software item installed, loaded from "inventory/computers"
 * with the software id as resId and "swid" as res. onCreate builds two list headers and issues a
 * first request with no parameters: a search box first, then a strip of filter tags. Search
 * submit, results from SoftwareComputerFilterLayout, tag taps and swipe refresh then rebuild the
 * request through sendMessage or refreshMessage. searchParams is shared by the search and filter
 * paths, so a filter request also carries the current search text, and a search request carries
 * the current filters. Each response is parsed into a fresh SoftwareComputerData and passed
 * through showList to Display, which installs a new adapter; the title shows the software name and
 * page.total.
 */
package com.calvodex.desktopcentral.Inventory.Software;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareComputerData;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;
import com.calvodex.desktopcentral.Inventory.Software.SoftwareFilter.SoftwareComputerFilterLayout;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SoftwareComputerActivity<T extends Serializable> extends BaseDrawerActivity {

    /**
     * Static, so it outlives this instance: onCreate only overwrites it when the intent carries
     * "SoftwareDetail", and otherwise the previous screen's software is reused.
     */
    static SoftwareData softwareData;
    /**
     * Holds the search and filter keys together and is never cleared here, so each key keeps its
     * last value across requests until it is overwritten.
     */
    HashMap<String, String> searchParams = new HashMap<String, String>();
    /**
     * Always empty; it is used for the first load, so that request has no search or filter keys.
     */
    HashMap<String, String> dummy = new HashMap<String, String>();
    /**
     * resId stays "--" until softwareData supplies an id; res is sent unchanged with every
     * request.
     */
    String resId = "--", res = "swid";
    SoftwareComputerData softwareComputerData = new SoftwareComputerData();
    String URL = "inventory/computers";
    PageInfo page = new PageInfo();
    SearchView searchView;
    SwipeRefreshLayout swipeRefreshLayout;
    View filterView, searchLayout;
    /**
     * counter is the number of filter tags currently shown; filterCount comes from the filter
     * screen's result, with 2 as the default.
     */
    int counter, filterCount;
    /**
     * Six tag views, but the sixth is hidden in onCreate; placeholder keeps the raw text of the
     * five visible tags by position, so a tap can find its filter again.
     */
    TextView tags[] = new TextView[6];
    String placeholder[] = new String[5];
    /**
     * Passed to the adapter so an empty error result can be told apart from an empty success; it
     * is null until the first response arrives.
     */
    Boolean isErrorBoolean;
    ArrayList filterTags;
    ImageButton imageButton;
    ProgressBar progressBar;
    ListView listView;
    public SoftwareComputerActivity() {
        super();
    }

    /**
     * Replaces the whole adapter on every response rather than updating it; a zero divider height
     * on an empty list hides the lone separator line.
     */
    private void Display(ArrayList list, String url) {

        listView.setDividerHeight(1);

        if (list.size() == 0)
            listView.setDividerHeight(0);

        listView.setAdapter(new SoftwareComputerListView(this, list, softwareData, page, url, isErrorBoolean));
    }

    /**
     * Reads filterTags by position, so that list needs at least five entries: domain, branch
     * office, custom group, live status and OS compatibility. The last two are converted by
     * Utilities before sending, and the request gets a copy of searchParams, including any search
     * text.
     */
    public void applyFilter() {

        HashMap<String, String> filters = new HashMap<String, String>();

        searchParams.put("domainfilter", filterTags.get(0).toString());
        searchParams.put("branchofficefilter", filterTags.get(1).toString());
        searchParams.put("customgroupfilter", filterTags.get(2).toString());
        searchParams.put("livestatusfilter", new Utilities().LiveStatusFilterConvertor(filterTags.get(3).toString()));
        searchParams.put("oscompatibilityfilter", new Utilities().OsCompatibilityFilterConvertor(filterTags.get(4).toString()));

        filters.putAll(searchParams);
        sendMessage(URL, filters, resId, res);
    }

    /**
     * Packs the non-empty filters to the front of the tag views. For example, with filterTags ["",
     * "BO1", "", "Up", ""], tags[0] shows "BO1" and tags[1] shows "Up", and counter becomes 2.
     * Views from counter upward are then blanked and disabled, the filter header is removed when
     * no tag remains, and the request is reissued.
     */
    public void doThis() {

        placeholder = new String[5];
        counter = 0;

        for (int i = 0; i < filterTags.size(); i++) {
            if (!"".equals(filterTags.get(i))) {
                tags[counter].setBackgroundResource(R.drawable.custom_text_box);

                tags[counter].setText(new Utilities().CancelButtonForFilter((String) filterTags.get(i)), TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);

                // Stores the unconverted text, because filterReload matches on it with contains.
                placeholder[counter] = (String) filterTags.get(i);
                counter++;
            }
        }

        for (int i = counter; i < filterTags.size(); i++) {
            tags[i].setText("");
            tags[i].setEnabled(false);
            tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        if (counter == 0) {
            listView.removeHeaderView(filterView);
        }

        applyFilter();
    }

    /**
     * Clears every filter slot whose text contains the tapped tag's text. It also resets that
     * slot's static spinner position in the filter screen to 0, so the next time that screen opens
     * the filter shows as unselected.
     */
    public void filterReload(String value) {

        for (int i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().contains(value)) {
                filterTags.set(i, "");
                SoftwareComputerFilterLayout.spinnerPosition[i] = 0;
            }
        }

        doThis();
    }

    /**
     * requestCode is not checked. A null data keeps the previous filterTags, and nothing runs
     * until a filter result has arrived at least once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            filterTags = (ArrayList) data.getSerializableExtra("filterTags");
            filterCount = data.getIntExtra("filterCount", 2);
        }

        // The search header is always header 0, so a count below 2 means the filter header is
        // missing. When filterCount differs from the list size, the filter header is added after
        // doThis; when the two are equal, it is removed.
        if (filterTags != null && filterCount != filterTags.size()) {
            listView.setSelection(1);
            doThis();
            if (listView.getHeaderViewsCount() < 2) {
                listView.addHeaderView(filterView);
            }
        } else if (filterTags != null) {
            doThis();
            if (listView.getHeaderViewsCount() == 2) {
                listView.removeHeaderView(filterView);
            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The network singleton reports errors as a snackbar on the registered activity, so this
        // screen registers itself before it sends any request.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.custom_list_layout,frameLayout);
        inventoryCurrentPosition = 3;

        // Only a present extra replaces the static value.
        if(this.getIntent().getSerializableExtra("SoftwareDetail") != null)
            softwareData = (SoftwareData)this.getIntent().getSerializableExtra("SoftwareDetail");

        // Without an id, resId keeps "--", and the first request still goes out with it.
        if (softwareData != null && softwareData.SoftwareId != null) {
            resId = softwareData.SoftwareId;
        }

        setSupportActionBar(toolbar);
        titleText.setSelected(true);
        listView = (ListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchLayout = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = (ImageButton) searchLayout.findViewById(R.id.imageButton);

        searchView.setIconifiedByDefault(false);
        final EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);

        // Typing only updates searchParams and sends nothing; the text is used by the next submit,
        // filter change or refresh. Returning false leaves the default handling to SearchView.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                searchParams.put("searchtype", "resource_name");
                searchParams.put("searchcolumn", "resource_name");
                searchParams.put("searchvalue", newText);

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                HashMap<String, String> filters = new HashMap<String, String>();

                searchParams.put("searchtype", "resource_name");
                searchParams.put("searchcolumn", "resource_name");
                searchParams.put("searchvalue", query);

                filters.putAll(searchParams);

                // Reloads the id from softwareData because resId is also written by
                // refreshMessage.
                resId = softwareData.SoftwareId;
                sendMessage(URL, filters, resId, res);

                searchView.clearFocus();

                return true;
            }
        });

        // If the SearchView still has focus, focus is pushed back to the text field. Once focus
        // has fully left and the query is empty, the list is reloaded with the live searchParams,
        // whose "searchvalue" is by then "" from onQueryTextChange.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (searchView.hasFocus())
                        searchEditText.requestFocus();

                    if (!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                        sendMessage(URL, searchParams, resId, res);
                    }

                }
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SoftwareComputerFilterLayout.class);
                // The result comes back through onActivityResult, which ignores this request code.
                startActivityForResult(intent, 10);
            }
        });

        // Added first, so the header-count checks in onActivityResult can rely on the search
        // header sitting at index 0.
        listView.addHeaderView(searchLayout);

        // Resets the filter screen's static selections, because a selection left by an earlier
        // instance would not match this screen's empty filterTags.
        for (int i = 0; i < SoftwareComputerFilterLayout.spinnerPosition.length; i++) {
            SoftwareComputerFilterLayout.spinnerPosition[i] = 0;
        }

        //adding filter
        filterView = getLayoutInflater().inflate(R.layout.filter_tag_layout, listView, false);
        tags[0] = (TextView) filterView.findViewById(R.id.filter_tag1);
        tags[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[0]);
            }
        });

        tags[1] = (TextView) filterView.findViewById(R.id.filter_tag2);
        tags[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[1]);
            }
        });

        tags[2] = (TextView) filterView.findViewById(R.id.filter_tag3);
        tags[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[2]);
            }
        });

        tags[3] = (TextView) filterView.findViewById(R.id.filter_tag4);
        tags[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[3]);
            }
        });

        tags[4] = (TextView) filterView.findViewById(R.id.filter_tag5);
        tags[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[4]);
            }
        });

        tags[5] = (TextView) filterView.findViewById(R.id.filter_tag6);
        tags[5].setVisibility(View.GONE);

        // The first load sends the empty map, so any search or filter text left in searchParams is
        // not applied to it.
        sendMessage(URL, dummy, resId, res);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Pull-to-refresh is enabled only when the first row sits exactly at the top, so a
                // pull-down mid-list scrolls instead. The null check covers a list that has no
                // child views yet.
                if (listView.getChildAt(0) != null) {
                    boolean enable = listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0;
                    swipeRefreshLayout.setEnabled(enable);
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMessage();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.software_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_button) {
            // Every menu item returns true, but only menu_button opens the software detail view.
            new SoftwareDetailWrapper(this, softwareData);
        }
    return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(204L, false);
        // Registers again on return, because another screen may have registered itself while this
        // one was hidden.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        // Closes the screen instead of reloading it, so no list loaded for the earlier customer
        // stays visible.
        finish();
    }

    /**
     * Differs from sendMessage: the progress bar is not shown, current searchParams are always
     * used, and the swipe spinner is stopped on success and on error.
     */
    public void refreshMessage() {

        // Resets both fields because sendMessage callers may have used other values; resId is read
        // from softwareData again.
        URL = "inventory/computers";
        resId = softwareData.SoftwareId;

        // A fresh parser object per request, so rows from an earlier response do not end up in
        // this result.
        softwareComputerData = new SoftwareComputerData();

        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void error(ErrorObject obj) {

                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // The error path shows an empty list with the error flag set, and the adapter uses
                // that flag to show the error state.
                isErrorBoolean = true;

                ArrayList list = new ArrayList();

                showList(SoftwareComputerActivity.this, list, URL);
            }

            @Override
            public void success(JSONObject response) {

                page.parseJSON(response);
                isErrorBoolean = false;
                showList(SoftwareComputerActivity.this, softwareComputerData.ParseJSON(response), URL);
                swipeRefreshLayout.setRefreshing(false);
                // For example, a software named "Foo" with 42 matching computers gives the title
                // "Foo (42)".
                titleText.setText(softwareData.DisplayName + " (" + page.total + ")");
                progressBar.setVisibility(View.GONE);
            }
        }, URL, searchParams, resId, res);
    }

    /**
     * The URL and searchParams parameters hide the fields of the same name; the callbacks pass the
     * parameter URL on to the adapter. Unlike refreshMessage, this method shows the progress bar
     * and does not touch the swipe spinner.
     */
    public void sendMessage(final String URL, HashMap<String, String> searchParams, String id, String res) {

        progressBar.setVisibility(View.VISIBLE);

        softwareComputerData = new SoftwareComputerData();

        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void error(ErrorObject obj) {

                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;

                ArrayList list = new ArrayList();

                showList(SoftwareComputerActivity.this, list, URL);
            }

            @Override
            public void success(JSONObject response) {

                page.parseJSON(response);
                isErrorBoolean = false;
                progressBar.setVisibility(View.GONE);
                showList(SoftwareComputerActivity.this, softwareComputerData.ParseJSON(response), URL);
                titleText.setText(softwareData.DisplayName + " (" + page.total + ")");
            }
        }, URL, searchParams, id, res);
    }

    /**
     * Sends the parsed rows to the given activity's Display; both request callbacks call it.
     */
    static void showList(SoftwareComputerActivity obj, ArrayList list, String URL) {
        obj.Display(list, URL);
    }
}
