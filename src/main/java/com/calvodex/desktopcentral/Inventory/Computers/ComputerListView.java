/*
 * Backs a list of scanned computers. The constructor takes a list of ScanComputerData, and setData
 * copies each item's name, domain, software name and live status into four parallel string lists
 * that getView reads by row position. When the list is empty, a single placeholder row shows
 * either an error message or a no-data icon. Drawing the row 25 from the end may load another page
 * through Pagination. Tapping a row hands the whole list to the application and opens the next
 * screen with that row's position.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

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
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ComputerListView<T extends Serializable> extends ListViewAdapter {

    /**
     * Index of the first list item not yet copied into the text lists. Each instance keeps its
     * own, and the constructor sets it to 0.
     */
    int looper2;
    public Context context;
    public Object NextView;
    public ArrayList<String> MainText = new ArrayList<String>();
    public ArrayList<String> SideText = new ArrayList<String>();
    public ArrayList<String> BottomText = new ArrayList<String>();
    public ArrayList<String> Status = new ArrayList<String>();
    public Intent intent;
    public PageInfo Page;
    public ArrayList<T> PrimaryList;
    public String mURL;
    Boolean isErrorBoolean;
    /**
     * Static, so every instance shares one inflater and each constructor replaces it.
     */
    public static LayoutInflater inflater;

    public ComputerListView(Context c, ArrayList<?> array1, Object asset, PageInfo Page_Info, String mURL, Boolean isErrorBoolean) {
        PrimaryList = new ArrayList<T>();
        this.context = c;
        NextView = asset;
        // The list is used as given. setData casts each element to ScanComputerData, so any other
        // element type fails there.
        PrimaryList = (ArrayList<T>) array1;
        Page = Page_Info;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mURL = mURL;
        looper2 = 0;
        this.isErrorBoolean = isErrorBoolean;
        // Runs with looper2 at 0, so every item already in the list gets its text entries.
        setData();
    }

    @Override
    public void doPagination() {
        // Requests another page only while the rows covered by the pages so far are fewer than the
        // total. With limit 25 and total 60, page 2 gives 50 < 60 and loads; page 3 gives 75 and
        // stops.
        if (Page.page * Page.limit < Page.total) {
            new Pagination(PrimaryList, this, Page, mURL);
        }
    }

    /**
     * Returns 1 for an empty list so the adapter still draws the single placeholder row from
     * getView.
     */
    public int getCount() {
        if (PrimaryList.size() > 0) {
            return (PrimaryList.size());
        } else {
            return 1;
        }
    }

    public Object getItem(int position) {
        return PrimaryList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();

        // The placeholder is used whenever the list is empty, whatever position is asked for.
        if (PrimaryList.size() == 0) {

            View rowView = inflater.inflate(R.layout.no_data_list_view, null);

            if (isErrorBoolean) {
                TextView noDataHeaderText = (TextView) rowView.findViewById(R.id.no_data_text);
                noDataHeaderText.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView noDataHeaderText = (ImageView) rowView.findViewById(R.id.no_data);
                noDataHeaderText.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }

            return rowView;
        } else {
            View rowView = inflater.inflate(R.layout.inventory_computer_view, null);

            holder.MainText = (TextView) rowView.findViewById(R.id.user);
            holder.BottomText = (TextView) rowView.findViewById(R.id.count);
            holder.Status = (View) rowView.findViewById(R.id.status);
            holder.SideText = (TextView) rowView.findViewById(R.id.numb);

            // mutate gives this row its own copy of the background, so recolouring it does not
            // change the drawable shared with other rows.
            GradientDrawable drawable = (GradientDrawable) holder.Status.getBackground().mutate();

            // The four text lists must stay as long as PrimaryList, which setData keeps true by
            // appending one entry per item.
            holder.MainText.setText(MainText.get(position));
            holder.BottomText.setText(BottomText.get(position));
            holder.SideText.setText(SideText.get(position));

            // Only these three status strings change the colour; any other value leaves the
            // background as it was.
            if (Status.get(position).equals("Live")) {
                drawable.setColor(Color.parseColor("#49ae48"));
            }
            if (Status.get(position).equals("Down")) {
                drawable.setColor(Color.parseColor("#f65854"));
            }
            if (Status.get(position).equals("Unknown")) {
                drawable.setColor(Color.parseColor("#F5F5F2"));
            }

            // With 50 items loaded, drawing row 25 starts the next page load. With fewer than 25
            // items the target index is negative, so nothing loads.
            if (position < Page.total) {
                if (position == PrimaryList.size() - 25) {
                    doPagination();
                }
            }
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The target screen is the runtime class of the object passed in as asset, and
                    // the full list goes into the application's dataHolder for it.
                    intent = new Intent(context, NextView.getClass());
                    intent.putExtra("ComputerPosition", position);
                    ((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;

                    context.startActivity(intent);

                }
            });
            return rowView;
        }
    }

    @Override
    public void setData() {
        // Starts from looper2 rather than 0, so a later call appends text only for items added
        // since the previous call.
        for (; looper2 < PrimaryList.size(); looper2++) {
            ScanComputerData data = (ScanComputerData) PrimaryList.get(looper2);
            MainText.add(data.ResourceName);
            BottomText.add(data.DomainNetBiosName);
            SideText.add(data.SoftwareName);
            Status.add(data.computerLiveStatus.value);

        }
    }

    public class Holder {

        TextView MainText;
        TextView BottomText;
        TextView SideText;
        View Status;
    }

}
