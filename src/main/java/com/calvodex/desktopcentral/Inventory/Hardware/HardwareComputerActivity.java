/*
 * Lists the computers on which one hardware item is found, loaded from the inventory/computers
 * endpoint, and lets the user narrow them by search text and by up to three filters picked in a
 * separate filter screen. The hardware item comes in the launching intent, and its id is sent with
 * every request as the resource id. Search, filter and refresh all write into the one searchParams
 * map, so each request carries the search text and the filters together. Every response, good or
 * bad, ends in Display, which sets a new adapter built from the parsed list, the page info and the
 * error flag.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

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
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareComputerData;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareData;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareFilter.HardwareComputerFilterLayout;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HardwareComputerActivity<T extends Serializable> extends BaseDrawerActivity {

    ListView listView;
    /**
     * Shared query state: search keys and the three filter keys build up here and are copied into
     * each request, so a search keeps the active filters and a filter keeps the search text.
     */
    HashMap<String,String> searchParams = new HashMap<>();
    /**
     * Filter texts returned by the filter screen; applyFilter reads indices 0, 1 and 2 as domain,
     * branch office and custom group, so it needs at least three entries, and an empty string
     * means that filter is unset.
     */
    ArrayList filterTags;
    /**
     * Always empty; used only for the first load, so that request goes out with no search or
     * filter keys.
     */
    HashMap<String,String> dummy = new HashMap<>();

    /**
     * resId starts as "--" and is replaced by the hardware id when one is known; resId and res are
     * passed on every request.
     */
    String resId = "--", res = "hwid";
    String URL = "inventory/computers";

    SearchView searchView;
    View searchLayout, filterView;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * counter is the number of tag slots filled by the last doThis; filterCount is the count
     * returned with the filter result.
     */
    int counter, filterCount;

    PageInfo page = new PageInfo();
    ImageButton imageButton;
    /**
     * Six tag views are bound in onCreate, but only the first three are shown and given click
     * listeners.
     */
    TextView[] tags = new TextView[6];
    /**
     * Set by the last response and handed to each new adapter, so an empty list can be told apart
     * from a failed load.
     */
    Boolean isErrorBoolean = false;
    HardwareComputerData commonComputerData = new HardwareComputerData();
    /**
     * placeholder[k] holds the filter text shown in tag slot k, so a tap on that tag knows which
     * filter to clear.
     */
    String[] placeholder = new String[4];

    /**
     * Static, so it outlives the activity: it is only overwritten when the intent carries the
     * detail extra, otherwise the value from an earlier launch is reused.
     */
    static HardwareData hardwareData;

    /**
     * Divider height is 1 normally and 0 when the list is empty; each call sets a new adapter from
     * the list, the static hardware item, the current page info, the URL and the error flag.
     */
    private void Display(ArrayList<HardwareComputerData> computerList, final String URL) {

        listView.setDividerHeight(1);
        if(computerList.size()==0){
            listView.setDividerHeight(0);
        }

        listView.setAdapter( new HardwareComputerListView(this, computerList, hardwareData, page, URL, isErrorBoolean));

    }

    //puts the selected filters into the search params and reloads the list
    public void applyFilter() {

        HashMap<String, String> filterParams = new HashMap<>();
        // The filter keys are written into the shared searchParams, so they stay in force for
        // later searches and refreshes; the request gets a separate map filled from it.
        searchParams.put("domainfilter", filterTags.get(0).toString());
        searchParams.put("branchofficefilter", filterTags.get(1).toString());
        searchParams.put("customgroupfilter", filterTags.get(2).toString());

        filterParams.putAll(searchParams);
        sendMessage(URL, filterParams, resId, res);
    }

    //put the selected filters as tags here
    public void doThis() {
        // Packs the non-empty filters into the leftmost tag slots in order: filterTags ["DomainA",
        // "", "Group1"] gives tag 0 "DomainA", tag 1 "Group1", counter 2, and slot 2 cleared.
        // placeholder is rebuilt so texts from earlier runs are dropped.
        placeholder = new String[4];
        counter = 0;

        for (int i = 0; i < filterTags.size(); i++) {
            if(!("".equals(filterTags.get(i)))) {

                tags[counter].setBackgroundResource(R.drawable.custom_text_box);
                tags[counter].setText(new Utilities().CancelButtonForFilter((String) filterTags.get(i)), TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);
                placeholder[counter] = (String) filterTags.get(i);
                counter++;
            }
        }

        // Slots from counter up to the list size are blanked and disabled, so a removed filter
        // leaves no tag that can still be tapped.
        for (int i = counter; i < filterTags.size(); i++) {

            tags[i].setText("");
            tags[i].setEnabled(false);
            tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));

        }

        // With no filter left the filter header is taken off the list; applyFilter still runs, so
        // the emptied filter keys are sent and the list reloads without them.
        if(counter==0)
            listView.removeHeaderView(filterView);
        applyFilter();
    }

    //clears particular filter
    public void filterReload(String filterText)
    {
        // Matching is by containment, so every entry whose text includes filterText is cleared,
        // and the filter screen's spinner for that index goes back to position 0 to match.
        for(int i = 0; i < filterTags.size(); i++)
        {
            if(filterTags.get(i).toString().contains(filterText))
            {
                filterTags.set(i, "");
                HardwareComputerFilterLayout.spinnerPosition[i]=0;
            }
        }
        doThis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result intent that carries data replaces filterTags and filterCount; filterCount is
        // 2 when that extra is missing.
        if(data!=null) {
            filterTags = (ArrayList) data.getSerializableExtra("filterTags");
            filterCount = data.getIntExtra("filterCount", 2);
        }

        if(filterTags!=null) {
            // When the returned count differs from the list size, the filter header is kept: a
            // header count below 2 means only the search header is present, so the filter header
            // is added after it. Otherwise the filter header is removed if both headers are there.
            if (filterCount != filterTags.size()) {
                listView.setSelection(1);
                doThis();
                if(listView.getHeaderViewsCount() < 2) {
                    listView.addHeaderView(filterView);
                }

            } else {
                doThis();
                if(listView.getHeaderViewsCount() ==  2)
                    listView.removeHeaderView(filterView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Makes this activity the place where network error snackbars appear; onResume repeats it
        // so errors show here again when the screen returns.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        listView = (ListView) findViewById(R.id.list);

        // The item is only replaced when the extra is present; resId and the title below keep
        // their defaults when the static field is null.
        if(getIntent().getSerializableExtra("SoftwareDetail")!=null)
            hardwareData = (HardwareData) getIntent().getSerializableExtra("SoftwareDetail");

        //setting ToolBar as ActionBar
        setSupportActionBar(toolbar);

        //Removing Default Title
        getSupportActionBar().setTitle("");

        //adding HardwareData Name in the Main Title
        titleText.setSelected(true);

        if(hardwareData!=null)
            if(hardwareData.HardwareId!=null)
                resId = hardwareData.HardwareId;

        if(hardwareData!=null)
            if(hardwareData.HardwareName!=null)
                titleText.setText(hardwareData.HardwareName);

        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The search box and filter button live in a list header inflated against the ListView, so
        // they scroll with the rows.
        searchLayout = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = (ImageButton) searchLayout.findViewById(R.id.imageButton);
        searchView.setIconifiedByDefault(false);
        final EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                HashMap<String, String> quetyParams = new HashMap<>();
                // Submit writes the search keys into the shared map and sends a copy, so the
                // active filters go along; resId is read again from the hardware item before
                // sending.
                searchParams.put("searchtype", "resource_name");
                searchParams.put("searchcolumn", "resource_name");
                searchParams.put("searchvalue", query);

                quetyParams.putAll(searchParams);

                resId = hardwareData.HardwareId;

                sendMessage(URL, quetyParams, resId, res);

                searchView.clearFocus();

                return true;

            }

            // Typing only records the text; nothing is sent until submit, focus loss on an empty
            // box or a refresh. Returning false leaves the SearchView's own handling in place.
            public boolean onQueryTextChange(String newText) {

                searchParams.put("searchtype", "resource_name");
                searchParams.put("searchcolumn", "resource_name");
                searchParams.put("searchvalue", newText);
                return false;
            }
        });


        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // If the text box loses focus while the SearchView still holds it, focus goes back
                // to the box; once focus has left the search and the query is empty, the list
                // reloads with the shared params, which then hold an empty search value plus any
                // filters.
                if (!hasFocus) {
                    if(searchView.hasFocus())
                        searchEditText.requestFocus();
                    if(!searchView.hasFocus()&& searchView.getQuery().toString().equals(""))
                        sendMessage(URL, searchParams, resId, res);
                }
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen is opened with request code 10, and its answer arrives in
                // onActivityResult.
                Intent intent = new Intent(HardwareComputerActivity.this, HardwareComputerFilterLayout.class);
                startActivityForResult(intent, 10);
            }
        });

        // The filter screen's spinner positions are static, so they are reset here and each new
        // list starts with every spinner at position 0.
        for (int i = 0; i < HardwareComputerFilterLayout.spinnerPosition.length; i++) {
            HardwareComputerFilterLayout.spinnerPosition[i] = 0;
        }

        //adding filterlayout to listview
        filterView = getLayoutInflater().inflate(R.layout.filter_tag_layout, listView, false);
        // Each of the three tag listeners clears the filter whose text sits in the matching
        // placeholder slot, which doThis refilled on its last run.
        tags[0] = (TextView) filterView.findViewById(R.id.filter_tag1);
        tags[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //this method remove the particular filter pointed by the placeholder[]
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
            @SuppressWarnings("WrongConstant")
            @Override
            public void onClick(View v) {

                filterReload(placeholder[2]);

            }
        });

        tags[3] = (TextView) filterView.findViewById(R.id.filter_tag4);
        // Only three filter tags are used.
        tags[3].setVisibility(View.GONE);
        tags[4] = (TextView) filterView.findViewById(R.id.filter_tag5);
        tags[4].setVisibility(View.GONE);
        tags[5] = (TextView) filterView.findViewById(R.id.filter_tag6);
        tags[5].setVisibility(View.GONE);

        // Only the search header is added now; the filter header is added once a filter result
        // comes back.
        listView.addHeaderView(searchLayout);
        sendMessage(URL, dummy, resId, res);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Pull to refresh is enabled only while the first row is flush with the top, so a
                // downward swipe further down the list scrolls instead of refreshing.
                if(listView.getChildAt(0) != null){
                    swipeRefreshLayout.setEnabled((listView.getFirstVisiblePosition() == 0) && (listView.getChildAt(0).getTop() == 0));
                }
            }
        });
        
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resends the current search and filter keys through refreshMessage,
                // which uses the swipe spinner instead of the progress bar.
                HashMap<String, String> refresh = new HashMap<>();
                refresh.putAll(searchParams);

                refreshMessage(refresh);
                if(searchView.hasFocus())
                    searchView.clearFocus();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hardware_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item returns true; only the menu button acts, passing the hardware item to
        // HardwareDetailWrapper.
        int id = item.getItemId();

        if (id == R.id.menu_button) {
            new HardwareDetailWrapper(this, hardwareData);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(205L,false);
        // Registered again on each resume so error snackbars go to this screen after another
        // screen has taken them.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    /**
     * Uses the fixed list URL and leaves the progress bar alone; the swipe spinner is stopped on
     * success and on error.
     */
    public void refreshMessage(HashMap<String,String> b){

        // A local parser object, so a refresh does not replace the commonComputerData field that
        // sendMessage set.
        final HardwareComputerData commonComputerData = new HardwareComputerData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                page.parseJSON(jsonObject);
                isErrorBoolean = false;
                titleText.setText(hardwareData.HardwareName + " (" + page.total + ")");
                showList(HardwareComputerActivity.this, commonComputerData.ParseJSON(jsonObject), "inventory/computers");
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                // On error an empty list is shown with the error flag set, so the old rows are
                // replaced and the adapter knows the load failed.
                isErrorBoolean = true;
                ArrayList<HardwareComputerData> initialList = new ArrayList<>();
                showList(HardwareComputerActivity.this, initialList, "inventory/computers");
                swipeRefreshLayout.setRefreshing(false);
            }
        }, "inventory/computers", b, resId, res);


    }

    /**
     * The given URL is used both for the request and for the adapter; the progress bar stays
     * visible until either callback hides it.
     */
    public void sendMessage(final String URL, HashMap<String, String> b, String resourceId, String resource)
    {
        progressBar.setVisibility(View.VISIBLE);
        // A new parser object per request; the success callback reads this field when the response
        // arrives.
        commonComputerData = new HardwareComputerData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {

                page.parseJSON(jsonObject);
                isErrorBoolean = false;
                // The title joins the item name and the page total: name "Mouse" and total 12 give
                // "Mouse (12)".
                titleText.setText(hardwareData.HardwareName + " (" + page.total + ")");
                progressBar.setVisibility(View.GONE);
                showList(HardwareComputerActivity.this, commonComputerData.ParseJSON(jsonObject), URL);

            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList<HardwareComputerData> initialList = new ArrayList<>();
                showList(HardwareComputerActivity.this, initialList, URL);
            }
        }, URL, b, resourceId, resource);
    }

    /**
     * Static entry point used by both request methods' callbacks; it forwards to Display on the
     * given activity.
     */
    static void showList(HardwareComputerActivity obj,
                         ArrayList<HardwareComputerData> result, String URL) {
        obj.Display(result, URL);
    }

    @Override
    protected void onCustomerChanged() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

}
