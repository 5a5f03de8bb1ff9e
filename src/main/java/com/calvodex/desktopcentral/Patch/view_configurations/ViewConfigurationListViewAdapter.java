/*
 * Draws the rows of the configurations list, each showing name, platform and a coloured status. An
 * empty list yields one placeholder row saying either that fetching failed or that there is no
 * data. Drawing the row 25 from the end of the loaded list asks the base adapter for the next
 * page.
 */
package com.calvodex.desktopcentral.Patch.view_configurations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Patch.view_configurations.data.ViewConfigData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ViewConfigurationListViewAdapter extends ListViewAdapter {

    public Context context;
    /**
     * The same list object as PrimaryList, read here through its ViewConfigData type.
     */
    private final ArrayList<ViewConfigData> viewConfigDatas;
    private final boolean isError;

    /**
     * PrimaryList, Page and murl are base-class fields, set here for the base class that provides
     * doPagination.
     */
    ViewConfigurationListViewAdapter(Context context, ArrayList<ViewConfigData> result, String url, boolean isError, PageInfo pageInfo) {
        this.PrimaryList = result;
        this.context = context;
        this.viewConfigDatas=result;
        this.isError = isError;
        this.Page = pageInfo;
        this.murl = url;
    }

    @Override
    public View getView(final int position, View listItemView, ViewGroup parent) {
        LayoutInflater ltInflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // isError picks the placeholder: the unable-to-fetch text after a failed request,
        // otherwise the no-data icon.
        if (PrimaryList.size()==0){
            listItemView = ltInflater.inflate(com.calvodex.desktopcentral.R.layout.no_data_list_view,parent,false);

            if (isError) {
                TextView textview = (TextView)listItemView.findViewById(com.calvodex.desktopcentral.R.id.no_data_text);
                textview.setText(parent.getContext().getString(com.calvodex.desktopcentral.R.string.dc_mobileapp_unable_to_fetch_results));
            }else {
                ImageView iv = (ImageView) listItemView.findViewById(R.id.no_data);
                iv.setImageDrawable(ContextCompat.getDrawable(parent.getContext(),com.calvodex.desktopcentral.R.drawable.nodata_available_icon));
            }
            return listItemView;
        }
        // A new row is inflated on every call; the view passed in is not reused.
        listItemView = ltInflater.inflate(R.layout.custom_list_view, parent, false);

        TextView collectionName = (TextView) listItemView.findViewById(R.id.user);
        TextView collectionType = (TextView) listItemView.findViewById(R.id.count);
        TextView collectionStatus = (TextView) listItemView.findViewById(R.id.numb);

        collectionName.setText(viewConfigDatas.get(position).collectionName);
        collectionType.setText(viewConfigDatas.get(position).osPlatformName);

        collectionStatus.setText(viewConfigDatas.get(position).statusLabel.displayValue);
        // ContextCompat.getColor takes a colour resource id, which the base getColor derives from
        // the status colour string.
        collectionStatus.setTextColor(ContextCompat.getColor(listItemView.getContext(), getColor(viewConfigDatas.get(position).statusLabel.colour)));

        // Example: with 50 rows loaded, drawing position 25 asks for more while 25 is below the
        // total. With fewer than 25 rows the target position is negative and never matches, so no
        // further page is requested.
        if (position < Page.total && position == (PrimaryList.size() - 25)) {
            doPagination();
        }
        return listItemView;
    }
}
