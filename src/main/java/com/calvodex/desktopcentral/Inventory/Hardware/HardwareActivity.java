/*
 * Shows the hardware inventory as a list fetched from "inventory/hardware", with a search box as
 * the list's first header, a filter screen opened for a result, removable filter tags as a second
 * header, and swipe-to-refresh. Search text and filter values collect in the shared searchParams
 * map, so a later search, blur-reload, refresh or filter request carries everything set so far.
 * Each response fills page before the list is parsed and handed to Display. Display builds a fresh
 * adapter each time and passes it page and isErrorBoolean.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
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
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareData;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareFilter.HardwareFilterLayout;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HardwareActivity<T extends Serializable> extends BaseDrawerActivity {

   /**
    * Set from the filter screen's result (2 when that extra is absent) and compared with
    * filterTags.size() to decide whether the tag header is shown.
    */
   int filterCount;
   SwipeRefreshLayout swipeRefreshLayout;
   /**
    * Always-empty map used for the first, unfiltered load in onCreate.
    */
   HashMap<String,String> dummy=new HashMap<>();
   /**
    * resId and res go unchanged as the last two arguments of every request this activity sends.
    */
   String resId="--", res="", URL = "inventory/hardware";
   PageInfo page=new PageInfo();
   ListView listView;
   ProgressBar progressBar;
   View searchLayout;
   SearchView searchView;
   ImageButton imageButton;
   /**
    * Filter values returned by the filter screen, one per filter slot; an empty string marks a
    * cleared slot, and applyFilter reads slots 0 to 3 by position.
    */
   ArrayList<T> filterTags = new ArrayList<>();
   /**
    * Six tag views, but only the first four get click handlers; the last two are hidden.
    */
   TextView[] tags=new TextView[6];
   int counter;
   /**
    * placeholder[i] holds the filter text shown in tags[i], so a tap knows which value to clear.
    */
   String[] placeholder=new String[4];
   View filterView;
   HashMap<String,String> searchParams;
   /**
    * Starts true and is set on every response before Display runs, because Display passes it to
    * the adapter.
    */
   Boolean isErrorBoolean = true;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registers this activity with the shared connection's error message builder; onResume
      // repeats this.
      NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
      inventoryCurrentPosition = 4;
      searchParams = new HashMap<>();
      getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
      // On non-tablets the title gets a 25dp right margin, converted to pixels for the current
      // screen density.
      if(!Utilities.isTablet(getResources())) {
         int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
         ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).setMargins(0, 0, pixels, 0);
      }
      progressBar=(ProgressBar)findViewById(R.id.progress_bar);
      listView = (ListView) findViewById(R.id.list);
      titleText.setText(titleText.getContext().getString(R.string.dc_common_HARDWARE));
      // Inflated without attaching, because it is added later as a list header.
      searchLayout=getLayoutInflater().inflate(R.layout.search_layout, listView, false);
      searchView=(SearchView)searchLayout.findViewById(R.id.search);
      imageButton=(ImageButton)searchLayout.findViewById(R.id.imageButton);
      searchView.setIconifiedByDefault(false);
      // The SearchView's inner text field, used below to react to focus loss.
      final EditText searchEditText=searchView.findViewById(R.id.search_src_text);
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
         @Override
         public boolean onQueryTextSubmit(String s) {
            // Sends a copy of searchParams, so later edits to searchParams do not change the map
            // handed to this request.
            HashMap<String, String> search=new HashMap<String, String>();
            searchParams.put("searchtype", "hardware_name");
            searchParams.put("searchcolumn", "hardware_name");
            searchParams.put("searchvalue", s);
            search.putAll(searchParams);
            sendMessageFromActivity(HardwareActivity.this,URL,search);
            searchView.clearFocus();
            return true;
         }
         @Override
         public boolean onQueryTextChange(String s) {
            // Only records the text; nothing is sent until submit, focus loss or refresh.
            searchParams.put("searchtype", "hardware_name");
            searchParams.put("searchcolumn", "hardware_name");
            searchParams.put("searchvalue", s);
            return false;
         }
      });

      // When the field loses focus while the SearchView still holds it, focus is handed back to
      // the field. Only a real blur with an empty query reloads the list, using searchParams,
      // which then carries an empty searchvalue.
      searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
         if (!hasFocus) {
            if (searchView.hasFocus()) {
               searchEditText.requestFocus();
            }
            if (!searchView.hasFocus()) {
               if (searchView.getQuery().toString().equals("")) {
                  sendMessage(URL, searchParams);
               }
            }
         }
      });

      // Opens the filter screen with request code 10; its result arrives in onActivityResult,
      // which does not check the code.
      imageButton.setOnClickListener(view -> {
         Intent intent;
         intent = new Intent(HardwareActivity.this, HardwareFilterLayout.class);
         startActivityForResult(intent, 10);
      });
      // The search header is added before any data, so it is header 0 and the filter tag header,
      // when present, makes two.
      listView.addHeaderView(searchLayout);
      sendMessage(URL,dummy);
      // Resets the filter screen's static spinner positions so it opens with every filter at its
      // default.
      for(int i=0;i<HardwareFilterLayout.spinnerPosition.length;i++)
         HardwareFilterLayout.spinnerPosition[i] = 0;
      // The tag header is inflated here but only added to the list once a filter result asks for
      // it.
      filterView= getLayoutInflater().inflate(R.layout.filter_tag_layout, listView, false) ;
      tags[0]=(TextView)filterView.findViewById(R.id.filter_tag1);
      tags[0].setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            filterReload(placeholder[0]);
         }
      });
      tags[1]=(TextView)filterView.findViewById(R.id.filter_tag2);
      tags[1].setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            filterReload(placeholder[1]);
         }
      });
      tags[2]=(TextView)filterView.findViewById(R.id.filter_tag3);
      tags[2].setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            filterReload(placeholder[2]);
         }
      });
      tags[3]=(TextView)filterView.findViewById(R.id.filter_tag4);
      tags[3].setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            filterReload(placeholder[3]);
         }
      });
      tags[4]=(TextView)filterView.findViewById(R.id.filter_tag5);
      tags[4].setVisibility(View.GONE);
      tags[5]=(TextView)filterView.findViewById(R.id.filter_tag6);
      tags[5].setVisibility(View.GONE);
      swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            HashMap<String, String> message=new HashMap<String, String>();
            // Refresh reuses the current search and filter values, copied into a new map.
            message.putAll(searchParams);
            refreshMessage(message);
            if(searchView.hasFocus()){
               searchView.clearFocus();
            }
         }
      });
      // Keeps the swipe gesture from clashing with list scrolling.
      Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
   }

   @Override
   protected void onResume() {
      super.onResume();
      expandItem(2);
      setItemSelectedInNavDrawer(205, false);
      // Repeats the onCreate registration on every resume, so the shared connection points back at
      // this activity after another screen has used it.
      NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
   }

   /**
    * Shows the progress bar and hides it on both success and error. The parameters shadow the
    * fields of the same names.
    */
   private void sendMessage(String URL, HashMap<String, String> searchParams) {
      final HardwareData hardwareData=new HardwareData();
      progressBar.setVisibility(View.VISIBLE);
      final String finalUrl = URL;
      NetworkConnection.getInstance(this)
            .sendRequest(new API() {
               @Override
               public void success(JSONObject object) {
                  // page is filled first so that Display and the title use this response's paging
                  // data.
                  page.parseJSON(object);
                  isErrorBoolean = false;
                  Display(hardwareData.ParseJSON(object), finalUrl);
                  progressBar.setVisibility(View.GONE);
                  // The title gets the total in brackets, e.g. a total of 42 makes "(42)" follow
                  // the hardware label.
                  titleText.setText(titleText.getContext().getString(R.string.dc_common_HARDWARE)+"("+page.total+")");
               }

               @Override
               public void error(ErrorObject errorObject) {
                 progressBar.setVisibility(View.GONE);
                  // An error shows an empty list, with the flag set so the adapter can tell
                  // failure from no results.
                  isErrorBoolean = true;
                  ArrayList<T> dataModel = new ArrayList<T>();
                  Display(dataModel, finalUrl);
               }
            }, URL, searchParams,resId, res);
   }

   /**
    * Static entry point used by the search listener to send with this activity's sendMessage.
    */
   static void sendMessageFromActivity(HardwareActivity hardwareActivity, String URL, HashMap<String, String> searchParams) {
      hardwareActivity.sendMessage(URL, searchParams);
   }

   @Override
   protected boolean isRootNavigationActivity() {
      return true;
   }

   /**
    * Zero divider height when the list is empty, otherwise 1.
    */
   public void Display(ArrayList data, String URL) {
      listView.setDividerHeight(1);
      if(data.size()==0) {
         listView.setDividerHeight(0);
      }
      listView.setAdapter(new HardwareListView(HardwareActivity.this, data, new HardwareComputerActivity(), page, URL, isErrorBoolean));
   }

   /**
    * Same flow as sendMessage but without showing the progress bar, and it always uses the URL
    * field. Both outcomes stop the swipe spinner.
    */
   public void refreshMessage(HashMap<String, String> searchParams) {
      final HardwareData hardwareData=new HardwareData();
      NetworkConnection.getInstance(this)
            .sendRequest(new API() {
               @Override
               public void error(ErrorObject errorObject) {
                  progressBar.setVisibility(View.GONE);
                  isErrorBoolean = true;
                  ArrayList<T> dataModel = new ArrayList<T>();
                  Display(dataModel,URL);
                  swipeRefreshLayout.setRefreshing(false);
               }

               @Override
               public void success(JSONObject object) {
                  page.parseJSON(object);
                  isErrorBoolean = false;
                  Display(hardwareData.ParseJSON(object), URL);
                  titleText.setText(titleText.getContext().getString(R.string.dc_common_HARDWARE)+"("+page.total+")");
                  progressBar.setVisibility(View.GONE);
                  swipeRefreshLayout.setRefreshing(false);
               }
            }, URL, searchParams, resId, res);

   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   /**
    * Writes the four filter slots into searchParams, so any search text already there is sent with
    * them. filterTags must hold at least four entries.
    */
   public void applyFilter(){
      HashMap<String, String> searchType=new HashMap<String,String>();
      searchParams.put("domainfilter",filterTags.get(0).toString());
      searchParams.put("branchofficefilter",filterTags.get(1).toString());
      searchParams.put("hardwaretypefilter",filterTags.get(2).toString());
      searchParams.put("manufacturerfilter",filterTags.get(3).toString());
      searchType.putAll(searchParams);
      sendMessage(URL,searchType);
   }

   /**
    * Redraws the tags from filterTags, packing the non-empty values to the front, then reapplies
    * the filter. Example: ["Dom","","Laptop",""] fills tags[0] with Dom and tags[1] with Laptop,
    * and clears tags 2 and 3.
    */
   public void doThis() {
      placeholder = new String[4];
      counter=0;
      for(int i=0;i<filterTags.size();i++){
         if(!"".equals(filterTags.get(i))){
            tags[counter].setBackgroundResource(R.drawable.custom_text_box);
            tags[counter].setText(new Utilities().CancelButtonForFilter((String) filterTags.get(i)), TextView.BufferType.SPANNABLE);
            tags[counter].setEnabled(true);
            placeholder[counter]=(String)filterTags.get(i);
            counter++;
         }
      }
      // Clears tag views from the first unused one up to filterTags.size(), not up to the view
      // count.
      for(int counter1=counter;counter1<filterTags.size();counter1++){
         tags[counter1].setText("");
         tags[counter1].setEnabled(false);
         tags[counter1].setBackgroundColor(Color.parseColor("#FFFFFF"));
      }
      // With no value left the tag header is removed. applyFilter still runs so the list reloads
      // without filters.
      if(counter==0)
         listView.removeHeaderView(filterView);
      applyFilter();
   }

   /**
    * Called when a tag is tapped with that tag's text.
    */
   public void filterReload(String head){
      for(int i=0;i<filterTags.size();i++){
         // Any slot whose text contains head is cleared, not only an exact match, and its spinner
         // position is reset so the filter screen agrees.
         if(filterTags.get(i).toString().contains(head)){
            ((ArrayList) filterTags).set(i,"");
            HardwareFilterLayout.spinnerPosition[i]=0;
         }
      }
      doThis();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A cancelled result keeps the current filter and list untouched.
      if(resultCode == RESULT_CANCELED) {
         return;
      } else {
         if(data!=null) {
            // The returned list replaces filterTags outright.
            filterTags = (ArrayList<T>) data.getSerializableExtra("filterTags");
            filterCount=data.getIntExtra("filterCount",2);
         }
         if(filterTags != null) {
            // A count that differs from the tag list size shows the tag header; an equal count
            // redraws and removes it. setSelection(1) moves the list to the row after the search
            // header.
            if(filterCount!=filterTags.size() ) {
               listView.setSelection(1);
               doThis();
               // Fewer than two headers means only the search header is present, so the tag header
               // is not added twice.
               if(listView.getHeaderViewsCount()<2)
                  listView.addHeaderView(filterView);
            } else {
               doThis();
               if(listView.getHeaderViewsCount()==2)
                  listView.removeHeaderView(filterView);
            }
         }
      }
   }
   @Override
   protected void onCustomerChanged() {
      // A customer change restarts the screen instead of updating it in place.
      restartOnCustomerChanged();
   }
}
