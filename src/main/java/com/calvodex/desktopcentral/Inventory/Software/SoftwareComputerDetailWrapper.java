/*
 * Turns every SoftwareComputerData in the application's dataHolder into a detail page of labelled
 * rows, then opens DetailActivity at the tapped position. All the work runs from the constructor:
 * setData builds the pages, replaces dataHolder with the DetailViewData list, and starts the
 * activity. dataHolder must therefore hold SoftwareComputerData rows before construction, and it
 * holds the pages afterwards.
 */
package com.calvodex.desktopcentral.Inventory.Software;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareComputerData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class SoftwareComputerDetailWrapper {

    /**
     * Constructing the object has the side effect of starting DetailActivity; getPosition is the
     * index of the tapped row in dataHolder.
     */
    SoftwareComputerDetailWrapper(int getPosition, Context context) {
        setData(((DCApplication) context.getApplicationContext()).dataHolder, context, getPosition);
    }

    /**
     * Builds a page for every row, not only the tapped one, so DetailActivity can show the
     * neighbouring computers too. An empty list still opens the activity with no pages.
     */
    private void setData(ArrayList<SoftwareComputerData> data, Context context, int getPosition) {

        ArrayList<DetailViewData> dataList = new ArrayList<DetailViewData>();

        for (int i = 0; i < data.size(); i++) {

            ArrayList<DetailViewListItem> list = new ArrayList<DetailViewListItem>();

            // Rows with an empty value and true as the last argument act as section headings: one
            // heading for the software details and one for the computer details.
            list.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE_DETAILS), "", true));
            list.add(new DetailViewListItem(data.get(i).SoftwareName, context.getString(R.string.dc_common_SOFTWARE_NAME), "", false));
            list.add(new DetailViewListItem(data.get(i).SoftwareVersion, context.getString(R.string.dc_common_VERSION), "", false));
            list.add(new DetailViewListItem(data.get(i).Architecture, context.getString(R.string.dc_mobileapp_inv_compatibility), "", false));
            list.add(new DetailViewListItem(data.get(i).Location, context.getString(R.string.dc_inv_views_common_Installed_Location), "", false));
            list.add(new DetailViewListItem(data.get(i).InstalledDate, context.getString(R.string.dc_common_INSTALLED_DATE), "", false));
            list.add(new DetailViewListItem(data.get(i).UninstallStatus, context.getString(R.string.desktopcentral_common_Uninstall_Status), "", false));
            list.add(new DetailViewListItem(data.get(i).UninstallRemarks, context.getString(R.string.desktopcentral_common_Uninstall_Remarks), "", false));
            list.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
            // Only the live status row passes a colour in the third argument; every other row
            // passes an empty string.
            list.add(new DetailViewListItem(data.get(i).computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), data.get(i).computerLiveStatus.colour, false));
            list.add(new DetailViewListItem(data.get(i).ResourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
            list.add(new DetailViewListItem(data.get(i).DomainNetBiosName, context.getString(R.string.domain), "", false));
            list.add(new DetailViewListItem(data.get(i).BranchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
            list.add(new DetailViewListItem(data.get(i).LastSuccessfulScan, context.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "", false));
            list.add(new DetailViewListItem(data.get(i).AgentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
            list.add(new DetailViewListItem(data.get(i).SystemType, context.getString(R.string.dc_common_SYSTEM_TYPE), "", false));
            list.add(new DetailViewListItem(data.get(i).Model, context.getString(R.string.dc_common_MODEL), "", false));
            list.add(new DetailViewListItem(data.get(i).NoOfProcessors, context.getString(R.string.dc_common_NO_OF_PROCESSORS), "", false));
            list.add(new DetailViewListItem(data.get(i).BootUpState, context.getString(R.string.dc_inv_hw_BOOT_UP_STATE), "", false));
            list.add(new DetailViewListItem(data.get(i).ServiceTag, context.getString(R.string.dc_common_SERVICE_TAG), "", false));
            list.add(new DetailViewListItem(data.get(i).AssetTag, context.getString(R.string.dc_inv_views_common_Asset_Tag), "", false));
            list.add(new DetailViewListItem(data.get(i).ComputerDescription, context.getString(R.string.description), "", false));
            list.add(new DetailViewListItem(data.get(i).MacAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
            list.add(new DetailViewListItem(data.get(i).IpAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
            list.add(new DetailViewListItem(data.get(i).PrimaryOwnerName, context.getString(R.string.dc_common_primary_owner), "", false));

            // Each page is titled with the computer's ResourceName.
            dataList.add(new DetailViewData(data.get(i).ResourceName, list));
        }

        ((DCApplication) context.getApplicationContext()).dataHolder = dataList;
        Intent intent = new Intent(context, DetailActivity.class);
        // ComputerPosition picks the page that opens first; 204 matches the drawer item this list
        // screen selects in onResume.
        intent.putExtra("ComputerPosition", getPosition);
        intent.putExtra("navigationDrawerPosition", 204);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the activity opens without a transition animation.
        if (Utilities.isTablet(context.getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }
}
