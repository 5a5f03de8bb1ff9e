/*
 * List adapter for installed-software rows. It copies the SoftwareName, InstalledFormat and
 * SoftwareVersion of each ComputerSoftwareData into three parallel text lists that getView reads
 * by position. An empty list shows one no-data row, and a tap opens ComputerSoftwareDetailWrapper
 * for that position. Near the end of the loaded rows it hands the list, this adapter, the page and
 * URL to Pagination to fetch more.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerSoftwareDetailWrapper;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerSoftwareData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ComputerSoftwareListView <T extends Serializable> extends ListViewAdapter
{
    public Context context;
    public Object NextView;
    public PageInfo Page;
    public String mURL;
    public Intent intent;
    public ArrayList<T> PrimaryList;
    public ArrayList<String> MainText= new ArrayList<String>();
    public ArrayList<String> SideText= new ArrayList<String>();
    public ArrayList<String> BottomText= new ArrayList<String>();
    public ArrayList<String> Status=new ArrayList<>();
    /**
     * Static, so all instances share one inflater, and each constructor replaces it with one from
     * its own context.
     */
    public static LayoutInflater inflater=null;
    /**
     * Per adapter, so each adapter of this class keeps its own cursor. The constructor resets it to
     * 0, and setData resumes from it to map only rows added since the last call.
     */
    int looper2;
    public ComputerSoftwareListView(Context context, ArrayList<T> PrimaryList, Object NextView,PageInfo Page,String mURL)
    {
        this.context=context;
        this.NextView=NextView;
        this.PrimaryList=PrimaryList;
        this.Page=Page;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mURL=mURL;
        looper2=0;
        setData();
    }

    public class Holder
    {
        TextView MainText;
        TextView BottomText;
        TextView SideText;
        View Status;
    }
    @Override
    public int getCount()
    {
        // Reports one row for an empty list so that getView can show the no-data row.
        if(PrimaryList.size()>0)
            return PrimaryList.size();
        else return 1;
    }
    @Override
    public Object getItem(int position)
    {
        return PrimaryList.get(position);
    }
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public void doPagination()
    {
        // Fetches more only while loaded rows fall short of the total. For example, with page 2,
        // limit 25 and total 60, 50 < 60 loads more; at page 3, 75 ≥ 60 stops.
        if (Page.page * Page.limit < Page.total)
            new Pagination(PrimaryList, this, Page, mURL);
    }

    @Override
    public void setData()
    {
        while (looper2<PrimaryList.size())
        {
            ComputerSoftwareData computerSoftwareData=(ComputerSoftwareData) PrimaryList.get(looper2);
            MainText.add(computerSoftwareData.SoftwareName);
            BottomText.add(computerSoftwareData.InstalledFormat);
            SideText.add(computerSoftwareData.SoftwareVersion);
            looper2++;
        }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Inflates a new row on every call and never reuses convertView.
        Holder holder2=new Holder();
        if(PrimaryList.size()==0)
        {
            return inflater.inflate(R.layout.no_data_list_view,null);
        }
        else
        {
            convertView = inflater.inflate(R.layout.custom_list_view, null);
            holder2.MainText=(TextView)convertView.findViewById(R.id.user);
            holder2.BottomText=(TextView)convertView.findViewById(R.id.count);
            holder2.SideText=(TextView)convertView.findViewById(R.id.numb);
            holder2.MainText.setText(MainText.get(position).toString());
            holder2.BottomText.setText(BottomText.get(position).toString());
            holder2.SideText.setText(SideText.get(position).toString());
        }
        convertView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A single row whose three texts are all empty counts as a placeholder and does
                // nothing. Otherwise the whole list is put in the application's dataHolder before
                // the detail screen opens.
                if((PrimaryList.size()==1) && MainText.get(0).equals("") && BottomText.get(0).equals("") && SideText.get(0).equals(""))
                {

                }
                else
                {

                    ((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;
                    new ComputerSoftwareDetailWrapper(position,context);
                }
            }
        });
        // Pagination fires only when the row exactly 25 from the end is drawn. For example, with
        // 50 rows, drawing row 25 asks for the next page; after more rows arrive, the trigger
        // moves further down.
        if(position<Page.total)
        if(position==PrimaryList.size()-25)
            doPagination();
        return convertView;
    }
}
