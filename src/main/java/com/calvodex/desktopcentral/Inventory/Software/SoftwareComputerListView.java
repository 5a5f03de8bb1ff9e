/*
 * Adapts a list of SoftwareComputerData records for a list view, showing each computer's name,
 * NetBIOS domain and a colored live-status dot. The constructor copies those fields into parallel
 * string lists through setData, and getView reads them by row position. Drawing the row 25 from
 * the end may start a Pagination, and tapping a row hands the whole list and the tapped position
 * to SoftwareComputerDetailWrapper.
 */
package com.calvodex.desktopcentral.Inventory.Software;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareComputerData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SoftwareComputerListView<T extends Serializable> extends ListViewAdapter {
	public Context context;
	public String murl;
	public Intent intent;
	public ArrayList<T> PrimaryList = new ArrayList<>();
	T PrimaryData;
	/**
	 * Static, so all instances share one inflater, and each constructor replaces it with one from
	 * its own context.
	 */
	public static LayoutInflater inflater;
	public PageInfo Page;
	public ArrayList<String> MainText = new ArrayList<>();
	public ArrayList<String> SideText = new ArrayList<>();
	public ArrayList<String> BottomText = new ArrayList<>();
	public ArrayList<String> Status = new ArrayList<>();
	/**
	 * Each instance keeps its own. setData continues from this index, so a later call
	 * appends only items added since the last one.
	 */
	int looper2;
	Boolean isErrorBoolean;

	public SoftwareComputerListView(Context actx, ArrayList AL_PRIMARY, T obj, PageInfo pi, String url,
									Boolean IsError) {
		this.context = actx;
		this.PrimaryData = obj;
		this.PrimaryList = AL_PRIMARY;
		this.Page = pi;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.murl = url;
		looper2 = 0;
		this.isErrorBoolean = IsError;
		setData();
	}

	/**
	 * Builds a Pagination only while the pages seen do not cover the total: page 2, limit 25,
	 * total 60 gives 50 < 60 and proceeds, while page 3 gives 75 and stops.
	 */
	public void doPagination() {
		if (this.Page.page * this.Page.limit < this.Page.total) {
			Pagination pa = new Pagination(PrimaryList, this, this.Page, this.murl);
		}
	}

	/**
	 * Returns 1 for an empty list so one placeholder row can carry the no-data or error message.
	 */
	@Override
	public int getCount() {
		if (PrimaryList.size() > 0) {
			return PrimaryList.size();
		}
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

	public class Holder {
		TextView MainText, BottomText, SideText;
		View Status;
	}

	/**
	 * Inflates a fresh row on every call rather than recycling convertView. MainText, BottomText
	 * and Status need an entry at position, so setData must run after PrimaryList grows.
	 */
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
		}
		rowView = inflater.inflate(R.layout.computer_list_view, null);
		holder.MainText = rowView.findViewById(R.id.user);
		holder.BottomText = rowView.findViewById(R.id.count);
		holder.Status = rowView.findViewById(R.id.status);
		Drawable mDrawable = holder.Status.getBackground();
		// The cast needs the status view's background to be a GradientDrawable; any status other
		// than Live, Down or Unknown keeps the layout's color.
		GradientDrawable gradientDrawable = (GradientDrawable) mDrawable;
		holder.MainText.setText(MainText.get(position));
		holder.BottomText.setText(BottomText.get(position));
		if (Status.get(position).equals("Live")) {
			gradientDrawable.setColor(Color.parseColor("#49ae48"));
		}
		if (Status.get(position).equals("Down")) {
			gradientDrawable.setColor(Color.parseColor("#f65854"));
		}

		if (Status.get(position).equals("Unknown")) {
			gradientDrawable.setColor(Color.parseColor("#F5F5F2"));
		}

		// With 100 loaded items, drawing position 75 calls doPagination; with fewer than 25 items
		// the target index is negative and never matches.
		if (position < this.Page.total) {
			if (position == PrimaryList.size() - 25) {
				doPagination();
			}
		}

		// The whole list goes over through the application's dataHolder, and only the tapped
		// position goes to the wrapper.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((DCApplication)context.getApplicationContext()).dataHolder = PrimaryList;
				new SoftwareComputerDetailWrapper(position, context);
			}
		});
		return rowView;
	}

	/**
	 * Every item is cast to SoftwareComputerData, and each one adds its name, domain and status to
	 * the same index in three lists; SideText stays empty.
	 */
	public void setData() {
		while (looper2 < PrimaryList.size()) {
			SoftwareComputerData notificationData = (SoftwareComputerData) PrimaryList.get(looper2);
			MainText.add(notificationData.ResourceName);
			BottomText.add(notificationData.DomainNetBiosName);
			Status.add(notificationData.computerLiveStatus.value);
			looper2++;

		}
	}

}
