/*
 * Renders the remote-control history list, with one row per record, or a placeholder row when
 * there are no records. Each row shows computer and user, domain, and start time with a short
 * duration. Tapping a row opens the detail screen through RdsHistoryDetailWrapper. The inherited
 * doPagination is triggered when a row near the end of the loaded data is drawn.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.history;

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
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsHistoryData;

import java.util.ArrayList;

public class RdsHistoryListViewAdapter extends ListViewAdapter<RdsHistoryData> {

    private final Context context;
    private final ArrayList<RdsHistoryData> rdsHistoryDataList;
    private final boolean isError;

    /**
     * The same list object is kept both locally and as the inherited PrimaryList, so both names
     * refer to one set of records. The Page and murl values are used by the inherited pagination.
     */
    public RdsHistoryListViewAdapter(Context context, ArrayList<RdsHistoryData> rdsHistoryDataList, String murl, boolean isError, PageInfo pageInfo) {
        this.context = context;
        this.rdsHistoryDataList = rdsHistoryDataList;
        this.isError = isError;
        this.PrimaryList = rdsHistoryDataList;
        this.Page = pageInfo;
        this.murl = murl;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v;
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no records, a placeholder view is returned in place of a data row.
        if (PrimaryList.size() == 0) {
            v = inflater.inflate(R.layout.no_data_list_view, parent, false);
            // A fetch failure shows an error message, while a plain empty result shows the no-data
            // image.
            if (isError) {
                TextView noDataText = v.findViewById(R.id.no_data_text);
                noDataText.setText(context.getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView noDataImage = v.findViewById(R.id.no_data);
                noDataImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nodata_available_icon));
            }

        } else {
            // A new view is inflated on every call; convertView is not reused.
            v = inflater.inflate(R.layout.custom_list_view, parent, false);
            TextView condition = v.findViewById(R.id.user);
            TextView count = v.findViewById(R.id.count);
            TextView events = v.findViewById(R.id.numb);

            condition.setText(rdsHistoryDataList.get(position).computerName + " - " + rdsHistoryDataList.get(position).logonUserName);
            count.setText(rdsHistoryDataList.get(position).domainNetbiosName);
            // A negative timeDuration blanks the third line entirely. For example, -1 gives empty
            // text, while 0 or more gives "startTime ~ shortDuration".
            if (rdsHistoryDataList.get(position).timeDuration < 0) {
                events.setText("");
            } else {
                events.setText(rdsHistoryDataList.get(position).startTime + " ~ " + rdsHistoryDataList.get(position).shortDuration);
            }
            // The listener captures this row's position and hands the whole list to the wrapper,
            // which builds pages for every record.
            v.setOnClickListener(view -> {
                if (rdsHistoryDataList.size() > 0) {
                    new RdsHistoryDetailWrapper(context, position, rdsHistoryDataList);
                }
            });
            // This fires when the row 25 from the end is drawn. For example, with 50 records
            // loaded and Page.total at 120, drawing position 25 requests the next page. With fewer
            // than 25 records the target index is negative, so it never fires.
            if ((position < Page.total) && (position == (PrimaryList.size() - 25))) { // pagination
                doPagination();
            }
        }
        return v;
    }
}
