/*
 * Adapter for the remote office list. Each row shows an office's name, DS version and managed
 * computer count. An empty PrimaryList draws a placeholder with an error message or a no-data icon
 * instead. Drawing the row 25 from the end asks the base ListViewAdapter for the next page.
 */
package com.calvodex.desktopcentral.Som.RemoteOffice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.Som.RemoteOffice.Data.RemoteOfficeData;

import java.io.Serializable;
import java.util.ArrayList;

public class SomRemoteOfficeListView<T extends Serializable> extends ListViewAdapter<T> {

    public class Holder {
        public TextView mainText, bottomText, sideText;
    }
        ArrayList<RemoteOfficeData> remoteOfficeDataList;
        boolean isError;

    /**
     * isError is unboxed when stored, so a null Boolean throws here.
     */
    SomRemoteOfficeListView(Context context, ArrayList<RemoteOfficeData> remoteOfficeDataArrayList, Object callerObj, PageInfo pageInfoObj, String url,Boolean isError) {
        super.ListView(context, remoteOfficeDataArrayList, callerObj, pageInfoObj, url,isError);
        remoteOfficeDataList = remoteOfficeDataArrayList;
        this.isError=isError;
    }


    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        View vi = view;
        if (PrimaryList.size() == 0) {
            vi = inflater.inflate(R.layout.no_data_list_view, parent, false);
            if(isError)
                ((TextView)vi.findViewById(R.id.no_data_text)).setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            else {
                ((ImageView) vi.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
        } else {
            // A new view is inflated on every call; the view passed in is never reused.
            vi = inflater.inflate(R.layout.custom_list_view, parent, false);
            Holder holder = new Holder();
            holder.mainText = (TextView) vi.findViewById(R.id.user);
            holder.bottomText = (TextView) vi.findViewById(R.id.count);
            holder.sideText = vi.findViewById(R.id.numb);
            holder.mainText.setText(remoteOfficeDataList.get(position).remoteOffice);
            holder.bottomText.setText(remoteOfficeDataList.get(position).dsVersion);
            holder.sideText.setText(remoteOfficeDataList.get(position).managedComputers);

            // doPagination fires when position is below Page.total and equals PrimaryList.size()
            // minus 25. With 50 rows loaded, that is position 25.
            if (position < Page.total) {
                int count = position;
                if (count == PrimaryList.size() - 25) {
                    doPagination();
                }
            }
        }
        return vi;
    }

}
