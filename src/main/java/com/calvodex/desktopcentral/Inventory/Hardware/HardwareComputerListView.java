/*
 * Adapts a list of hardware computer records into list rows showing a name, domain, model and a
 * colored live-status dot. The constructor runs setData, which copies fields of each record into
 * four parallel string lists. getView reads those lists by position, so they must stay
 * index-aligned with PrimaryList. When PrimaryList is empty, a single placeholder row shows either
 * a fetch-failure message or a no-data icon. Drawing a row near the end of the loaded data asks
 * Pagination for the next page. Tapping a row hands the whole list to the application before
 * opening the detail wrapper.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareComputerData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

public class HardwareComputerListView<T extends Serializable> extends ListViewAdapter {
  /**
   * Static, so every instance shares one inflater, replaced by whichever adapter was constructed
   * last.
   */
  public static LayoutInflater inflater;
  public ArrayList<String> MainText = new ArrayList<String>();
  public ArrayList<String> SideText = new ArrayList<String>();
  public ArrayList<String> BottomText = new ArrayList<String>();
  public ArrayList<String> Status = new ArrayList<String>();
  public Context context;
  public ArrayList<T> PrimaryList;
  public PageInfo Page;
  public String murl;
  public Intent intent;
  /**
   * Each instance keeps its own counter. The constructor resets it to 0, and setData
   * resumes from it, so a later call only copies items appended since the previous call.
   */
  int looper2;
  T PrimaryData;
  Boolean isErrorBoolean;

  /**
   * Data is a raw list, and setData casts each element to HardwareComputerData, so any other
   * element type throws ClassCastException.
   */
  public HardwareComputerListView(Context context, ArrayList Data, T primary, PageInfo page, String Url, Boolean isError) {
    super();
    this.context = context;
    PrimaryData = primary;
    PrimaryList = new ArrayList<T>();
    this.PrimaryList = Data;
    Page = page;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.murl = Url;
    looper2 = 0;
    isErrorBoolean = isError;
    setData();
  }

  public class Holder
  {
    TextView MainText;
    TextView SideText;
    TextView BottomText;
    View Status;
  }

  /**
   * Returns 1 for an empty list so that getView is still called once and can draw the placeholder
   * row.
   */
  @Override public int getCount()
  {
    if(PrimaryList.size()>0)
      return PrimaryList.size();
    else
      return 1;
  }

  @Override
  public Object getItem(int position) {
    return PrimaryList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public void doPagination() {
    // Fetches only while the loaded pages fall short of the total: page 2, limit 25 and total 60
    // give 50 < 60, so a request goes out, while a total of 50 does nothing.
    if (((Page.page * Page.limit) < Page.total)) {
      new Pagination(PrimaryList, HardwareComputerListView.this, Page, murl);
    }
  }

  @Override
  public View getView(final int position, View root, ViewGroup parent) {
    final HardwareComputerListView.Holder holder = new HardwareComputerListView.Holder();
    View rowView;
    if(PrimaryList.size()==0)
    {
      rowView = inflater.inflate(R.layout.no_data_list_view, null);

      if (isErrorBoolean) {
        TextView no_data_text = (TextView) rowView.findViewById(R.id.no_data_text);
        no_data_text.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
      } else {
        ImageView noData = (ImageView) rowView.findViewById(R.id.no_data);
        noData.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
      }

    }
    else {

      rowView = inflater.inflate(R.layout.computer_list_view, null);

/* View Initialization */
      holder.MainText = (TextView) rowView.findViewById(R.id.user);
      holder.BottomText = (TextView) rowView.findViewById(R.id.count);
      holder.SideText = (TextView) rowView.findViewById(R.id.numb);
      holder.Status = (View) rowView.findViewById(R.id.status);

      // mutate gives this row its own drawable state, so setting the color below does not recolor
      // other rows that share the same background.
      GradientDrawable status = (GradientDrawable) holder.Status.getBackground().mutate();

/* View Initialization Ends Here */

/* View Manipulation Begins Here */
      holder.MainText.setText(MainText.get(position));
      holder.BottomText.setText(BottomText.get(position));
      holder.SideText.setText(SideText.get(position));

      // Only these three exact strings change the color; any other value leaves the dot as the
      // drawable already was.
      if (Status.get(position).equals("Live")) {
        status.setColor(Color.parseColor("#49ae48"));
      }
      if (Status.get(position).equals("Down")) {
        status.setColor(Color.parseColor("#f65854"));
      }
      if (Status.get(position).equals("Unknown")) {
        status.setColor(Color.parseColor("#F5F5F2"));
      }

/* View Manipulation Ends Here */

/* Detect Reaching Bottom to perform pagination*/
      if (position < Page.total) {
        // Triggers when the row 25 from the end is drawn: with 50 rows loaded, drawing position 25
        // calls doPagination.
        if (position == PrimaryList.size() - 25) {
          doPagination();
        }
      }
/* Detection Ends Here*/

/* Launch Detail Page */
      rowView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DCApplication application = (DCApplication) context.getApplicationContext();
          // The detail screen reads the full list from the application object, so it is stored on
          // each tap before the wrapper is given the tapped position.
          application.dataHolder = PrimaryList;
          new HardwareComputerDetailWrapper(position, context);
        }
      });
/* Detail Page Launched */
    }
    return rowView;
  }

  @Override public void setData()
  {
    // Every record must have a non-null computerLiveStatus, because its value is read without a
    // check.
    for (; looper2 < PrimaryList.size(); looper2++) {
      HardwareComputerData data = (HardwareComputerData) PrimaryList.get(looper2);
      MainText.add(data.ResourceName);
      BottomText.add(data.DomainNetBiosName);
      SideText.add(data.Model);
      Status.add(data.computerLiveStatus.value);
    }
  }
}
