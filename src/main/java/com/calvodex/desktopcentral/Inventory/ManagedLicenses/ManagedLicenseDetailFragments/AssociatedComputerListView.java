/*
 * Turns a list of computer records linked to a license into list rows, each showing a name, a
 * domain, a license name and a colored status dot. The constructor copies fields from each record
 * into four parallel string lists through setData. getView reads those lists by position, so they
 * must be at least as long as PrimaryList before a row is drawn. Drawing a row near the end of the
 * loaded data can start a Pagination request. Tapping a row puts the whole list in the application
 * object and then opens the detail wrapper.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseSoftwareAssociatedComputerData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesComputerDetailWrapper;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

public class AssociatedComputerListView<T extends Serializable> extends ListViewAdapter {
    public Context context;
    public ArrayList<T> PrimaryList;
    public String mURL;
    public ArrayList<String> MainText ;
    public ArrayList<String> SideText ;
    public ArrayList<String> BottomText ;

    public ArrayList<String> Status ;
    public PageInfo Page;
    public Intent intent;
    /**
     * Counter for this instance. It marks how many items setData has already copied.
     */
    int looper2 ;
    T PrimaryData;
    /**
     * rs must hold LicenseSoftwareAssociatedComputerData items, because setData casts each one;
     * the inflater goes into a static field that every instance shares.
     */
    public AssociatedComputerListView(Context con,ArrayList rs,T Computerdata,PageInfo page, String url) {
        MainText = new ArrayList<String>();
        SideText = new ArrayList<String>();
        BottomText = new ArrayList<String>();
        Status = new ArrayList<String>();
        this.context = con;
        this.PrimaryData=Computerdata;
        this.PrimaryList = rs;//holds the list
        this.Page = page;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//layout inflator
        this.mURL = url;
        looper2=0;
        this.setData();
    }

    public void doPagination() {
        // Example: page 2, limit 25, total 60 gives 50 < 60, so another page is requested; with
        // total 50 nothing happens.
        if (Page.page * Page.limit < Page.total) {//checks to see if multiple page available
            new Pagination(PrimaryList, this, Page, mURL);
        }
    }

    /**
     * An empty list still reports one row, so getView can show the no-data layout instead of a
     * blank list.
     */
    public int getCount() {
        if (PrimaryList.size() > 0) {
            return PrimaryList.size();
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

    public static LayoutInflater inflater = null;
    public class Holder {
        TextView MainText;
        TextView SideText;
        TextView BottomText;
        View Status;
    }

    /**
     * Every call inflates a new row; convertView is never reused.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        if (PrimaryList.size() != 0) {
            rowView = inflater.inflate(R.layout.computer_list_view, null);
        } else {
            rowView = inflater.inflate(R.layout.no_data_list_view, null);
            return rowView;
        }
        holder.MainText = (TextView) rowView.findViewById(R.id.user);
        holder.BottomText = (TextView) rowView.findViewById(R.id.count);
        holder.SideText = (TextView) rowView.findViewById(R.id.numb);
        holder.Status = (View) rowView.findViewById(R.id.status);
        // mutate() gives this row its own copy of the background, so recoloring the dot leaves
        // other rows that share the drawable unchanged.
        GradientDrawable statusShape = (GradientDrawable) holder.Status.getBackground().mutate();

        holder.MainText.setText(MainText.get(position).toString());
        holder.BottomText.setText(BottomText.get(position).toString());
        holder.SideText.setText(SideText.get(position).toString());
        // Only codes 1, 2 and 3 recolor the dot; any other code keeps the color set by the layout.
        if(Status.get(position).equals("1")){
            statusShape.setColor(Color.parseColor("#49ae48"));
        }
        if(Status.get(position).equals("2")) {
            statusShape.setColor(Color.parseColor("#f65854"));
        }
        if(Status.get(position).equals("3")){
            statusShape.setColor(Color.parseColor("#F5F5F2"));
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DCApplication app = (DCApplication) AssociatedComputerListView.this.context.getApplicationContext();
                // The full list goes into the application-wide dataHolder, and only the tapped
                // position is passed to the wrapper.
                app.dataHolder = AssociatedComputerListView.this.PrimaryList;
                new ManagedLicensesComputerDetailWrapper(position, AssociatedComputerListView.this.context);
                }
        });
        if (position < Page.total) {
            // This fires when the row 25 from the end is drawn, for example position 25 when 50
            // items are loaded; with fewer than 25 items the target is negative, so it never
            // fires.
            if (position == (PrimaryList.size() - 25)) {
                doPagination();
            }
        }
        return rowView;
    }

    @Override
    public void setData() {
        // Calling this again after PrimaryList grows adds rows only for the new records, which
        // keeps the four lists aligned by index.
        for ( ; looper2 < PrimaryList.size() ; looper2++ ) {
            LicenseSoftwareAssociatedComputerData item = (LicenseSoftwareAssociatedComputerData) PrimaryList.get(looper2);
            MainText.add(item.ResourceName);
            BottomText.add(item.DomainNetbiosName);
            Status.add(item.computerLiveStatus.value);
            SideText.add(item.LicenseName);
        }
    }
}
