/*
 * Lists prohibited software from the inventory/prohibitedsw endpoint, with search, removable
 * filter tags and pull-to-refresh. onCreate builds the list with a search header, prepares the tag
 * views and sends the first request. sendMessage and refreshMessage send requests through
 * NetworkConnection. On reply they parse paging info, rebuild the adapter through Display and show
 * the total in the title. searchParams is the shared map that search text and filter values build
 * up in, and later requests send copies of it. Results from ProhibitedSoftwareFilterLayout arrive
 * in onActivityResult, where doThis redraws the tags and applyFilter sends the request again.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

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

import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareData;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitedSoftwareFilter.ProhibitedSoftwareFilterLayout;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProhibitiedSoftwareActivity<T extends Serializable> extends BaseDrawerActivity
{

	String URL = "inventory/prohibitedsw";
	/**
	 * An empty parameter map, used only for the first load.
	 */
	HashMap<String, String> dummy = new HashMap<String, String>();
	ListView listView;
	/**
	 * resId and res are passed unchanged with every request.
	 */
	String resId = "--";
	String res = "";
	PageInfo page = new PageInfo();

	/**
	 * Holds the filter values returned by the filter screen. Entries set to "" mark filters the
	 * user has removed.
	 */
	ArrayList<T> filterTags = new ArrayList<T>();
	int counter, filterCount;
	View filterView;
	String filterURL = "invalid";
	/**
	 * Only tags 0 and 1 get click listeners; tags 2 to 5 are hidden in onCreate.
	 */
	TextView[] tags = new TextView[6];
	SearchView searchView;
	View searchLayout;
    ImageButton imageButton;
    Boolean isErrorBoolean = false;
    HashMap<String, String> searchParams;
    /**
     * placeholder[i] holds the filter value shown in tags[i], so tapping a tag removes the
     * matching filter.
     */
    String [] placeholder = new String[4];
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;

	@Override
	protected void onResume()
	{
		super.onResume();
		expandItem(2);
		// The drawer entry is selected again on every resume. It uses the same id, 208, that the
		// detail wrapper passes.
		setItemSelectedInNavDrawer(208L, false);
		// NetworkConnection is obtained through getInstance, so error snackbars are pointed back
		// at this activity when it returns to the front.
		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
	}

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

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
		inventoryCurrentPosition=7;
		searchParams = new HashMap<String, String>();
		getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        if (!Utilities.isTablet(getResources())) {
            // 25 dp is converted to pixels for the title's right margin on phones; at density 2
            // that is 50 px.
            int marginInDpForPhones = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).setMargins(0, 0 , marginInDpForPhones, 0);
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.list);

        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        titleText.setText(titleText.getContext().getString(R.string.dc_common_PROHIBITED_SOFTWARE));

        // The search layout is inflated without being attached and is added later as a list
        // header, so it scrolls with the rows.
        searchLayout = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = (ImageButton) searchLayout.findViewById(R.id.imageButton);
        searchView.setIconifiedByDefault(false);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        // onQueryTextListener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String queryString) {
                // The request gets a copy, so later edits to searchParams do not change the map
                // already handed to the network layer.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                searchParams.put("searchtype","software_name");
                searchParams.put("searchcolumn","software_name");
                searchParams.put("searchvalue", queryString);
                hashMap.putAll(searchParams);
                sendMessage(URL, hashMap);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Typing only updates searchParams without sending a request. Returning false
                // leaves the default SearchView handling in place.
                searchParams.put("searchtype","software_name");
                searchParams.put("searchcolumn","software_name");
                searchParams.put("searchvalue", query);
                return false;
            }
        });
        // setting OnFocusChangeListener
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the text field loses focus while the SearchView still holds it, focus is
                // pulled back. When focus leaves with an empty query, the list reloads with
                // searchparams, whose searchvalue is already "".
                if (!hasFocus) {
                    if (searchView.hasFocus())
                        searchEditText.requestFocus();
                    if (!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                        // search cleared: reload with the current parameters
                        sendMessage(URL, searchParams);
                    }
                }
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFilter = new Intent(getApplicationContext(), ProhibitedSoftwareFilterLayout.class);
                // Request code 10 opens the filter screen; onActivityResult does not check the
                // code.
                startActivityForResult(intentFilter, 10);
            }
        });
        listView.addHeaderView(searchLayout);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // There is no child view until rows exist. Pull-to-refresh is enabled only when
                // the first row sits exactly at the top, so pulling while scrolled down does not
                // refresh.
                if(listView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0 );
                }
            }
        });

		// The filter screen's spinner positions live in a static array, so they are reset here and
		// a new activity starts with no filter selected.
		for(int i = 0;i<ProhibitedSoftwareFilterLayout.spinnerPosition.length;i++){
			ProhibitedSoftwareFilterLayout.spinnerPosition[i] = 0;
		}
		filterView = getLayoutInflater().inflate(R.layout.filter_tag_layout, listView, false);
		tags[0] = (TextView) filterView.findViewById(R.id.filter_tag1);
		tags[0].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
                filterReload(placeholder[0]);
            }
        });
		tags[1] = (TextView) filterView.findViewById(R.id.filter_tag2);
		tags[1].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
                filterReload(placeholder[1]);
            }
        });
		tags[2] = (TextView) filterView.findViewById(R.id.filter_tag3);
		tags[2].setVisibility(View.GONE);
		tags[3] = (TextView) filterView.findViewById(R.id.filter_tag4);
		tags[3].setVisibility(View.GONE);
		tags[4] = (TextView) filterView.findViewById(R.id.filter_tag5);
		tags[4].setVisibility(View.GONE);
		tags[5] = (TextView) filterView.findViewById(R.id.filter_tag6);
		tags[5].setVisibility(View.GONE);

		// The first load sends no search or filter parameters.
		sendMessage(URL, dummy);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // A refresh resends the current search and filter parameters.
                hashMap.putAll(searchParams);
                refreshMessage(hashMap);
                if (searchView.hasFocus()) {
                    searchView.clearFocus();
                }
            }
        });
	}
	
	public void Display(ArrayList list, String url)
	{
		// if there is no data show a message instead of all the cryptic error stuff
		this.listView.setDividerHeight(1);
		// An empty result gets no divider, so the single placeholder row shows no line.
		if(list.size()==0)
		{
			this.listView.setDividerHeight(0);
		}
		
		
		// Every response replaces the adapter, using the shared page info and the error flag set
		// just before this call.
		this.listView.setAdapter(new ProhibitedSoftwareListView(this, list, new ProhibitedSoftwareComputerActivity(), page, url, isErrorBoolean));
	}

	public void applyFilter() {

		HashMap<String, String> postParams2 = new HashMap<String, String>();

		// filterTags must have at least two entries: index 0 fills the uninstall-support filter
		// and index 1 the installer-format filter. Both are stored in searchParams, so later
		// searches and refreshes keep them.
		searchParams.put("uninstallsupportfilter", filterTags.get(0).toString());
		searchParams.put("installerformatfilter", filterTags.get(1).toString());
		postParams2.putAll(searchParams);
		sendMessage(URL,postParams2);
	}

	public void doThis() {

		// Non-empty filters are packed to the front of the tag views. With filterTags ["", "MSI"],
		// tags[0] shows MSI, placeholder[0] is "MSI" and counter ends at 1.
		placeholder = new String[4];
		counter = 0;
		for (int i = 0; i < filterTags.size(); i++) {
			if (!"".equals(filterTags.get(i))) {
				tags[counter].setBackgroundResource(R.drawable.custom_text_box);
				tags[counter]
						.setText(
								new Utilities().CancelButtonForFilter((String) filterTags.get(i)),
								TextView.BufferType.SPANNABLE);
				tags[counter].setEnabled(true);
				placeholder[counter] = (String) filterTags.get(i);
				counter++;
			}
		}

		// Tag views from counter up to the filter count are blanked and disabled; in the example
		// above that is tags[1].
		for (int i = counter;i<filterTags.size();i++) {
			tags[i].setText("");
			tags[i].setEnabled(false);
			tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		// With no active filter, the filter header row is removed.
		if(counter == 0)
			listView.removeHeaderView(filterView);
		applyFilter();
	}

	public void filterReload(String filter) {
		for (int x = 0; x < filterTags.size(); x++) {
			// The match uses contains, so every entry containing the tapped text is cleared and
			// its spinner reset to 0. doThis then redraws the tags and sends the request again.
			if (filterTags.get(x).toString().contains(filter)) {
				((ArrayList) filterTags).set(x,"");
				ProhibitedSoftwareFilterLayout.spinnerPosition[x] = 0;
			}
		}
		doThis();
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
			// A cancelled result keeps the current filters. A result without data also keeps the
			// previous tags.
			if(resultCode!=RESULT_CANCELED)
			{
				if(data!=null)
				{
					filterTags = (ArrayList<T>) data.getSerializableExtra("filterTags");
					// If the extra is missing, filterCount falls back to 1.
					filterCount = data.getIntExtra("filterCount", 1);
					
				}
				if(filterTags!=null)
				{
					// When filterCount differs from the tag count, the list scrolls to the first
					// position after the search header and the filter header is added if only the
					// search header is present. When they are equal, the filter header is removed.
					if(filterCount!=filterTags.size())
					{
						listView.setSelection(1);
						doThis();
						if(listView.getHeaderViewsCount()<2)
							listView.addHeaderView(filterView);
					}
					else
					{
						doThis();
						if(listView.getHeaderViewsCount()==2)
						{
							listView.removeHeaderView(filterView);
						}					
					}
				}
			}
	}

	/**
	 * Same request as sendMessage, but it shows no progress bar. On success or error it also stops
	 * the swipe-refresh indicator.
	 */
	public void refreshMessage(HashMap data)
	{
		final ProhibitedSoftwareData obj = new ProhibitedSoftwareData();
		API apiManager = new API()
		{
			@Override
			public void success(JSONObject returnData)
			{
				// Page info is parsed before Display, so the new adapter's pagination and the
				// title use the fresh total.
				page.parseJSON(returnData);
                isErrorBoolean = false;
				Display(obj.ParseJSON(returnData), URL);
				titleText.setText(titleText.getContext().getString(R.string.dc_common_PROHIBITED_SOFTWARE) + "(" + page.total + ")");
                progressBar.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
			}
			@Override
			public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject returnData)
			{
                progressBar.setVisibility(View.GONE);
                // The error flag is set before Display, so the empty adapter shows the fetch-error
                // text instead of the no-data image.
                isErrorBoolean = true;
				ArrayList list = new ArrayList<>();
				Display(list, URL);
				swipeRefreshLayout.setRefreshing(false);
			}
		};
		NetworkConnection.getInstance(this).sendRequest(apiManager, URL, data, resId, res);
	}
	
	/**
	 * The URL parameter hides the field of the same name; the callbacks display using this
	 * parameter.
	 */
	public void sendMessage(final String URL, HashMap<String, String> params)
	{
        progressBar.setVisibility(View.VISIBLE);
		final ProhibitedSoftwareData obj = new ProhibitedSoftwareData();
		API apiManager = new API()
		{
			@Override
			public void success(JSONObject returnData)
			{
				// Paging info is updated before the adapter is rebuilt, matching the order in
				// refreshMessage.
				page.parseJSON(returnData);
                isErrorBoolean = false;
				Display(obj.ParseJSON(returnData), URL);
                progressBar.setVisibility(View.GONE);
				titleText.setText(titleText.getContext().getString(R.string.dc_common_PROHIBITED_SOFTWARE) + "(" + page.total + ")");
			}
			@Override
			public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject returnData)
			{
                progressBar.setVisibility(View.GONE);
                // The flag is set before Display, so the empty list shows the error message.
                isErrorBoolean = true;
				ArrayList list = new ArrayList<>();
				Display(list, URL);
			}
		};
		// params is passed without a copy, so callers that hand in searchParams share that map
		// with the request.
		NetworkConnection.getInstance(this).sendRequest(apiManager, URL, params, resId, res);
	}
	
}
