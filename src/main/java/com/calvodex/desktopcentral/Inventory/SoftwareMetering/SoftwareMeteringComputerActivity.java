/*
 * Shows the computers that fall under one software metering rule, loaded from the
 * "inventory/computers" endpoint with the rule's app definition id sent as the "swmeruleid"
 * resource. onCreate builds the toolbar, a search header and a filter-tag header, then makes the
 * first request with an empty parameter map. Search, the filter screen's result, filter-tag taps
 * and swipe-to-refresh all write into the shared searchParams map and send it, or a copy of it,
 * through sendMessage or refreshMessage. Each response fills page and is parsed into rows, and
 * Display wraps them in a new SoftwareMeteringComputerListView adapter. softwareMeteringData is
 * static, so every instance shares the last rule set, and an intent without "SoftwareDetail" keeps
 * it.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringComputerData;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringData;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.SoftwareMeteringFilter.SoftwareMeteringComputerFilterLayout;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SoftwareMeteringComputerActivity <T extends Serializable> extends BaseDrawerActivity {

    View searchLayout, filterView;
    SearchView searchView;
    SoftwareMeteringComputerData computerData;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    ProgressBar progressBar;
    ImageButton imageButton;
    /**
     * Request parameters that build up over time: the three search keys and the three filter keys
     * stay in this map, so a later search, filter or refresh request carries all of them together.
     */
    HashMap<String, String> searchParams = new HashMap<>();
    /**
     * Always empty; used only for the first, unfiltered load in onCreate.
     */
    HashMap<String, String> dummy = new HashMap<>();
    /**
     * Stays "--" until onCreate finds a rule id in softwareMeteringData.
     */
    String resId = "--";
    String res = "swmeruleid";
    String URL = "inventory/computers";
    PageInfo page = new PageInfo();
    ArrayList<String> filterTags;
    static SoftwareMeteringData softwareMeteringData = new SoftwareMeteringData();
    int filterCount;
    /**
     * Six tag views from the filter header; only the first three are shown and clickable.
     */
    TextView[] tags = new TextView[6];
    Boolean isError = false;
    /**
     * Holds the filter value shown in each filled tag slot, in the same order, so a tag tap can
     * tell filterReload which value to clear.
     */
    String[] placeholder = new String[4];
    int counter;


    /**
     * The divider height drops to 0 for an empty list, which is also what both error paths pass
     * in. A new adapter is built on every call, and it gets the current page, URL and isError as
     * well as the rows.
     */
    private void Display(ArrayList<SoftwareMeteringComputerData> list, String URL) {
        listView.setDividerHeight(1);
        if (list.size() == 0) {
            listView.setDividerHeight(0);
        }
        listView.setAdapter(new SoftwareMeteringComputerListView(this, list, softwareMeteringData, page, URL, isError));
    }

    /**
     * Filter positions are fixed: index 0 is the domain filter, 1 the branch office filter and 2
     * the custom group filter, so filterTags must hold at least three entries. An empty entry is
     * still sent, as an empty value.
     */
    public void applyFilter() {
        HashMap<String, String> filterTag = new HashMap<>();
        searchParams.put("domainfilter", filterTags.get(0).toString());
        searchParams.put("branchofficefilter", filterTags.get(1).toString());
        searchParams.put("customgroupfilter", filterTags.get(2).toString());
        filterTag.putAll(searchParams);
        sendMessage(URL, filterTag, resId, res);
    }

    /**
     * Packs the non-empty filter values into the leading tag slots, clears the slots after them
     * and resends the request. Example: filterTags ["D1", "", "G1"] sets tags[0] to "D1" and
     * tags[1] to "G1", with placeholder holding the same two values; counter ends at 2, so the
     * second loop blanks only tags[2].
     */
    public void doThis() {
        placeholder = new String[4];
        counter = 0;
        for (int i = 0; i < filterTags.size(); i++) {
            if (!"".equals(filterTags.get(i))) {
                tags[counter].setBackgroundResource(R.drawable.custom_text_box);
                tags[counter].setText(new Utilities().CancelButtonForFilter(filterTags.get(i)), TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);
                placeholder[counter] = filterTags.get(i);
                counter++;
            }
        }
        for (int i = counter; i < filterTags.size(); i++) {
            tags[i].setText("");
            tags[i].setEnabled(false);
            tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // With no filter left, the tag header is taken off the list.
        if (counter == 0) {
            listView.removeHeaderView(filterView);
        }
        applyFilter();
    }

   /**
    * Clears every filterTags entry whose text contains msg and resets the filter screen's spinner
    * at that index to 0, so the filter screen reopens without it, then redraws the tags and
    * reloads.
    */
   public void filterReload(String msg){
        for (int i=0 ; i < filterTags.size(); i++){
            if(filterTags.get(i).toString().contains(msg)){
                filterTags.set(i,"");
                SoftwareMeteringComputerFilterLayout.spinnerPosition[i] = 0;
            }
        }
        doThis();
    }

    /**
     * The request code is not checked. A returned intent replaces filterTags and filterCount, with
     * filterCount falling back to 2; with a null intent, the previous filterTags are redrawn and
     * resent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(intent != null){
            filterTags =  (ArrayList<String>) intent.getSerializableExtra("filterTags");
            filterCount = intent.getIntExtra("filterCount", 2);

        }
        if(filterTags != null){
            // The search header is always the first header, so fewer than 2 headers means the tag
            // header is not attached yet and equal to 2 means it is.
            if (filterCount != filterTags.size()) {
                listView.setSelection(1);
                doThis();
                if (listView.getHeaderViewsCount() < 2) {
                    listView.addHeaderView(filterView);
                }
            } else {
                doThis();
                if(listView.getHeaderViewsCount() == 2){
                    listView.removeHeaderView(filterView);
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets this activity as the place where network error snackbars are shown; onResume does
        // it again when the screen comes back.
        NetworkConnection.getInstance(SoftwareMeteringComputerActivity.this).errorMessageBuilder.setDisplaySnackBarActivity(this);

        // Inflates the list layout into the frameLayout supplied by BaseDrawerActivity.
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);

        progressBar  = (ProgressBar)findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.list);

        // A rule passed in the intent replaces the shared static one.
        if(getIntent().getSerializableExtra("SoftwareDetail") != null){
            softwareMeteringData = (SoftwareMeteringData) getIntent().getSerializableExtra("SoftwareDetail");
        }

        if(softwareMeteringData != null){

            if(softwareMeteringData.RulesSummaryAppDefinitionId != null) {
                resId = softwareMeteringData.RulesSummaryAppDefinitionId;
            }
        }

        setSupportActionBar(toolbar);

        // The title comes from softwareMeteringData, so that field must be non-null at this point.
        titleText.setText(softwareMeteringData.DefintionName);
        toolbar.setNavigationIcon(R.drawable.back_icon);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        searchLayout = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = searchLayout.findViewById(R.id.imageButton);

        searchView.setIconifiedByDefault(false);
        final EditText searchEditText = searchView.findViewById(R.id.search_src_text);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                HashMap<String, String> sp = new HashMap<>();
               // The search keys go into the shared map, so they also ride along on later filter
               // and refresh requests; the request itself gets a copy.
               searchParams.put("searchtype", "resource_name");
               searchParams.put("searchcolumn", "resource_name");
               searchParams.put("searchvalue", s);
                sp.putAll(searchParams);
                // resId is reread from the rule here, so it follows the rule's id even if that id
                // is null.
                resId = softwareMeteringData.RulesSummaryAppDefinitionId;

                sendMessage(URL, sp, resId, res);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

               // Typing only updates the stored value without sending anything; returning false
               // leaves the default handling to SearchView.
               searchParams.put("searchtype", "resource_name");
               searchParams.put("searchcolumn", "resource_name");
               searchParams.put("searchvalue", s);
                return false;
            }
        });


        // When the text field loses focus while the SearchView still holds it, focus goes back to
        // the field. Once both have lost focus and the query is empty, the list is reloaded with
        // searchParams, whose searchvalue is already "" from onQueryTextChange.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){

                    if(searchView.hasFocus()){
                        searchEditText.requestFocus();
                    }
                    if(!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                        sendMessage(URL, searchParams, resId, res);
                    }
                }
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SoftwareMeteringComputerFilterLayout.class);
                // Request code 10; the result comes back through onActivityResult.
                startActivityForResult(intent, 10);
            }
        });

        // The spinner positions are static and shared with the filter screen, so they are reset
        // here to start this screen with no filter selected.
        for (int i = 0; i < SoftwareMeteringComputerFilterLayout.spinnerPosition.length; i++) {
            SoftwareMeteringComputerFilterLayout.spinnerPosition[i] = 0;
        }

        // Inflated here but attached to the list only when a filter result asks for it.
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
        // Slots 3 to 5 stay hidden and get no click listener.
        tags[3].setVisibility(View.GONE);
        tags[4] = (TextView) filterView.findViewById(R.id.filter_tag5);
        tags[4].setVisibility(View.GONE);
        tags[5] = (TextView) filterView.findViewById(R.id.filter_tag6);
        tags[5].setVisibility(View.GONE);

        // Added before any other header, so the search header is header 0 and the header-count
        // checks in onActivityResult depend on this.
        listView.addHeaderView(searchLayout);
        sendMessage(URL, dummy, resId, res);


        // Pull-to-refresh is enabled only while the first row sits exactly at the top of the list,
        // so scrolling up inside the list does not start a refresh.
        listView.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (listView.getChildAt(0) == null)
                    return;
                swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
            }
        });

        swipeRefreshLayout = findViewById(com.calvodex.desktopcentral.R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The refresh sends a copy of the shared parameters, so current search and filter
                // values are kept.
                HashMap<String, String> map = new HashMap<>();
                map.putAll(searchParams);
                refreshMessage(map);
                if(searchView.hasFocus()) {
                    searchView.clearFocus();
                }
            }
        });
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.software_metering_menu, menu);
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_button) {
            // The constructor does all the work; the instance is not kept.
            new SoftwareMeteringDetailWrapper(SoftwareMeteringComputerActivity.this, softwareMeteringData);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCustomerChanged() {
        // The rows shown were loaded under the previous customer, so the screen closes.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Selects drawer item 207, the same value the detail wrapper passes as
        // navigationDrawerPosition.
        expandItem(2);
        setItemSelectedInNavDrawer(207L, false);
        NetworkConnection.getInstance(SoftwareMeteringComputerActivity.this).errorMessageBuilder.setDisplaySnackBarActivity(this);

    }
    /**
     * Unlike sendMessage, this never shows the progress bar. It resets isError on success; it stops
     * the refresh spinner either way. The URL and resource arguments are fixed here, not passed in.
     */
    public void refreshMessage(final HashMap map) {

        // This local computerData and the local URL hide the fields with the same names, so the
        // computerData field is left unchanged; the inner class captures both locals.
        final SoftwareMeteringComputerData computerData = new SoftwareMeteringComputerData();

        String URL = "inventory/computers";

        // Resets resId and res to the rule's values, which undoes any change made elsewhere before
        // the refresh.
        resId = softwareMeteringData.RulesSummaryAppDefinitionId;
        res = "swmeruleid";

        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                /**
                 * Parse the json response and call Display() which will create the adapter.
                 */
                page.parseJSON(response);
                progressBar.setVisibility(View.GONE);
                // isError is set before Display so the new adapter is built with the current error
                // state; sendMessage never changes it, so it keeps the result of the last refresh.
                isError = false;
                Display(computerData.ParseJSON(response), URL);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                isError = true;
                Display(new ArrayList<SoftwareMeteringComputerData>(), URL);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, URL, map, resId, res);
    }

    /**
     * Shows the progress bar, replaces the computerData field and sends the request; success
     * parses both paging info and rows, and failure shows an empty list. Callers pass the map to
     * send, which is sometimes the shared searchParams map itself and not a copy.
     */
    public void sendMessage(final String URL, HashMap<String, String> map, String resourceId, String res) {
        progressBar.setVisibility(View.VISIBLE);
        computerData = new SoftwareMeteringComputerData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // Paging info is parsed before Display so the adapter receives the updated page.
                page.parseJSON(response);
                progressBar.setVisibility(View.GONE);
                Display(computerData.ParseJSON(response), URL);
            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                Display(new ArrayList<SoftwareMeteringComputerData>(), URL);
            }
        }, URL, map, resourceId, res);
    }
}
