/*
 * Opens the detail screen for remote offices. The constructor takes the RemoteOfficeData list left
 * in the application's shared dataHolder. setData turns every office in that list into a
 * DetailViewData page of titled rows under two section headers. It then swaps dataHolder for those
 * pages and starts DetailActivity with the tapped position, so the activity relies on the same
 * shared field.
 */
package com.calvodex.desktopcentral.Som.RemoteOffice;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.Som.RemoteOffice.Data.RemoteOfficeData;

import java.util.ArrayList;

public class RemoteOfficeDetailWrapper {

    /**
     * All the work, including starting the activity, happens during construction. dataHolder must
     * hold RemoteOfficeData at this point, since the raw list is passed on unchecked.
     */
    RemoteOfficeDetailWrapper(int listPosition, Context context) {
        DCApplication dcApplication = (DCApplication) context.getApplicationContext();
        ArrayList list = dcApplication.dataHolder;
        setData(list, context, listPosition);
    }

    /**
     * Builds pages for every office, not only the chosen one, so position indexes the built list
     * exactly as it indexed the source list.
     */
    private void setData(ArrayList<RemoteOfficeData> remoteOfficeDataArrayList, Context context, int position) {
        ArrayList<DetailViewListItem> listItems;
        ArrayList<DetailViewData> detailViewDataArrayList = new ArrayList<>();
        for (int i = 0; i < remoteOfficeDataArrayList.size(); i++) {
            listItems = new ArrayList<>();
            Enums enums = new Enums();

            // remarks must not be null here. Any value other than "--" is looked up as a string
            // resource name. When such a resource exists (id not 0), the localized text overwrites
            // remarks on the shared record itself.
            if(!remoteOfficeDataArrayList.get(i).remarks.equals("--")) {
                int id = context.getResources().getIdentifier(remoteOfficeDataArrayList.get(i).remarks, "string", context.getPackageName());
                if(id != 0)
                remoteOfficeDataArrayList.get(i).remarks = context.getString(id);

            }

            // Rows built with an empty value and true open a section, and the value rows that
            // follow pass false.
            listItems.add(new DetailViewListItem("", "Distribution Server (DS) Details", "", true));
            // Shows the display text realDsEnabled but colours it from the raw dsEnabled code. The
            // DS Status row follows the same split between display text and colour code.
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).realDsEnabled, "DS Enabled", enums.enableStatusColor(remoteOfficeDataArrayList.get(i).dsEnabled), false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).dsComputer, "DS Computer", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).dsVersion, "DS Version", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).realDsStatus, "DS Status", enums.dsStatusColor(remoteOfficeDataArrayList.get(i).dsStatus), false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).dnsName, "DNS Name", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).ipAddress, "IP Address", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).dsPort, "DS Port", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).lastContact, "Last Contact", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).remarks, "Remarks", "", false));

            listItems.add(new DetailViewListItem("", "Other Details", "", true));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).remoteOffice, "RemoteOffice", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).managedComputers, "Managed Computers", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).updatedTime, "Updated Time", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).pollingInterval, "Polling Interval", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).protocol, "Protocol", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).dataTransferRate, "Data Transfer Rate", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).description, "Description", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).compressionType, "Compression Type (Remote Control)", "", false));
            listItems.add(new DetailViewListItem(remoteOfficeDataArrayList.get(i).colorQuality, "Color Quality (Remote Control)", "", false));
            // Each page is titled with the office name.
            detailViewDataArrayList.add(new DetailViewData(remoteOfficeDataArrayList.get(i).remoteOffice, listItems));
        }

        DCApplication application = (DCApplication) context.getApplicationContext();
        // The intent carries only a position, so the pages must be in dataHolder before
        // startActivity. From here on, the RemoteOfficeData list is no longer in dataHolder.
        application.dataHolder = detailViewDataArrayList;

        Intent detailIntent = new Intent(context, DetailActivity.class);
        detailIntent.putExtra("ComputerPosition", position);
        detailIntent.putExtra("navigationDrawerPosition", 103);
        detailIntent.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the transition animation is suppressed.
        if (Utilities.isTablet(context.getResources())) {
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(detailIntent);
    }
}
