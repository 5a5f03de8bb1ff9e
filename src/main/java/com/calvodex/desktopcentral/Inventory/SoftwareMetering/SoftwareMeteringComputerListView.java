/*
 * Shows the computers listed under a software metering entry as list rows. setData copies each
 * SoftwareMeteringComputerData in PrimaryList into four parallel string lists: name, user, short
 * run time and live status. getView reads those lists by position to fill a row and colour its
 * status dot. Tapping a row puts PrimaryList into DCApplication.dataHolder and opens a
 * SoftwareMeteringComputerDetailWrapper for that position. Near the end of the list, doPagination
 * creates a Pagination with the list, this adapter, the page info and the URL. An empty list shows
 * one placeholder row instead.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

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
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringComputerData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SoftwareMeteringComputerListView<T extends Serializable> extends ListViewAdapter
{
	T       PrimaryData;
    public  ArrayList<T> PrimaryList;
    public Intent intent;
    /**
     * These four lists run in parallel: index i of each holds values taken from PrimaryList item i
     * by setData, and getView indexes them by row position, so they must be at least as long as
     * PrimaryList.
     */
    public ArrayList<String> MainText = new ArrayList<String>();
    public ArrayList<String> SideText = new ArrayList<String>();
    public ArrayList<String> BottomText = new ArrayList<String>();
    public ArrayList<String> Status = new ArrayList<String>();
    public PageInfo Page;
    public String murl;
    /**
     * The inflater is static, so all instances share it and each constructor reassigns it.
     */
    public static LayoutInflater inflater = null;
    public Context context;
    
    /**
     * Each instance keeps its own count of rows already copied by setData.
     * Constructing a new adapter sets it to 0.
     */
    int looper2;
    /**
     * When this is true and the list is empty, the placeholder row shows the fetch-failure text
     * instead of the no-data image.
     */
    boolean isError;
    
    public SoftwareMeteringComputerListView(Context context, ArrayList <T> PrimaryList, T PrimaryData, PageInfo Page, String url, Boolean isError)
    {
    	this.context=context;
        this.PrimaryData=PrimaryData;
        this.PrimaryList=PrimaryList;
        this.Page = Page;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.murl=url;
        looper2=0;
        this.isError=isError;
        // The initial items are copied into the text lists here so getView can index them on the
        // first layout.
        setData();
    }
    
    @Override
    public void doPagination()
    {
        // A new page is requested only while page*limit is below total; for example, page 2 with
        // limit 25 and total 60 gives 50 < 60, so a Pagination is created, while a total of 50
        // does nothing.
        if(!((Page.page)*(Page.limit) >= Page.total))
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

    @Override
	public int getCount() {
		// An empty list reports one row so that getView can still return the placeholder view.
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
	public View getView(final int position, View convertView, ViewGroup parent)
    {
            // A new Holder and row view are built on every call; convertView is not used.
            final Holder holder=new Holder();
            if(PrimaryList.size()==0)
            {
                View mView = inflater.inflate(R.layout.no_data_list_view, null);
                if(isError)
                	((TextView) mView.findViewById(R.id.no_data_text)).setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
                else
                	((ImageView) mView.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(parent.getContext(),  R.drawable.nodata_available_icon));

                return mView;
            }
            View rowView;
            rowView = inflater.inflate(R.layout.computer_list_view, null);
            holder.MainText=(TextView) rowView.findViewById(R.id.user);
            holder.BottomText=(TextView)rowView.findViewById(R.id.count);
            holder.SideText=(TextView)rowView.findViewById(R.id.numb);
            holder.Status = (View) rowView.findViewById(R.id.status);
            // mutate() gives this row its own copy of the background drawable, so setting its
            // colour does not tint other rows that share the same resource.
            GradientDrawable gd = (GradientDrawable) holder.Status.getBackground().mutate();


            holder.MainText.setText(MainText.get(position));
            holder.BottomText.setText(BottomText.get(position));
            holder.SideText.setText(SideText.get(position));

            // Only "Live", "Down" and "Unknown" set a colour; any other status keeps the
            // drawable's own colour.
            if(Status.get(position).equals("Live"))
            {
                gd.setColor(Color.parseColor("#49ae48"));
            }
            if(Status.get(position).equals("Down"))
            {
                gd.setColor(Color.parseColor("#f65854"));
            }if(Status.get(position).equals("Unknown"))
            {
                gd.setColor(Color.parseColor("#F5F5F2"));
            }
            // Load the next page when the row 25 items before the end is shown
            if (position < Page.total && position == PrimaryList.size() - 25) {
                // For example, with 50 rows loaded, showing position 25 runs the pagination check.
                doPagination();
            }
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;
                    new SoftwareMeteringComputerDetailWrapper(position,context);
                }
            });
            return rowView;
    }

    @Override
    public void setData()
    {
        // The loop resumes from looper2 instead of 0, so calling it again after items are appended
        // copies only the new ones. Every item must be a SoftwareMeteringComputerData, or the cast
        // throws.
        for (; looper2 < PrimaryList.size() ; looper2++)
        {

            SoftwareMeteringComputerData sms = ((SoftwareMeteringComputerData) PrimaryList.get(looper2));
            MainText.add(sms.ResourceName);
            BottomText.add(sms.UserName);
            SideText.add(Utilities.shortTimeAgo(sms.TotalRunTime));
            Status.add(sms.computerLiveStatus.value);
        }
    }
}
