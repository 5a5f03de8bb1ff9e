/*
 * List adapter for remote control history rows. Each row shows computer and user, then domain,
 * then start time with a short duration. An empty list instead shows a placeholder whose content
 * depends on whether the load failed. Tapping a row puts the full history list into the
 * application object and passes the row index to HistoryDetailWrapper, which opens the detail
 * screen. Drawing a row near the end of the loaded list calls doPagination.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.Tools.remote_control.data.HistoryData;

import java.util.ArrayList;

public class RemoteControlHistoryListView extends ListViewAdapter {
    private final ArrayList<HistoryData> historyData;
    private final boolean isError;

    /**
     * The same list is stored as PrimaryList for the base adapter and as historyData for typed
     * access here. isError only changes what the empty-list view shows.
     */
    public RemoteControlHistoryListView(ArrayList<HistoryData> remoteDesktopComputers, String murl, boolean isError, PageInfo Page) {
        PrimaryList = remoteDesktopComputers;
        historyData = remoteDesktopComputers;
        this.isError = isError;
        this.Page = Page;
        this.murl = murl;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rootview = null;
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no records the no-data layout is returned. It shows error text when the fetch
        // failed and the no-data icon otherwise.
        if(PrimaryList.size() == 0){
            rootview = layoutInflater.inflate(R.layout.no_data_list_view, parent, false);
            if(isError) {
                TextView errorMessage = (TextView)rootview.findViewById(R.id.no_data_text);
                errorMessage.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView not_avail = (ImageView)rootview. findViewById(R.id.no_data);
                not_avail.setImageDrawable(ContextCompat.getDrawable(parent.getContext(),R.drawable.nodata_available_icon));
            }
            return rootview;
        }

        rootview = layoutInflater.inflate(R.layout.custom_list_view, parent, false);

        TextView textViewHeader1 = (TextView) rootview.findViewById(R.id.user);
        TextView textViewData1 = (TextView) rootview.findViewById(R.id.count);
        TextView textViewDesc1 = (TextView) rootview.findViewById(R.id.numb);

        textViewHeader1.setText(historyData.get(position).computerName + " - " + historyData.get(position).logonUserName);
        textViewData1.setText(historyData.get(position).domainNetbiosName);
        // A negative timeDuration blanks the third line instead of showing start time and
        // duration.
        if (historyData.get(position).timeDuration < 0) {
            textViewDesc1.setText("");
        } else {
            textViewDesc1.setText(historyData.get(position).startTime + " ~ " + historyData.get(position).shortDuration);
        }

        rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DCApplication) view.getContext().getApplicationContext()).dataHolder = historyData;
                new HistoryDetailWrapper(position, view.getContext());
            }
        });

        // doPagination is called when the row 25 from the end is drawn, and only while position is
        // below Page.total. For example, with 50 loaded rows it fires at position 25. With fewer
        // than 25 rows the target index is negative and it never fires.
        if(position < Page.total)
            if(position == PrimaryList.size() - 25)
                doPagination();

        return rootview;
    }
}
