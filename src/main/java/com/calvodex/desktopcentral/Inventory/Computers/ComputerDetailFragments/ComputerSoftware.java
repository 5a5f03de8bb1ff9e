/*
 * Shows one computer's installed software as a list fetched from "inventory/installedsoftware",
 * with a search box, a total row and removable filter tags added as list headers. onCreateView
 * reads the computer from the fragment arguments, builds the headers, and then either loads the
 * plain list or first applies filter tags passed in the arguments. Search, tag clicks, the filter
 * screen's result and pull-to-refresh all send requests through NetworkConnection with
 * searchParams, a map that keeps search and filter keys between calls. Successful replies replace
 * the adapter through Display. The arrays filterTags, tags and placeholder line up by position so
 * that a tag click can find the filter it clears.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailActivity;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerFilter.ComputerSoftwareFilterLayout;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerSoftwareData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ComputerSoftware <T extends Serializable> extends Fragment
{
    /**
     * This fragment's own computer. onCreateView sets it from the arguments each time.
     */
    ScanComputerData scanComputerData;
    ComputerData computerData;
    public  ComputerDetailActivity parent;
    Context context;
    /**
     * Never filled here, so passing it sends a request with no search or filter keys.
     */
    HashMap<String,String> dummy=new HashMap<>();
    View searchLayout, filterView, totalLayout;
    ListView listView;
    ProgressBar progressBar;
    SearchView searchView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * onCreateView gives click handlers only to the first four and hides the last two.
     */
    TextView[] tags= new TextView[6];
    /**
     * Holds the filter text shown in the tag at the same index; doThis rebuilds it and a tag click
     * passes its entry to filterReload.
     */
    String[] placeholder= new String[4];
    TextView totalValue;
    ImageButton imageButton;
    ArrayList filterTags;
    /**
     * counter is how many non-empty filters the last doThis found. filterCount comes from the
     * arguments, and filters are applied when it differs from the size of filterTags.
     */
    int counter, filterCount;
    String res = new String();
    /**
     * Holds scanComputerData.ResourceId from onCreateView onward and goes with every request.
     */
    String resId = "--";
    FragmentManager fragmentManager;
    TabLayout view;
    float x1,x2;
    final int MIN_DISTANCE=150;
    /**
     * Replaced before each request; its ParseJSON turns the reply into the rows that are shown.
     */
    ComputerSoftwareData computerSoftwareData= new ComputerSoftwareData();
    String URL = new String();
    /**
     * One shared object: each reply's parseJSON updates it, and every adapter gets this same
     * instance, so paging reads the latest total.
     */
    PageInfo page= new PageInfo();
    String filterURL="invalid";
    /**
     * Entries are only put, never removed, so later requests keep earlier search and filter keys
     * until onCreateView makes a new map.
     */
    HashMap<String,String> searchParams;

    /**
     * Fills computerData and scanComputerData from the saved bundle only where they are still
     * null.
     */
    void onScreenOrientationChange(Bundle savedInstance)
    {
       if(savedInstance!=null)
       {
           if(computerData == null)
               computerData=(ComputerData)savedInstance.getSerializable("ComputerData");
           if(scanComputerData == null)
               scanComputerData = (ScanComputerData)savedInstance.getSerializable("ScanComputerData");
       }

    }

    @Override

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
       super.onCreate(savedInstanceState);
       final View view=inflater.inflate(R.layout.custom_list_layout, container, false);
        listView=(ListView)view.findViewById(R.id.list);
        progressBar=(ProgressBar)view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        fragmentManager=getChildFragmentManager();
        res="resid";
        searchParams=new HashMap<>();
        // Arguments are read first, so saved state only fills values the arguments lack.
        computerData = (ComputerData) getArguments().getSerializable("ComputerData");
        scanComputerData = (ScanComputerData) getArguments().getSerializable("ScanComputerData");
        onScreenOrientationChange(savedInstanceState);
        if (savedInstanceState != null)
        {
            if (computerData == null)
                computerData = (ComputerData) savedInstanceState.getSerializable("ComputerData");
            if (scanComputerData == null)
                scanComputerData = (ScanComputerData) savedInstanceState.getSerializable("ScanComputerData");
        }

        // scanComputerData must be non-null by now, from the arguments or saved state; its
        // ResourceId selects the computer that requests cover.
        resId = scanComputerData.ResourceId;
        URL = "inventory/installedsoftware";
        context = container.getContext();
        searchLayout = inflater.inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView)searchLayout.findViewById(R.id.search);
        imageButton = (ImageButton)searchLayout.findViewById(R.id.imageButton);

        searchView.setIconifiedByDefault(false); // Keep the search view expanded

        // The SearchView's inner text field, looked up so that focus changes on the typed text can
        // be watched.
        final EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Writes the search keys next to any filter keys already in searchParams, so a
                // search keeps the active filters.
                searchParams.put("searchtype", "software_name");
                searchParams.put("searchcolumn", "software_name");
                searchParams.put("searchvalue", query);
                resId = scanComputerData.ResourceId;
                sendMessage(URL, searchParams, resId, res);
                // Clearing focus fires the focus listener below, but the query is not empty there,
                // so no second request is sent.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Only records the text. Erasing the box sets searchvalue to "", which the focus
                // listener sends once the field loses focus.
                searchParams.put("searchtype", "software_name");
                searchParams.put("searchcolumn", "software_name");
                searchParams.put("searchvalue", newText);
                return false;
            }

        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // Focus went from the text field to the SearchView itself, so it is handed
                    // back to the field.
                    if (searchView.hasFocus())
                        searchEditText.requestFocus();
                    // Focus has left the search entirely with an empty query, so the list reloads
                    // with searchvalue "".
                    if (!searchView.hasFocus() && searchView.getQuery().toString().equals(""))
                        sendMessage(URL, searchParams, resId, res);
                }
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, ComputerSoftwareFilterLayout.class);
                // Tablets skip the opening animation.
                if (Utilities.isTablet(getResources()))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // onActivityResult does not check this request code and reads any returned data as
                // filter tags.
                startActivityForResult(intent, 10);
            }
        });

        // Header order matters: search is header 0 and total is header 1, so the filter header
        // becomes the third. Later code relies on this through setSelection(1) and
        // getHeaderViewsCount() < 3.
        listView.addHeaderView(searchLayout);

        totalLayout = inflater.inflate(R.layout.total_header, listView, false);
        totalValue = (TextView) totalLayout.findViewById(R.id.total_value);
        listView.addHeaderView(totalLayout);

        // Resets the filter screen's shared static spinner positions so it opens with every
        // spinner at its first entry.
        for (int i = 0; i < ComputerSoftwareFilterLayout.spinnerPosition.length; i++)
            ComputerSoftwareFilterLayout.spinnerPosition[i] = 0;


        filterView = inflater.inflate(R.layout.filter_tag_layout, listView, false);
        tags[0] = (TextView) filterView.findViewById(R.id.filter_tag1);

        tags[0].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                filterReload(placeholder[0]);

            }
        });

        tags[1] = (TextView) filterView.findViewById(R.id.filter_tag2);
        tags[1].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                filterReload(placeholder[1]);
            }
        });

        tags[2] = (TextView) filterView.findViewById(R.id.filter_tag3);
        tags[2].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                filterReload(placeholder[2]);
            }
        });

        tags[3] = (TextView) filterView.findViewById(R.id.filter_tag4);
        tags[3].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                filterReload(placeholder[3]);
            }
        });

        tags[4] = (TextView) filterView.findViewById(R.id.filter_tag5);
        tags[4].setVisibility(View.GONE);

        tags[5] = (TextView) filterView.findViewById(R.id.filter_tag6);
        tags[5].setVisibility(View.GONE);
        filterTags = (ArrayList) getArguments().getSerializable("filterTags");
        filterCount=getArguments().getInt("filterCount");

        // Filter tags in the arguments are applied only when their count differs from filterCount.
        // In that case doThis sends the filtered request and the tag header is added. Otherwise
        // the list loads with no parameters.
        if(filterTags!=null)
        {
            if(filterCount!=filterTags.size())
            {
                listView.setSelection(1);
                doThis();
                listView.addHeaderView(filterView);
            }
            else sendMessage(URL,dummy,resId,res);
        }
        else
            sendMessage(URL,dummy,resId,res);

        listView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i)
                {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2)
                {
                    // Pull-to-refresh is enabled only at the very top: first visible position 0
                    // with its top edge at 0. The null check skips lists with no child views yet.
                    if (listView.getChildAt(0) != null)
                        swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
                }
            }
        );

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Reuses searchParams, so a refresh keeps the current search and filters.
                refreshMessage(searchParams);
                if (searchView.hasFocus())
                    searchView.clearFocus();
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Lets onCreateView fall back on these when the arguments lack them.
        bundle.putSerializable("ComputerData", computerData);
        bundle.putSerializable("ScanComputerData", scanComputerData);
    }
    /**
     * Sends the same request as sendMessage, but it stops the refresh spinner instead of hiding
     * the progress bar and leaves the total unchanged. Errors only stop the spinner.
     */
    public void refreshMessage(HashMap<String,String> searchParams)
    {
        URL ="inventory/installedsoftware";
        resId=scanComputerData.ResourceId;
        computerSoftwareData = new ComputerSoftwareData();
        API api = new API()
        {
            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                Display(computerSoftwareData.ParseJSON(response),URL);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        NetworkConnection.getInstance(getActivity()).sendRequest(api,URL,searchParams,resId,res);
    }


    private void Display(ArrayList list, String URL)
    {
        listView.setDividerHeight(1);
        // An empty list makes the adapter show a single no-data row, so the divider is hidden.
        if(list.size()==0)
            listView.setDividerHeight(0);
        // A new adapter each time, given the shared page and this fragment's scanComputerData.
        ComputerSoftwareListView computerSoftwareListView = new ComputerSoftwareListView(context,list, scanComputerData,page,URL);
        listView.setAdapter(computerSoftwareListView);
    }

    /**
     * The parameters shadow the fields of the same names. On success it hides the progress bar,
     * shows page.total and replaces the adapter. On error it hides the progress bar and shows the
     * no-data row.
     */
    public void sendMessage(final String URL,  HashMap<String,String> searchParams,String resId,String res)
    {
        computerSoftwareData = new ComputerSoftwareData();
        API api = new API() {
            @Override
            public void success(JSONObject response) {

                page.parseJSON(response);
                progressBar.setVisibility(View.GONE);
                totalValue.setText(page.total + "");
                Display(computerSoftwareData.ParseJSON(response),URL);
            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                Display(new ArrayList(),URL);
            }
        };
        NetworkConnection.getInstance(getActivity()).sendRequest(api,URL,searchParams,resId,res);
    }

    /**
     * Maps filterTags positions 0 to 3 to license type, access type, compliance status and OS
     * compatibility, each converted by Utilities. Needs at least four entries; empty ones are
     * converted as well.
     */
    public void applyFilter()
    {
        searchParams.put("licensetypefilter",new Utilities().LicenseTypeFilterConvertor(filterTags.get(0).toString()));
        searchParams.put("accesstypefilter", new Utilities().AccessTypeFilterConvertor(filterTags.get(1).toString()));
        searchParams.put("complianceStatusFilter", new Utilities().ComplianceStatusFilterConvertor(filterTags.get(2).toString()));
        searchParams.put("oscompatibilityfilter", new Utilities().OsCompatibilityFilterConvertor(filterTags.get(3).toString()));
        sendMessage(URL, searchParams, resId, res);
    }

    /**
     * Only the returned intent matters, since requestCode and resultCode are not checked.
     * filterTags is taken from the intent, while filterCount still comes from the arguments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        if(data!=null)
        {
            filterTags = (ArrayList) getArguments().getSerializable("filterTags");
            filterTags=(ArrayList) data.getSerializableExtra("filterTags");
            filterCount=getArguments().getInt("filterCount");
            if(filterTags!=null)
            {
                if(filterCount!=filterTags.size())
                {
                    listView.setSelection(1);
                    doThis();
                    // Search and total already make two headers, so this adds the filter header
                    // only if it is not there yet.
                    if (listView.getHeaderViewsCount() < 3)
                        listView.addHeaderView(filterView);
                }
                else sendMessage(URL,searchParams,resId,res);
            }
        }
    }

    /**
     * Packs the non-empty filters into the leading tag slots. For example, filterTags ["", "A",
     * "", "B"] gives tags[0]="A", tags[1]="B", counter 2, and slots 2 and 3 are cleared and
     * disabled. Ends in applyFilter, so every call sends a request.
     */
    public void doThis()
    {

        // A fresh array, so entries from an earlier call can't remain past counter.
        placeholder=new String[4];
        counter=0;
        for (int i=0; i< filterTags.size(); i++)
        {
            if(!"".equals(filterTags.get(i)))
            {
                tags[counter].setBackgroundResource(R.drawable.custom_text_box);
                tags[counter].setText(new Utilities().CancelButtonForFilter((String) filterTags.get(i)), TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);
                placeholder[counter]=(String) filterTags.get(i);
                counter++;
            }
        }
        for(int i=counter;i<filterTags.size();i++)
        {
            tags[i].setText("");
            tags[i].setEnabled(false);
            tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        if(counter==0)
            listView.removeHeaderView(filterView);
        applyFilter();
    }

    /**
     * Clears each filter entry whose text contains the clicked tag's text, and resets that spinner
     * on the filter screen. doThis then redraws the tags and sends the request again. Matching
     * uses contains, so any longer entry holding that text is cleared too.
     */
    public void filterReload(String placeholder)
    {
        for(int i=0;i<filterTags.size();i++)
        {
            if(filterTags.get(i).toString().contains(placeholder))
            {
                filterTags.set(i,"");
                ComputerSoftwareFilterLayout.spinnerPosition[i]=0;
            }
        }
        doThis();
    }


}
