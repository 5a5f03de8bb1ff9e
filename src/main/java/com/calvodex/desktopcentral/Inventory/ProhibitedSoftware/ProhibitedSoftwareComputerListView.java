/*
 * Shows prohibited-software computer records as list rows. setData copies each record's resource
 * name, domain NetBIOS name and installed date into three parallel string lists, and getView reads
 * those lists by row position. An empty list yields one placeholder row, which shows either an
 * error message or a no-data image depending on the error flag. Scrolling to the row 25 before the
 * end of the loaded records asks Pagination for another page. A click stores the whole list on the
 * application object and then opens the detail wrapper for that position.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

import android.content.Context;
import android.content.Intent;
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
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareComputerData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ProhibitedSoftwareComputerListView<T extends Serializable> extends ListViewAdapter
{
	public ArrayList<T> PrimaryList;
	T PrimaryData;
	public ArrayList<String> MainText = new ArrayList<String>();
	public ArrayList<String> SideText = new ArrayList<String>();
	public ArrayList<String> BottomText = new ArrayList<String>();
	public PageInfo Page;
	public Context context;
	public String murl;
	public static LayoutInflater inflater = null;
	public Intent intent;
	Boolean isErrorBoolean = false;
	
	public ProhibitedSoftwareComputerListView(Context cxt, ArrayList list, T data, PageInfo page, String url, Boolean isError)
	{

		context = cxt;
		PrimaryData = data;
		PrimaryList = list;
		Page = page;
		// The inflater is static, so each new adapter replaces the one every instance uses.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		murl = url;
		dataIndex = 0;
		isErrorBoolean = isError;

		// getView reads MainText, BottomText and SideText by position, so they must be filled here
		// before any row is drawn.
		setData();
		
	}
	
	@Override
	public void doPagination()
	{
		// More pages are requested only while the rows already covered are fewer than the total.
		// With limit 25 and total 60, page 2 gives 50 < 60 and a request is made; page 3 gives 75,
		// so nothing is sent.
		if((Page.page * Page.limit) < Page.total)
		{
			new Pagination(PrimaryList,this,Page,murl);
		}
	}
	
	public class Holder
	{
		TextView MainText;
		TextView BottomText;
		TextView SideText;
		View Status;
	}
	
	static int dataIndex;
	
	@Override
	public int getCount() {
		
		// An empty list still reports one row, so that getView can draw the placeholder.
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
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		
		// Every call builds a new Holder and inflates a new row; convertView is not reused.
		Holder holder = new Holder();
		
	    if(PrimaryList.size()==0){
	    	
	    	final View view = inflater.inflate(R.layout.no_data_list_view, null);
	    	
	    	if(isErrorBoolean){
			    TextView textView = view.findViewById(R.id.no_data_text);
			    textView.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
		    } else {
			    ImageView imageView = view.findViewById(R.id.no_data);
			    imageView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(),  R.drawable.nodata_available_icon));
		    }
	    	
			return view;
		}
	
		final View view = inflater.inflate(R.layout.custom_list_view, null);
		holder.MainText = (TextView) view.findViewById(R.id.user);
		holder.BottomText = (TextView) view.findViewById(R.id.count);
		holder.SideText = (TextView) view.findViewById(R.id.numb);
		holder.MainText.setText(MainText.get(position));
		holder.BottomText.setText(BottomText.get(position));
		holder.SideText.setText(SideText.get(position));
		

		if(position < Page.total)
		{
			// The trigger fires only at the exact position 25 before the end. With 100 records
			// loaded, row 75 starts the next page. With fewer than 25 loaded, the target is
			// negative and never matches.
			if(position==(PrimaryList.size()-25))
			{
				doPagination();
			}
		}
		
		view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				
				((DCApplication)context.getApplicationContext()).dataHolder = PrimaryList;
				// The detail wrapper gets only the position, so the list is put on the application
				// object first.
				new ProhibitedSoftwareComputerDetailWrapper(position, context);
			}
			
		});

		return view;
	}

	@Override
	public void setData()
	{
		// Starting from the number of texts already built means repeated calls only append new
		// records. With 25 texts and 50 records, records 25 to 49 are added.
		dataIndex = MainText.size();
		while(dataIndex<PrimaryList.size())
		{
			ProhibitedSoftwareComputerData obj = (ProhibitedSoftwareComputerData) PrimaryList.get(dataIndex);
			MainText.add(obj.ResourceName);
			BottomText.add(obj.DomainNetBiosName);
			SideText.add(obj.InstalledDate);
			dataIndex++;
		}
	}
}
