/*
 * Shows a searchable, filterable list of scanned computers fetched from the
 * "inventory/scancomputers" endpoint. onCreate builds the list with a search header and an
 * optional filter-tag header, reads filter tags from the launching intent and sends the first
 * request; the filter screen sends new tags back through onActivityResult. Tags go through doThis,
 * which redraws the tag views and calls applyFilter, which merges filterParams and searchParams
 * into one request sent by sendMessage. sendMessage and refreshMessage both pass results to
 * display, which rebuilds the adapter, and both put the total from page in the title. filterParams
 * and searchParams are shared by the search, refresh and filter paths, so every request carries
 * both.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

import android.content.Intent;
import android.graphics.Color;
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
import com.calvodex.desktopcentral.Inventory.Computers.ComputerFilter.ComputerFilterLayout;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ComputerActivity<T extends Serializable> extends BaseDrawerActivity {

    /**
     * Header order matters: the search header is added first, so a header count of 2 means the
     * filter-tag header is also showing.
     */
    ListView listView;
    String url = "inventory/scancomputers";
    /**
     * Rebuilt from scratch by applyFilter and merged into every search, refresh and filter
     * request.
     */
    HashMap<String, String> filterParams = new HashMap<String, String>();
    /**
     * Keys are only ever put, never removed, so the last typed search value stays in every later
     * request.
     */
    HashMap<String, String> searchParams;
    String resId = "--";
    String res = "";
    View snackBarView,searchLayout;
    /**
     * Refilled by parseJSON on each successful response; its total is shown in the title and the
     * object is also handed to the adapter.
     */
    PageInfo page = new PageInfo();
    ProgressBar progressBar;
    /**
     * Positions 0 to 4 are read by applyFilter as domain, branch office, live status, scan status
     * and OS; an empty string means no filter at that position. The whole list is replaced from
     * intent extras, so it can become null.
     */
    ArrayList<T> filterTags = new ArrayList<T>();
    /**
     * Six tag views from filterView, but only the first five get click listeners and the sixth is
     * hidden.
     */
    TextView[] tags = new TextView[6] ;
    /**
     * placeholder[k] holds the filter text shown in tags[k], so a tag click knows which filter to
     * remove.
     */
    String[] placeholder = new String[5];
    int counter;
    View filterView;
    ImageButton imageButton;
    SearchView searchView;
    /**
     * Read from the "filterCount" extra with default 2; when it differs from filterTags.size(),
     * the code treats filters as active and shows the tag header.
     */
    int filterCount;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Records whether the last request failed and is passed to the adapter on every display call.
     */
    Boolean isErrorBoolean=false;

    /**
     * Sends the count as a string under the key "total", together with the computers_managed
     * string id, to the Utilities tracker.
     */
    private void trackTotalComputersManaged(int totalComputersCount) {
        HashMap<String, String> computersUsageCountMap = new HashMap<>();
        computersUsageCountMap.put("total", String.valueOf(totalComputersCount));
        Utilities.trackManagedEndpoints(this, R.string.computers_managed, computersUsageCountMap);
    }

    /**
     * Method to format url of REST API request
     */
    public void applyFilter(){
        // A fresh map, so merging search keys never changes filterParams itself.
        HashMap<String,String> params = new HashMap<String, String>();
        // Cleared first so a filter removed from filterTags does not stay in the request.
        filterParams.clear();
        // Assumes filterTags has at least five entries. Example: ["d1","","","","Linux"] gives
        // domainfilter=d1 and osfilter=Linux plus any search keys.
        if (!filterTags.get(0).toString().isEmpty()) {
            filterParams.put("domainfilter", String.valueOf(filterTags.get(0)));
        }
        if (!filterTags.get(1).toString().isEmpty()) {
            filterParams.put("branchofficefilter", String.valueOf(filterTags.get(1)));
        }
        if (!filterTags.get(2).toString().isEmpty()) {
            // Live and scan status tag text is converted by Utilities before it is sent, unlike
            // the domain, branch office and OS text, which are sent as shown.
            String livestatus = new Utilities().LiveStatusFilterConvertor(String.valueOf(filterTags.get(2)));
            filterParams.put("livestatusfilter", livestatus);
        }
        if (!filterTags.get(3).toString().isEmpty()) {
            String scanstatus = new Utilities().ScanStatusFilterConvertor(String.valueOf(filterTags.get(3)));
            filterParams.put("scanstatusfilter", scanstatus);
        }
        if (!filterTags.get(4).toString().isEmpty()) {
            filterParams.put("osfilter", String.valueOf(filterTags.get(4)));
        }
        params.putAll(filterParams);
        params.putAll(searchParams);
        sendMessage(url,params);
    }

    /**
     * Method to format response of REST API request
     */
    public void display(ArrayList list, String requestUrl){
        // Reset to 1 on each call and set to 0 for an empty or failed result, so an empty list
        // shows no separator lines.
        listView.setDividerHeight(1);
        if(list.size()==0){
            listView.setDividerHeight(0);
        }
        // A new adapter is built for every response, so the list is replaced rather than appended
        // to.
        ComputerListView adapter = new ComputerListView(ComputerActivity.this, list,new ComputerDetailActivity(),page,requestUrl,isErrorBoolean );
        listView.setAdapter(adapter);
    }

    /**
     * Method to display the list of selected filter
     */
    public void doThis()
    {
        // Reallocated so texts from the previous pass do not linger behind cleared tags.
        placeholder = new String[5];
        counter=0;
        // Packs non-empty tags to the front. Example: ["a","","c","",""] fills tags[0]="a" and
        // tags[1]="c", leaves counter=2, and the second loop then clears tags[2] to tags[4].
        for (int i=0;i<filterTags.size();i++) {

            if (!"".equals(filterTags.get(i)))
            {
                tags[counter].setBackgroundResource(R.drawable.custom_text_box);
                // The cast assumes every element of filterTags is a String.
                tags[counter].setText(new Utilities().CancelButtonForFilter((String) filterTags.get(i)), TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);
                placeholder[counter] = (String) filterTags.get(i);
                counter++;
            }
        }
        // Runs only up to filterTags.size(), so with five tags the hidden tags[5] is never touched
        // here.
        for (int i=counter;i<filterTags.size();i++)
        {
            tags[i].setText("");
            tags[i].setEnabled(false);
            tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // When no filter is left, the tag header is taken off the list.
        if (counter==0) {
            listView.removeHeaderView(filterView);
        }
        // Every redraw ends with a new filtered request.
        applyFilter();
    }


    /**
     * Method to find the filter need to be removed and reload list by applying other existing filter
     * @param s - filter option to be removed
     */
    public void filterReload(String s) {
        for (int i = 0; i < filterTags.size(); i++)
        {
            // Matches by contains, not equality, so any tag whose text contains s is cleared; for
            // example, s "Win" would also clear "Windows".
            if (filterTags.get(i).toString().contains(s))
            {
                filterTags.set(i,(T) "");
                // Also resets the shared spinner position for that index to 0.
                ComputerFilterLayout.spinnerPosition[i] = 0;
            }
        }
        doThis();
    }


    /**
     * Function to receive data from other Activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent keeps the previous filterTags; an intent without the extra sets filterTags
        // to null, and then nothing below runs.
        if(intent != null){
            filterTags = (ArrayList<T>) intent.getSerializableExtra("filterTags");
            filterCount= intent.getIntExtra("filterCount",2);
        }
        if(filterTags != null){
            if (filterCount != filterTags.size())
            {
                // Position 1 is the first item after the search header.
                listView.setSelection(1);
                doThis();


                // Fewer than two headers means only the search header is present; the guard keeps
                // the tag header from being added twice.
                if(listView.getHeaderViewsCount()<2){
                    listView.addHeaderView(filterView);
                }
            }

            else{
                doThis();
                // Two headers means the tag header is showing, so it is removed when no filter is
                // active.
                if(listView.getHeaderViewsCount()==2){
                    listView.removeHeaderView(filterView);
                }
            }
        }
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    /**
     * Method to Initialize elements
     * @param savedInstanceState - a mapping from String keys to various Parcelable
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NetworkConnection is a shared instance, so this activity is registered for error
        // snackbars here and again in onResume.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        inventoryCurrentPosition =1;
        searchParams = new HashMap<String,String>();
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);

        if (!Utilities.isTablet(getResources())) {
            // Converts 25 dp to pixels by screen density; at density 2.0 this is 50 px of right
            // margin, used only on non-tablets.
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            param.setMargins(0, 0, right, 0);
        }

        progressBar = findViewById(R.id.progress_bar);
        listView = findViewById(R.id.list);
        snackBarView = findViewById(R.id.snackbar_view);

        TextView rightToolbarText = findViewById(R.id.toolbar_title);
        titleText = rightToolbarText;
        titleText.setText(titleText.getContext().getString(R.string.dc_mobileapp_common_computers));

        // Inflated with attachToRoot false so it can be added to the list later as a header.
        searchLayout = getLayoutInflater().inflate(R.layout.search_layout,listView,false);
        searchView = searchLayout.findViewById(R.id.search);
        final EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        imageButton = searchLayout.findViewById(R.id.imageButton);

        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                HashMap<String,String> params = new HashMap<String, String>();
                // Submit stores the search keys and sends the merged request at once.
                searchParams.put("searchtype","resource_name");
                searchParams.put("searchcolumn","resource_name");
                searchParams.put("searchvalue",query);
                params.putAll(filterParams);
                params.putAll(searchParams);
                sendMessage(url,params);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A text change only stores the value; the request waits for submit or for focus
                // loss. Returning false leaves default handling to the SearchView.
                searchParams.put("searchtype","resource_name");
                searchParams.put("searchcolumn","resource_name");
                searchParams.put("searchvalue",newText);
                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    // If the edit text lost focus while the SearchView still has it, focus is
                    // handed back to the edit text.
                    if(searchView.hasFocus()){
                        searchEditText.requestFocus();
                    }

                    // Once the box is empty and unfocused, the list is reloaded; searchvalue is
                    // already "" from onQueryTextChange, so the search no longer narrows the
                    // results.
                    if(!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.putAll(searchParams);
                        params.putAll(filterParams);
                        sendMessage(url, params);
                    }

                }
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ComputerActivity.this, ComputerFilterLayout.class);
                // onActivityResult reads the returned tags without checking this request code.
                startActivityForResult(intent1, 10);
            }
        });


        listView.addHeaderView(searchLayout);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (listView.getChildAt(0) != null) {
                    // Pull-to-refresh is enabled only when the first row sits exactly at the top,
                    // so a pull inside the list scrolls it instead. swipeRefreshLayout is assigned
                    // near the end of onCreate.
                    swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
                }

            }
        });



        /**
         * Setting the element of spinner position to 0 which is used to save the position of the selected element in spinner
         */

        for(int i=0;i<ComputerFilterLayout.spinnerPosition.length;i++)
        {
            // This static array is shared with the filter screen and reset to 0 each time this
            // activity is created.
            ComputerFilterLayout.spinnerPosition[i]=0;
        }
        filterView = getLayoutInflater().inflate(R.layout.filter_tag_layout,listView,false);
        tags[0] = filterView.findViewById(R.id.filter_tag1);
        tags[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[0]);
            }
        });
        tags[1] = filterView.findViewById(R.id.filter_tag2);
        tags[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[1]);
            }
        });
        tags[2] = filterView.findViewById(R.id.filter_tag3);
        tags[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[2]);
            }
        });
        tags[3] = filterView.findViewById(R.id.filter_tag4);
        tags[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[3]);
            }
        });
        tags[4] = filterView.findViewById(R.id.filter_tag5);
        tags[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[4]);
            }
        });
        tags[5] = filterView.findViewById(R.id.filter_tag6);
        // The five filter kinds use tags 0 to 4, so the sixth is hidden.
        tags[5].setVisibility(View.GONE);

        Intent intent = getIntent();
        if(intent != null){
            filterTags = (ArrayList<T>) intent.getSerializableExtra("filterTags");
            filterCount= intent.getIntExtra("filterCount",2);
        }
        if(filterTags != null){
            // The filtered path sends its request through doThis; both other branches load the
            // list with no parameters.
            if (filterCount != filterTags.size())
            {
                listView.setSelection(1);
                doThis();
                // No header-count guard is needed here because only the search header has been
                // added so far.
                listView.addHeaderView(filterView);
            }

            else{
                sendMessage(url,new HashMap<String, String>());
            }
        }
        else{
            sendMessage(url,new HashMap<String, String>());
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A refresh resends the current filter and search values through refreshMessage, which
        // relies on the swipe indicator instead of the progress bar.
        swipeRefreshLayout.setOnRefreshListener(() -> {
                                                    HashMap<String, String> refreshParams = new HashMap<String, String>();
                                                    refreshParams.putAll(filterParams);
                                                    refreshParams.putAll(searchParams);
                                                    refreshMessage(refreshParams);
                                                    if (searchView.hasFocus()) {
                                                        searchView.clearFocus();
                                                    }
                                                }
        );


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
     * Method to refresh list
     * @param params - a mapping from String keys to Strings
     */
    public void refreshMessage(HashMap params) {
        // Unlike sendMessage, this path does not call trackDeviceRange or reportTotalComputers.
        final ScanComputerData scanComputerData = new ScanComputerData();
        NetworkConnection.getInstance(this).sendRequest(new API() {

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList list=new ArrayList();
                display(list,"inventory/scancomputers");
                // The swipe indicator is stopped on both the error and the success path, or it
                // would keep spinning.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                isErrorBoolean = false;
                display(scanComputerData.parseJSON(response), "inventory/scancomputers");
                // The title is the resource text followed by the total in brackets, for example
                // "(42)".
                titleText.setText(titleText.getContext().getString(R.string.dc_mobileapp_common_computers) + "(" + page.total + ")");
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, "inventory/scancomputers", params, resId, res);
    }

    /**
     * Method to send REST API requests
     * @param requestUrl - REST API sub-url
     * @param params - a mapping from String keys to Strings
     */
    public void sendMessage(final String requestUrl, HashMap<String, String> params)
    {
        // The progress bar stays visible until the success or error callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        final ScanComputerData scanComputerData = new ScanComputerData();
        NetworkConnection.getInstance(this).sendRequest(new API() {

            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                Utilities.trackDeviceRange(ComputerActivity.this, page.total);
                isErrorBoolean = false;
                display(scanComputerData.parseJSON(response), requestUrl);
                progressBar.setVisibility(View.GONE);
                titleText.setText(titleText.getContext().getString(R.string.dc_mobileapp_common_computers) + "(" + page.total + ")");
                // Goes through the static helper, which forwards to the private tracker.
                reportTotalComputers(ComputerActivity.this,page.total);
            }

            @Override
            public void error(ErrorObject errorObject) {
                    isErrorBoolean = true;
                    ArrayList list=new ArrayList();
                    // On failure an empty list is shown, so the previous results are cleared.
                    display(list,requestUrl);
                    progressBar.setVisibility(View.GONE);
                }

        }, requestUrl, params, resId, res);
    }

    static void reportTotalComputers(ComputerActivity computerActivity, int total) {

        computerActivity.trackTotalComputersManaged(total);
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(202L, false);
        // Registered again here so that error snackbars appear on this activity after the user
        // returns to it.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

}
