/*
 * Turns a list of managed-license records into rows showing software name, version, managed
 * installation count and a colored compliance dot. setData fills four parallel string lists, and
 * getView reads them by position. Drawing a row near the end of the loaded data can start a
 * Pagination request. An empty list shows one placeholder row whose content depends on whether
 * loading failed. Tapping a row stores the list in the application's dataHolder and starts the
 * activity class of NextView.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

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
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ManagedLicensesListView<T extends Serializable> extends ListViewAdapter {
    public Context context;
    public ArrayList<T> PrimaryList;
    public String mURL;
    public ArrayList<String> MainText;
    public ArrayList<String> SideText;
    public ArrayList<String> BottomText;
    public ArrayList<String> Status;
    public PageInfo Page;
    public Intent intent;
    public Object NextView;
    /**
     * This field is static, so every instance shares it; setData sets it from MainText.size() at
     * the start of each loop, so a value left by another instance has no effect.
     */
    static int looper2;
    Boolean isErrorBoolean;
    T PrimaryData;

    /**
     * rs must hold ManagedLicensesData items; isError must be non-null whenever the list can be
     * empty, because getView unboxes it to choose the placeholder.
     */
    public ManagedLicensesListView(Context con, ArrayList rs, Object nextView, PageInfo page, String url,
                                   Boolean isError) {
        MainText = new ArrayList<String>();
        SideText = new ArrayList<String>();
        BottomText = new ArrayList<String>();
        Status = new ArrayList<String>();
        this.context = con;
        this.NextView = nextView;
        this.PrimaryList = rs;//holds the list
        this.Page = page;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//layout inflator
        this.mURL = url;
        looper2 = 0;
        this.setData();
        // Setting this after setData is fine, because setData never reads the flag.
        this.isErrorBoolean = isError;
    }

    @Override
    public void doPagination() {
        // Example: page 1, limit 25, total 30 gives 25 < 30, so the second page is requested.
        if (Page.page * Page.limit < Page.total) {//checks to see if multiple page available
            new Pagination(PrimaryList, this, Page, mURL);
        }
    }

    /**
     * An empty list still reports one row, so the placeholder built in getView appears.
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        if (PrimaryList.size() != 0) {
            rowView = inflater.inflate(R.layout.computer_list_view, null);
        } else {
            rowView = inflater.inflate(R.layout.no_data_list_view, null);
            // After a failed load the placeholder shows the unable-to-fetch message; otherwise it
            // shows the no-data icon.
            if(isErrorBoolean){
                TextView noData_text = (TextView) rowView.findViewById(R.id.no_data_text);
                noData_text.setText(((ViewGroup) parent).getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            }else{
                ImageView img = (ImageView) rowView.findViewById(R.id.no_data);
                img.setImageDrawable(ContextCompat.getDrawable(((ViewGroup) parent).getContext(), R.drawable.nodata_available_icon));
            }
            return rowView;
        }
        holder.MainText = (TextView) rowView.findViewById(R.id.user);
        holder.BottomText = (TextView) rowView.findViewById(R.id.count);
        holder.SideText = (TextView) rowView.findViewById(R.id.numb);
        holder.Status = (View) rowView.findViewById(R.id.status);
        // Mutating first confines the color change to this row's dot instead of every view that
        // shares the background resource.
        GradientDrawable statusShape = (GradientDrawable) holder.Status.getBackground().mutate();

        holder.MainText.setText(MainText.get(position));
        holder.BottomText.setText(BottomText.get(position));
        holder.SideText.setText(SideText.get(position));
        // Codes -1 through 3 each get their own color; any other value keeps the layout's default.
        if (Status.get(position).equals("-1")) {
            statusShape.setColor(Color.parseColor("#555555"));
        }
        if (Status.get(position).equals("0")) {
            statusShape.setColor(Color.parseColor("#f65854"));
        }
        if (Status.get(position).equals("1")) {
            statusShape.setColor(Color.parseColor("#3286c7"));
        }
        if (Status.get(position).equals("2")) {
            statusShape.setColor(Color.parseColor("#49ae48"));
        }
        if (Status.get(position).equals("3")) {
            statusShape.setColor(Color.parseColor("#F5F5F2"));
        }
        if (position < Page.total) {
            // This fires when the row 25 from the end is drawn, for example position 75 with 100
            // items loaded; lists shorter than 25 never match.
            if (position == (PrimaryList.size() - 25)) {
                doPagination();
            }
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the type of NextView is used to pick the target screen; the row position
                // travels as ComputerPosition, while the list itself goes through dataHolder
                // rather than the intent.
                intent = new Intent(context, NextView.getClass());
                intent.putExtra("SoftwareDetail", PrimaryData);
                intent.putExtra("ComputerPosition", position);
                ((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;
                context.startActivity(intent);
            }
        });
        return rowView;
    }

    @Override
    public void setData() {
        // Starts after the rows this adapter already holds, not 0, so a later call after items are
        // appended to PrimaryList adds only the new ones without duplicating rows.
        for (looper2 = MainText.size(); looper2 < PrimaryList.size(); looper2++) {
            // The cast throws ClassCastException if PrimaryList holds any other type.
            ManagedLicensesData item = (ManagedLicensesData) PrimaryList.get(looper2);
            MainText.add(item.SoftwareName);
            BottomText.add(item.SoftwareVersion);
            SideText.add(item.ManagedInstallations);
            Status.add(item.CompliantStatus);
        }
    }
}
