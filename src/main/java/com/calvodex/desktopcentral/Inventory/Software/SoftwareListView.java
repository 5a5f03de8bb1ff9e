/*
 * Adapts a list of SoftwareData records into rows that show the software name, its version and its
 * managed-installation count. The constructor sets up adapter state through
 * ListViewAdapter.ListView, then runs setData to fill the MainText, SideText and BottomText lists
 * that getView reads by position. Rows reuse convertView through a Holder kept in the view tag.
 * Drawing the row 25 from the end may trigger doPagination, and a tap opens NextView's activity
 * with the tapped record.
 */
package com.calvodex.desktopcentral.Inventory.Software;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SoftwareListView<T extends Serializable> extends ListViewAdapter {
    public ArrayList<T> PrimaryList = new ArrayList<>();
    ArrayList SoftwareDetailsList;
    int looper;
	InventorySummaryData summaryData;
    public SoftwareListView(Context context, ArrayList AL_PRIMARY, Object obj, PageInfo pi, String url,
							Boolean _isErrorBoolean) {
        this.PrimaryList = AL_PRIMARY;
        super.ListView(context, AL_PRIMARY, obj, pi, url, _isErrorBoolean);
        // Kept per instance. The reset makes setData start from the first item;
        // later calls append only new items.
        looper = 0;
        setData();
    }

	/**
	 * Returns 1 when empty so that a single placeholder row shows.
	 */
	public int getCount() {
		if (PrimaryList.size() > 0) {
			return PrimaryList.size();
		}
		return 1;
	}

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
		View rowView = convertView;
		if (PrimaryList.size() == 0) {
			rowView = inflater.inflate(R.layout.no_data_list_view, null);
			if(isErrorBoolean) {
				TextView nodata_textView = rowView.findViewById(R.id.no_data_text);
				nodata_textView.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
			} else {
				ImageView imageView = rowView.findViewById(R.id.no_data);
				imageView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
			}
			return rowView;
		} else if (convertView == null) {
            rowView = inflater.inflate(R.layout.custom_list_view, null);
            holder.MainText = (TextView) rowView.findViewById(R.id.user);
            holder.BottomText = (TextView) rowView.findViewById(R.id.count);
            holder.SideText = (TextView) rowView.findViewById(R.id.numb);
            rowView.setTag(holder);
        } else {
            holder = ((Holder) convertView.getTag());
        }
        // These checks skip positions that setData has not filled yet, and a recycled row then
        // keeps the text it showed before.
        if (position < MainText.size()) {
            holder.MainText.setText(MainText.get(position).toString());
        }
        if (position < BottomText.size()) {
            holder.BottomText.setText(BottomText.get(position).toString());
        }

        if (position < SideText.size()) {
            holder.SideText.setText(SideText.get(position).toString());
        }
		// Each tap builds a new Intent for NextView's class and attaches the record at this
		// position as the SoftwareDetail extra.
		rowView.setOnClickListener(v -> {
			intent = new Intent(context, NextView.getClass());
			intent.putExtra("SoftwareDetail", this.PrimaryList.get((int) getItemId(position)));
			context.startActivity(intent);
		});
		// Same threshold as the computer list: with 60 loaded items, drawing position 35 calls
		// doPagination.
		if (position < this.Page.total) {
			if (position == PrimaryList.size() - 25) {
				doPagination();
			}
		}

        return rowView;
    }

    /**
     * Reads the list from getPrimaryList and casts each entry to SoftwareData. Each entry puts
     * ManagedInstallations in SideText and SoftwareVersion in BottomText, at the same index as its
     * name.
     */
    public void setData() {
        SoftwareDetailsList = getPrimaryList();
        while (looper < SoftwareDetailsList.size()) {
            SoftwareData softwareDetailsData = (SoftwareData) SoftwareDetailsList.get(looper);
            MainText.add(softwareDetailsData.SoftwareName);
            SideText.add(softwareDetailsData.ManagedInstallations);
            BottomText.add(softwareDetailsData.SoftwareVersion);
            looper++;
        }

    }

}
