/*
 * Draws remote office rows showing the office name, distribution server version and managed
 * computer count. When the base class list is empty, it draws one no-data row, with error text or
 * a no-data icon depending on the isError flag. As in the computer list, drawing the row 25 places
 * before the end of the loaded list requests the next page.
 */
package com.calvodex.desktopcentral.som.remoteoffice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.som.remoteoffice.data.SomRemoteOfficeData;

import java.util.ArrayList;

public class SomRemoteOfficeListAdapter extends ListViewAdapter<SomRemoteOfficeData> {
    private boolean isError;
    private ArrayList<SomRemoteOfficeData> somRemoteOfficeDataList;

    /**
     * The same list reference goes to the base class as PrimaryList and is kept here, so the empty
     * check and the row reads see one list.
     */
    SomRemoteOfficeListAdapter(Context context, ArrayList<SomRemoteOfficeData> list, Object obj, PageInfo page, String url, Boolean isError) {
        super.ListView(context, list, obj, page, url, isError);
        somRemoteOfficeDataList = list;
        this.isError = isError;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView,final ViewGroup parent) {
        View v;
        // Each call inflates a new row from the parent's context without reusing convertView,
        // which is why the ViewHolder lint warning is suppressed.
        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(PrimaryList.size()==0){
            v = inflater.inflate(R.layout.no_data_list_view, parent,false);
            if(isError){
                TextView noDataTextView = v.findViewById(R.id.no_data_text);
                noDataTextView.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            }else{
                ImageView iconView = v.findViewById(R.id.no_data);
                iconView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
            return v;
        }
        v = inflater.inflate(R.layout.custom_list_view, parent,false);

        TextView branchOfficeName = v.findViewById(R.id.user);
        TextView dsVersionView=v.findViewById(R.id.count);
        TextView numberOfManagedComp=v.findViewById(R.id.numb);

        branchOfficeName.setText(somRemoteOfficeDataList.get(position).remoteOfficeName);
        dsVersionView.setText(somRemoteOfficeDataList.get(position).dsVersion);
        // managedComputers is set as text directly, so it is expected to already be a string.
        numberOfManagedComp.setText(somRemoteOfficeDataList.get(position).managedComputers);

        // Pagination fires only on the exact position size minus 25 and only while it is below the
        // server total, so lists shorter than 25 never request more.
        if(position < Page.total && position == PrimaryList.size() - 25)
            this.doPagination();

        return v;
    }
}
