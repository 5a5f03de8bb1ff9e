/*
 * Lists the computers tied to one managed license's software, with a search box, a total-count
 * header and removable filter chips shown as list headers. Each load goes through sendMessage or
 * refreshMessage, which request "inventory/computers" with the software id under the "licswid"
 * resource key and pass the parsed rows and the shared page object to a new adapter via showList.
 * Search, filter and refresh all write into the searchParams field and send a copy of it, so later
 * requests keep earlier search and filter values. Filter choices come back from
 * AssociatedComputersFilterLayout through onActivityResult, which rebuilds the chips in doThis and
 * re-queries in applyFilter.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseSoftwareAssociatedComputerData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailActivity;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseFilter.AssociatedComputersFilterLayout;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AssociatedComputers<T extends Serializable> extends Fragment {

    /**
     * Static, so every instance of this fragment shares one value; whichever instance was created
     * last sets it for all, and both the request id and the adapter read it from here.
     */
    static ManagedLicensesData managedLicensesData;
    ArrayList licenseListData;
    ListView listView;
    public ManagedLicenseDetailActivity parent;
    Context context;
    View searchLayout;
    /**
     * Always empty; used only for the first load in onCreateView, so that load carries no search
     * or filter parameters.
     */
    HashMap<String, String> dummy = new HashMap<String, String>();
    SearchView searchView;
    ImageButton imageButton;
    ProgressBar progressBar;
    View totalLayout;
    TextView totalValue;
    View filterView;
    /**
     * counter is how many chips doThis filled on its last run; filterCount comes from the
     * arguments or the filter screen and is compared with filterTags.size() in onActivityResult.
     */
    int counter,filterCount;
    /**
     * Six chip views, of which only the first two are ever shown; placeholder[i] holds the raw
     * filter text shown on tags[i], which filterReload uses to find the entry to clear.
     */
    TextView tags[] = new TextView[6];
    String placeholder[] = new String[4];
    /**
     * Accumulated request parameters: search and filter keys are written here and kept, and each
     * request is sent a copy of this map.
     */
    HashMap<String, String> searchParams = new HashMap<String, String>();
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList filterTags;
    String res="licswid";
    LicenseSoftwareAssociatedComputerData computerSoftwareData=new LicenseSoftwareAssociatedComputerData();
    String URL=new String();
    String resId;
    FragmentManager fragmentManager;
    /**
     * Paging data updated by every successful response and handed to each new adapter.
     */
    PageInfo page=new PageInfo();


    /**
     * Creates the search, adds the headers and sets up the list view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(R.layout.custom_list_layout, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        fragmentManager = getChildFragmentManager();
        // Arguments are read first; onScreenOrientationChange below fills from the saved state
        // only a field that is still null after this.
        licenseListData = (ArrayList) getArguments().getSerializable("ComputerData");
        managedLicensesData = (ManagedLicensesData) getArguments().getSerializable("ScanComputerData");
        onScreenOrientationChange(savedInstanceState);
        URL = "inventory/computers";
        // Must follow the restore above, since the software id is read from managedLicensesData.
        resId = managedLicensesData.SoftwareId;
        res = "licswid";
        context=container.getContext();
        searchLayout = inflater.inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = (ImageButton) searchLayout.findViewById(R.id.imageButton);
        searchView.setIconifiedByDefault(false);
        final EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is stored in the field map so a later refresh or filter repeats it,
                // while the request itself gets its own copy.
                HashMap<String, String> searchParams = new HashMap<>();
                AssociatedComputers.this.searchParams.put("searchtype", "resource_name");
                AssociatedComputers.this.searchParams.put("searchcolumn", "resource_name");
                AssociatedComputers.this.searchParams.put("searchvalue", query);
                searchParams.putAll(AssociatedComputers.this.searchParams);
                resId = managedLicensesData.SoftwareId;
                sendMessage(URL, searchParams,resId,res);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only records the text so that refresh, filter and the focus reload use it; no
                // request is sent while typing, and returning false leaves default handling to the
                // SearchView.
                AssociatedComputers.this.searchParams.put("searchtype", "resource_name");
                AssociatedComputers.this.searchParams.put("searchcolumn", "resource_name");
                AssociatedComputers.this.searchParams.put("searchvalue",newText);
                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the text box loses focus but the SearchView still holds it, focus is handed
                // back to the text box; once focus leaves entirely with an empty query, the list
                // reloads with the field map, whose searchvalue was last set by onQueryTextChange.
                if (!hasFocus) {
                    if (searchView.hasFocus()) {
                        searchEditText.requestFocus();
                    }
                    if (!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                        sendMessage(URL, searchParams,resId,res);
                    }
                }

            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent filterLayout = new Intent(context, AssociatedComputersFilterLayout.class);

                // Masks out the screen-size bits; large and extra-large screens open the filter
                // screen without a transition animation.
                final int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    filterLayout.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                filterLayout.putExtra("listOfLicense",licenseListData);
                // Request code 10 is sent, and onActivityResult handles any result that carries
                // data, whatever its request or result code.
                startActivityForResult(filterLayout, 10);
            }
        });


        // Header order matters: search is position 0 and total is position 1, so the filter chip
        // header, when added, is the third header that onActivityResult counts.
        listView.addHeaderView(searchLayout);
        totalLayout = inflater.inflate(R.layout.total_header, listView, false);
        totalValue = (TextView) totalLayout.findViewById(R.id.total_value);

        listView.addHeaderView(totalLayout);


        // Resets the filter screen's static spinner selections each time this view is created, so
        // it reopens with every spinner at index 0.
        for (int i = 0; i < AssociatedComputersFilterLayout.spinnerPosition.length; i++) {

            AssociatedComputersFilterLayout.spinnerPosition[i] = 0;

        }
        filterView = inflater.inflate(R.layout.filter_tag_layout, listView, false);
        tags[0] = (TextView) filterView.findViewById(R.id.filter_tag1);

        // Tapping a chip clears the filter whose text matches it, re-queries, and resets the
        // spinner with the same index on the filter screen to 0.
        tags[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[0]);
                AssociatedComputersFilterLayout.spinnerPosition[0] = 0;
            }
        });
        tags[1] = (TextView) filterView.findViewById(R.id.filter_tag2);
        tags[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[1]);
                AssociatedComputersFilterLayout.spinnerPosition[1] = 0;
            }
        });
        tags[2] = (TextView) filterView.findViewById(R.id.filter_tag3);
        // Only two chips are used here; the other four stay hidden.
        tags[2].setVisibility(View.GONE);
        tags[3] = (TextView) filterView.findViewById(R.id.filter_tag4);
        tags[3].setVisibility(View.GONE);
        tags[4] = (TextView) filterView.findViewById(R.id.filter_tag5);
        tags[4].setVisibility(View.GONE);
        tags[5] = (TextView) filterView.findViewById(R.id.filter_tag6);
        tags[5].setVisibility(View.GONE);
        filterTags=(ArrayList)getArguments().getSerializable("filterTags");
        filterCount=getArguments().getInt("filterCount");
        // First load with no parameters; the total and rows arrive asynchronously and the callback
        // hides the progress bar.
        sendMessage(URL, dummy, resId,res);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skips the check while no row is laid out yet, for example before the first
                // adapter is set.
                if (listView.getChildAt(0) == null)
                    return;

                // Pull-to-refresh is enabled only when the list is fully at the top, first visible
                // position 0 with its top edge at 0, so dragging down mid-list scrolls instead of
                // refreshing.
                swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 &&
                        listView.getChildAt(0).getTop() == 0);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A copy of the accumulated parameters is sent so the refresh repeats the current
                // search and filters.
                HashMap<String, String> searchParams = new HashMap<String, String>();
                searchParams.putAll(AssociatedComputers.this.searchParams);
                refreshMessage(searchParams);
                if (searchView.hasFocus()) {
                    searchView.clearFocus();
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch on the list, so the ListView's own touch
                // handling does not run.
                return true;
            }
        });


        return view;
    }

    /**
     * Maps the first filter tag to licensefilter and the second to domainfilter, so filterTags
     * needs at least two entries; both are kept in the field map for later searches and refreshes,
     * and a copy is sent. For example filterTags "X", "" sends licensefilter X and an empty
     * domainfilter.
     */
    public void applyFilter(){
        HashMap<String, String> searchParams = new HashMap<>();
        this.searchParams.put("domainfilter",filterTags.get(1).toString());
        this.searchParams.put("licensefilter",filterTags.get(0).toString());
        searchParams.putAll(this.searchParams);
        sendMessage(URL, searchParams,resId,res);

    }

    /**
     * Rebuilds the chips from filterTags, then re-queries. Each non-empty tag, in order, goes on
     * the next chip with cancel styling and into placeholder at that index; chips from counter up
     * to filterTags.size()-1 are blanked, disabled and turned white. With filterTags "", "D", D
     * lands on tags[0], counter ends at 1 and tags[1] is cleared. With no non-empty tag the chip
     * header is removed before applyFilter sends the request.
     */
    public void doThis(){
        placeholder=new String[4];
        counter=0;
        for(int i=0;i<filterTags.size();i++){

            if (!"".equals(filterTags.get(i))) {

                TextView tags = this.tags[counter];
                tags.setBackgroundResource(R.drawable.custom_text_box);
                tags.setText(new Utilities().CancelButtonForFilter((String) AssociatedComputers.this.filterTags.get(i)), TextView.BufferType.SPANNABLE);
                tags.setEnabled(true);
                placeholder[counter]=(String) filterTags.get(i);
                counter++;
            }

        }

        for (int i = counter; i < filterTags.size(); i++) {

            tags[i].setText("");
            tags[i].setEnabled(false);
            tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));

        }
        if(counter==0){
            listView.removeHeaderView(filterView);
        }
        applyFilter();
    }



    /**
     * Blanks every filter entry whose text contains replaceToken, a substring match, so more than
     * one entry can be cleared; doThis then redraws the chips and reloads the list.
     */
    public void filterReload(String replaceToken) {
        for (int i = 0; i < filterTags.size(); i++) {

            if (filterTags.get(i).toString().contains(replaceToken)) {
                filterTags.set(i, "");
            }

        }

        doThis();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read back in onScreenOrientationChange.
        outState.putSerializable("ManagedLicenses", managedLicensesData);
        outState.putSerializable("ComputerData", licenseListData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the presence of data is checked; filterCount defaults to 1 when the extra is
        // missing.
        if (data != null) {

            filterTags = (ArrayList) data.getSerializableExtra("filterTags");
            int limit = data.getIntExtra("filterCount", 1);
            filterCount=limit;
            if (filterTags != null) {

                // When filterCount differs from the number of tags, the list jumps to position 1,
                // the total header, and the chip header is added unless it is already the third
                // header; when they are equal it is removed if present. For example a count of 2
                // with two tags removes the chips.
                if (limit != filterTags.size()) {
                    listView.setSelection(1);
                    doThis();
                    if (listView.getHeaderViewsCount() < 3) {
                        listView.addHeaderView(filterView);
                    }
                } else {
                    doThis();
                    if (listView.getHeaderViewsCount() == 3) {
                        listView.removeHeaderView(filterView);
                    }
                }

            }
        }
    }


    /**
     * Passes URL, UniqueId and SearchParameters and calls the Network Connection
     *
     * @param searchParams parameters received when the search has been performed
     */
    public void sendMessage(String URL, HashMap<String, String> searchParams,String uniqueId,String res) {
        // A fresh parser per request keeps rows from an earlier response out of this one; the
        // callbacks pass the URL argument, not the field, to the adapter.
        computerSoftwareData=new LicenseSoftwareAssociatedComputerData();
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                // page is updated before showList so the new adapter gets this response's total
                // and paging.
                page.parseJSON(jsonObject);
                progressBar.setVisibility(View.GONE);
                totalValue.setText(page.total+"");
                showList(AssociatedComputers.this, computerSoftwareData.ParseJSON(jsonObject), URL);
            }

            @Override
            public void error(ErrorObject object) {
                // On failure the list is replaced with an empty one, which also drops the divider,
                // and the total header keeps its last value.
                showList(AssociatedComputers.this, new ArrayList<>(), URL);
                progressBar.setVisibility(View.GONE);
            }
        }, URL, searchParams,uniqueId, res);

    }
    /**
     * Resets the URL, resource key and id fields to their defaults before sending, unlike
     * sendMessage which takes them as arguments; both outcomes stop the refresh spinner.
     */
    public void refreshMessage(HashMap<String, String> searchParams) {

        URL = "inventory/computers";
        res = "licswid";
        resId = managedLicensesData.SoftwareId;
        computerSoftwareData = new LicenseSoftwareAssociatedComputerData();
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                page.parseJSON(jsonObject);
                showList(AssociatedComputers.this, computerSoftwareData.ParseJSON(jsonObject), URL);
                totalValue.setText(page.total +"");
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void error(ErrorObject object) {
                showList(AssociatedComputers.this, new ArrayList<>(), URL);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, URL, searchParams, resId,res);

    }

    /**
     * Sets the divider and the adapter for the List View
     */
    private void Display(ArrayList computerSoftwareData, String URL) {
        // Divider is 1 for rows and 0 when the list is empty; a new adapter sharing the page
        // object is built on every call.
        listView.setDividerHeight(1);

        if (computerSoftwareData.size() == 0) {
            listView.setDividerHeight(0);

        }
        listView.setAdapter(new AssociatedComputerListView(context, computerSoftwareData, managedLicensesData, page, URL));


    }

    /**
     * Static entry point used by the network callbacks; it forwards to the given fragment's
     * Display.
     */
    static void showList(AssociatedComputers computers,ArrayList computerSoftwareData, String URL) {
        computers.Display(computerSoftwareData, URL);
    }

    private void onScreenOrientationChange(Bundle savedInstanceState) {

        // Fills only fields still null after the arguments were read, using the keys written by
        // onSaveInstanceState.
        if(savedInstanceState !=null) {
            if (managedLicensesData == null) {
                managedLicensesData = (ManagedLicensesData) savedInstanceState.getSerializable("ManagedLicenses");
            }
            if(licenseListData ==null){
                licenseListData = (ArrayList) savedInstanceState.getSerializable("ComputerData");
            }
        }
    }
}
