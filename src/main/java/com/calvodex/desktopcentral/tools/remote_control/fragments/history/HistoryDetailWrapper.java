/*
 * Turns the application-wide list of remote control history records into detail pages and opens
 * the detail screen at a chosen record. The constructor reads the list held in the application
 * object and passes it to setData. setData builds one DetailViewData per record, puts that
 * converted list into the same application slot, and then starts DetailActivity. The slot must
 * hold HistoryData records before the constructor runs, because setData reads every entry as a
 * HistoryData.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.history;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.Tools.remote_control.data.HistoryData;

import java.util.ArrayList;

public class HistoryDetailWrapper{

    public HistoryDetailWrapper(int position, Context context) {
        setData(((DCApplication) context.getApplicationContext()).dataHolder, context, position);
    }

    /**
     * Every record is converted, not only the one at position, so the new list lines up index for
     * index with the source and position still picks the same record.
     */
    public void setData(ArrayList<HistoryData> dataHolder, Context context, int position) {
        ArrayList<DetailViewData> dataHolderLocal = new ArrayList<>();
        new Enums();
        for (int detailViewIntraPos = 0; detailViewIntraPos < dataHolder.size(); detailViewIntraPos++) {
            ArrayList<DetailViewListItem> details = new ArrayList<>();
            // A status other than "--" is treated as a string resource name. getIdentifier returns
            // 0 when no such resource exists, and then the raw text is kept. On a match, the field
            // on the shared HistoryData object itself is overwritten with the localised text.
            if (!dataHolder.get(detailViewIntraPos).userConfirmationStatus.equals("--")) {
                int id = context.getResources().getIdentifier(dataHolder.get(detailViewIntraPos).userConfirmationStatus, "string", context.getPackageName());
                if(id != 0) {
                    dataHolder.get(detailViewIntraPos).userConfirmationStatus = context.getString(id);
                }
            }
            // A header row (last argument true) comes first, followed by nine labelled value rows.
            // The computer name also becomes the page title below.
            details.add(new DetailViewListItem("", "History", "", true));
            details.add(new DetailViewListItem(dataHolder.get(detailViewIntraPos).computerName, "Computer", "", false));
            details.add(new DetailViewListItem(dataHolder.get(detailViewIntraPos).logonUserName, "User Name", "", false));
            details.add(new DetailViewListItem(dataHolder.get(detailViewIntraPos).startTime, "Start Time", "", false));
            details.add(new DetailViewListItem(dataHolder.get(detailViewIntraPos).endTime, "End Time", "", false));
            details.add(new DetailViewListItem(dataHolder.get(detailViewIntraPos).duration, "Time duration(hh:mm:ss)", "", false));
            details.add(new DetailViewListItem(dataHolder.get(detailViewIntraPos).viewerIp, "Viewer IP", "", false));
            details.add(new DetailViewListItem(dataHolder.get(detailViewIntraPos).domainNetbiosName, "Domain", "", false));
            details.add(new DetailViewListItem(dataHolder.get(detailViewIntraPos).userConfirmationStatus, "User Confirmation Status", "", false));
            details.add(new DetailViewListItem(dataHolder.get(detailViewIntraPos).connectionId, "Connection Id", "", false));

            dataHolderLocal.add(new DetailViewData(dataHolder.get(detailViewIntraPos).computerName, details));
        }
        ((DCApplication) context.getApplicationContext()).dataHolder = dataHolderLocal;
        // By this point the application slot holds DetailViewData rather than HistoryData, because
        // the list was swapped before the activity is launched with the selected index.
        Intent detailViewIntent = new Intent(context, DetailActivity.class);
        detailViewIntent.putExtra("ComputerPosition", position);
        detailViewIntent.putExtra("navigationDrawerPosition", 401);
        detailViewIntent.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the launch skips the transition animation.
        if(Utilities.isTablet(context.getResources())){
            detailViewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(detailViewIntent);
    }
}
