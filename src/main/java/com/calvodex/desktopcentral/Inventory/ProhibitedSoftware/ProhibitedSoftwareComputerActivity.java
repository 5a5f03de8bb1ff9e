/*
 * Shows the computers on which one prohibited software is found, taking that software from the
 * "SoftwareDetail" extra and requesting "inventory/computers" with resource type "prohibitedswid"
 * and the software id. Search text, the filter screen's result (request code 10) and the removable
 * filter chips all write into the shared searchParams map and call sendMessage. Swipe-to-refresh
 * goes through refreshMessage instead. Both request paths end in displayResults, which rebuilds
 * the list adapter from the parsed rows, the shared page info and the isErrorBoolean flag.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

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
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareComputerData;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareData;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitedSoftwareFilter.ProhibitedSoftwareComputerFilterLayout;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProhibitedSoftwareComputerActivity<T extends Serializable> extends BaseDrawerActivity {

    /**
     * Static, so it outlives the activity instance: a launch without the extra reuses the previous
     * software. refreshMessage and onQueryTextSubmit dereference it directly, so it must be set
     * before either runs.
     */
    static ProhibitedSoftwareData prohibitedSoftwareData;
    ListView listView;

    String URL = "inventory/computers";
    /**
     * Search and filter keys build up here across requests, so applying a filter still sends the
     * last search value and a search still sends the current filters.
     */
    HashMap<String ,String> searchParams = new HashMap<>();

    /**
     * Always empty; used only as the body of the first load in onCreate.
     */
    HashMap<String ,String> dummy= new HashMap<>();
    /**
     * Stays "--" when no software id is available; onQueryTextSubmit and refreshMessage overwrite
     * it with the current software's id.
     */
    String resId="--";
    String res="prohibitedswid";

    SearchView searchView;
    PageInfo page = new PageInfo();
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    View searchLayout;
    Boolean isErrorBoolean;
    View filterView;
    /**
     * Six chip views in the filter header. tags[5] is hidden, so at most five chips are visible.
     * placeholder holds the raw filter string behind each visible chip, at the same index.
     */
    TextView[] tags = new TextView[6];
    ArrayList filterTags;
    /**
     * counter is the number of non-empty filters drawn by doThis; filterCount comes from the
     * filter screen's result.
     */
    int counter,filterCount;
    ProhibitedSoftwareComputerData computerData = new ProhibitedSoftwareComputerData();
    String[] placeholder = new String[tags.length];
    ImageButton imageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity to show network error snackbars. onResume repeats this, because
        // another screen may have taken over in the meantime.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        listView = findViewById(R.id.list);

        // The static field is only overwritten when an extra is present.
        if (getIntent().getSerializableExtra("SoftwareDetail") != null) {
            prohibitedSoftwareData = (ProhibitedSoftwareData) getIntent().getSerializableExtra("SoftwareDetail");

        }

        if (prohibitedSoftwareData!=null){
            if (prohibitedSoftwareData.SoftwareId != null) {
                resId=prohibitedSoftwareData.SoftwareId;
            }
        }

        setSupportActionBar(toolbar);

        if (prohibitedSoftwareData!=null){
            if(prohibitedSoftwareData.SoftwareName!=null) {
                titleText.setText(prohibitedSoftwareData.SoftwareName);
            }}

        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Inflated with the list as layout parent but not attached, so that addHeaderView can
        // attach it as a list header.
        searchLayout = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) (searchLayout.findViewById(R.id.search));
        imageButton = (ImageButton)searchLayout.findViewById(R.id.imageButton);
        searchView.setIconifiedByDefault(false);
        final EditText searchEditText = searchView.findViewById(R.id.search_src_text);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing only records the value and sends no request. The next request from a
                // filter, refresh or focus loss picks it up.
                searchParams.put("searchtype","resource_name");
                searchParams.put("searchcolumn","resource_name");
                searchParams.put("searchvalue",newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The request gets its own copy of searchParams, so later edits to searchParams do
                // not change the body already sent.
                HashMap<String,String> searchParams1 = new HashMap<>();
                searchParams.put("searchtype","resource_name");
                searchParams.put("searchcolumn","resource_name");
                searchParams.put("searchvalue",query);

                searchParams1.putAll(searchParams);
                String s1 = prohibitedSoftwareData.SoftwareId;
                resId=s1;
                sendMessage(URL, searchParams1,s1,res);
                searchView.clearFocus();
                return true;
            }
        });

        // If the text field loses focus while the SearchView still holds it, focus goes back to
        // the field. Once focus is really gone with an empty query, the list is reloaded with
        // searchParams, whose searchvalue onQueryTextChange has already emptied.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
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
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),ProhibitedSoftwareComputerFilterLayout.class);

                startActivityForResult(intent,10);
            }
        });

        // These spinner positions are static in the filter screen, so they are reset here and each
        // new screen opens that filter with every spinner at position 0.
        for(int i=0;i< ProhibitedSoftwareComputerFilterLayout.spinnerPosition.length;i++){
            ProhibitedSoftwareComputerFilterLayout.spinnerPosition[i]=0;
        }


        // The chip header is inflated now but is only added to the list in onActivityResult, once
        // filters are active.
        filterView= getLayoutInflater().inflate(R.layout.filter_tag_layout, listView,false);
        tags[0] = (TextView)(filterView.findViewById(R.id.filter_tag1));

        // Tapping a chip removes its filter: filterReload receives the raw value saved in
        // placeholder for that chip index.
        tags[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filterReload(placeholder[0]);
            }
        });

        tags[1] = (TextView)filterView.findViewById(R.id.filter_tag2);
        tags[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterReload(placeholder[1]);
            }
        });
        tags[2] = (TextView)filterView.findViewById(R.id.filter_tag3);
        tags[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterReload(placeholder[2]);
            }
        });
        tags[3] = (TextView)filterView.findViewById(R.id.filter_tag4);
        tags[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterReload(placeholder[3]);
            }
        });

        tags[4] = (TextView)filterView.findViewById(R.id.filter_tag5);
        tags[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterReload(placeholder[4]);
            }
        });

        tags[5] = (TextView)filterView.findViewById(R.id.filter_tag6);
        tags[5].setVisibility(View.GONE);

        // The search header is added first and is therefore header 1. The header-count checks in
        // onActivityResult rely on the filter header being header 2.
        listView.addHeaderView(searchLayout);
        // Initial load with an empty body.
        sendMessage(URL, dummy, resId,res);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Pull-to-refresh is enabled only when the list is at its very top, meaning position 0
            // with the top edge at 0, so a downward drag inside the list scrolls it instead of
            // refreshing.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // check if the first view is Completely visible
                View firstView = listView.getChildAt(0);
                if (firstView != null) {
                    swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && firstView.getTop() == 0);
                }
            }

        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh sends a copy of the current search and filter keys.
                HashMap<String, String> body = new HashMap<>();
                body.putAll(searchParams);
                refreshMessage(body);
                if(searchView.hasFocus()) {
                    searchView.clearFocus();
                }
            }
        });


    }

    //Inflating a Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.software_detail_menu, menu);
        return true;
    }

    //Menu item Selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_button) {
            // Opens the detail view of the software itself, passing the static software object.
            new ProhibitedSoftwareDetailWrapper(ProhibitedSoftwareComputerActivity.this, prohibitedSoftwareData);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(208L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }



    /**
     * The divider is set to 0 for an empty list so that no line is drawn under the headers. A new
     * adapter is built each time with the shared page and error flag, so the adapter itself
     * decides how to show the error or empty state.
     */
    private void  Display(ArrayList<ProhibitedSoftwareComputerData> array,String URL){

        listView.setDividerHeight(1);

        if(array.size()==0)
            listView.setDividerHeight(0);

        listView.setAdapter(new ProhibitedSoftwareComputerListView(this,array,prohibitedSoftwareData,page,URL,isErrorBoolean));
    }

    /**
     * filterTags slots 0 to 4 map in order to domain, branch office, custom group, live status and
     * OS compatibility. The last two go through Utilities converters. filterTags needs at least
     * five entries, and a removed filter ("") is still sent under its key.
     */
    public void applyFilter(){

        HashMap<String,String> searchParams1 = new HashMap<>();


        searchParams.put("domainfilter",filterTags.get(0).toString());
        searchParams.put("branchofficefilter",filterTags.get(1).toString());
        searchParams.put("customgroupfilter",filterTags.get(2).toString());
        searchParams.put("livestatusfilter",new Utilities().LiveStatusFilterConvertor(filterTags.get(3).toString()));
        searchParams.put("oscompatibilityfilter",new Utilities().OsCompatibilityFilterConvertor(filterTags.get(4).toString()));



        searchParams1.putAll(searchParams);
        sendMessage(URL, searchParams1,resId,res);

    }


    /**
     * Packs the non-empty filters into the leading chips. For example, filterTags
     * ["D","","G","",""] gives tags[0]="D" and tags[1]="G", counter=2, and the second loop blanks
     * tags[2] to tags[4]. The filter header is removed when no filter is left, then the request is
     * sent through applyFilter.
     */
    public void doThis(){

        placeholder = new String[tags.length];
        counter= 0;
        for(int i=0;i<filterTags.size();i++){

            if(!"".equals(filterTags.get(i))) {

                tags[counter].setBackgroundResource(R.drawable.custom_text_box);
                tags[counter].setText(new Utilities().CancelButtonForFilter((String) filterTags.get(i)), TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);

                placeholder[counter]=(String) filterTags.get(i);
                counter++;
            }
        }
        // Indexes tags up to filterTags.size()-1, so filterTags may hold at most six entries.
        for (int j = counter; j < filterTags.size(); j++) {

            tags[j].setText("");
            tags[j].setEnabled(false);
            tags[j].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        if(counter ==0 ){

            listView.removeHeaderView(filterView);
        }

        applyFilter();
    }


    /**
     * Every slot whose text contains the chip's value is emptied and its spinner reset. Because
     * the match uses contains rather than equality, a value that is a substring of another slot
     * clears that slot too.
     */
    public void filterReload(String filterPlace ){

        for(int j =0;j<filterTags.size();j++) {

            if(filterTags.get(j).toString().contains(filterPlace)) {
                filterTags.set(j,"");
                ProhibitedSoftwareComputerFilterLayout.spinnerPosition[j]=0;
            }
        }

        doThis();
    }


    /**
     * Neither requestCode nor resultCode is checked. When data is null, the previous filterTags
     * and filterCount are kept and applied again, and filterCount falls back to 2 when the extra
     * is absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data!=null) {
            filterTags = (ArrayList)data.getSerializableExtra("filterTags");
            filterCount = data.getIntExtra("filterCount",2);
        }

        if(filterTags!=null){
            // When the counts differ, the filters are applied, the list jumps to position 1 and
            // the chip header is added if only the search header is present. Otherwise the filters
            // are applied and the chip header is removed.
            if (filterCount != filterTags.size()) {
                listView.setSelection(1);
                doThis();
                if(listView.getHeaderViewsCount()<2) {

                    listView.addHeaderView(filterView);
                }
            } else {

                doThis();
                // Two headers means the search header plus the chip header.
                if(listView.getHeaderViewsCount()==2)
                listView.removeHeaderView(filterView);

            }
        }
    }


    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    protected void onCustomerChanged() {
        // Closes the screen instead of reloading when the customer changes.
        finish();
    }


    /**
     * Same request as sendMessage, but it also stops the swipe-refresh spinner. It always
     * queries the current software's id.
     */
    public void refreshMessage(HashMap body) {

        // A fresh parser is used for each refresh. Both the error and the success callback stop
        // the refresh spinner as well as the progress bar.
        ProhibitedSoftwareComputerData Data = new ProhibitedSoftwareComputerData();

        String s = prohibitedSoftwareData.SoftwareId;
        resId=s;
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void error(ErrorObject headers) {
                ProhibitedSoftwareComputerActivity.this.progressBar.setVisibility(View.GONE);
                isErrorBoolean=Boolean.TRUE;
                ArrayList<ProhibitedSoftwareComputerData> array = new ArrayList<ProhibitedSoftwareComputerData>();
                displayResults(ProhibitedSoftwareComputerActivity.this, array,URL);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void success(JSONObject response) {
                ProhibitedSoftwareComputerActivity.this.page.parseJSON(response);
                isErrorBoolean=Boolean.FALSE;
                ArrayList<ProhibitedSoftwareComputerData> array = Data.ParseJSON(response);

                displayResults(ProhibitedSoftwareComputerActivity.this, array,URL);
                ProhibitedSoftwareComputerActivity.this.progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

            }
        }, URL, body, s,res);

    }

    /**
     * Shows the progress bar and replaces computerData, so each response is parsed by a new
     * parser. On error an empty list is shown with isErrorBoolean set to TRUE. On success the
     * paging info is parsed into the shared page before the rows are displayed.
     */
    public void sendMessage(final String URL, HashMap<String, String> body, String Id,String resType) {
        progressBar.setVisibility(View.VISIBLE);
        computerData = new ProhibitedSoftwareComputerData();

        NetworkConnection.getInstance(this).sendRequest(new API() {

            @Override
            public void error(ErrorObject headers) {
                ProhibitedSoftwareComputerActivity.this.progressBar.setVisibility(View.GONE);
                isErrorBoolean =Boolean.TRUE;

                ArrayList<ProhibitedSoftwareComputerData> array = new ArrayList<ProhibitedSoftwareComputerData>();

                displayResults(ProhibitedSoftwareComputerActivity.this, array,URL);
            }

            @Override
            public void success(JSONObject response) {

                ProhibitedSoftwareComputerActivity.this.page.parseJSON(response);

                isErrorBoolean=Boolean.FALSE;

                ArrayList<ProhibitedSoftwareComputerData> array = computerData.ParseJSON(response);

                displayResults(ProhibitedSoftwareComputerActivity.this, array,URL);
                ProhibitedSoftwareComputerActivity.this.progressBar.setVisibility(View.GONE);
            }
        }, URL, body, Id,resType);
    }

    /**
     * Static entry point from the anonymous callbacks to the private Display method.
     */
    static void displayResults(ProhibitedSoftwareComputerActivity activity, ArrayList<ProhibitedSoftwareComputerData> arrayList, String URL) {
        activity.Display(arrayList,URL);
    }

}
