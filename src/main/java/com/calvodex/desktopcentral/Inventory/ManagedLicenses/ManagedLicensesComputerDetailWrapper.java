/*
 * Turns the computers linked to a licensed software into detail pages and opens the detail screen
 * at one of them. The constructor reads the computer list from the application's dataHolder,
 * builds one titled DetailViewData per computer (a header row followed by labelled field rows),
 * then stores the new page list back into dataHolder, replacing the input. It then starts
 * DetailActivity with the chosen position. The caller must therefore put the
 * LicenseSoftwareAssociatedComputerData list into dataHolder before constructing this class, and
 * position indexes that same list. Constructing an instance starts an activity as a side effect.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseSoftwareAssociatedComputerData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ManagedLicensesComputerDetailWrapper {
    public ManagedLicensesComputerDetailWrapper(int position, Context context ) {
        DCApplication dcApplication = (DCApplication) context.getApplicationContext();
        setData(dcApplication.dataHolder, context, position);
    }

    /**
     * Pages are built in list order, so computer i becomes page i and the position passed on still
     * points at the chosen computer. An empty list gives no pages, but the detail screen is still
     * started.
     */
    private void setData(ArrayList<LicenseSoftwareAssociatedComputerData> computerlist, Context context,int position) {
        ArrayList<DetailViewData> viewData = new ArrayList<>();
        for (int i = 0; i < computerlist.size(); i++) {
            ArrayList<DetailViewListItem> detailViewListItems = new ArrayList<>();
            new Enums();
            // The first row is a section header, marked by true, with an empty value.
            detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
            // Only the live-status row passes a colour, taken from the status itself; every other
            // row passes an empty colour.
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).computerLiveStatus.value,context.getString(R.string.dc_mobileapp_common_live_status),computerlist.get(i).computerLiveStatus.colour,false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).ResourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).AgentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).DomainNetbiosName, context.getString(R.string.domain), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).BranchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).SoftwareName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).ServicePack, context.getString(R.string.dc_common_SERVICE_PACK), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).OsVersion, context.getString(R.string.dc_common_OS_VERSION), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).IpAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).MacAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).ManufacturerName, context.getString(R.string.dc_common_MANUFACTURER), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).Model, context.getString(R.string.dc_common_MODEL), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).NoOfProcessors, context.getString(R.string.dc_common_NO_OF_PROCESSORS), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).BootUpState, context.getString(R.string.dc_inv_hw_BOOT_UP_STATE), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).SystemType, context.getString(R.string.dc_common_SYSTEM_TYPE), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).ComputerDescription, context.getString(R.string.description), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).PrimaryOwnerName, context.getString(R.string.dc_common_primary_owner), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).AssetTag, context.getString(R.string.dc_inv_views_common_Asset_Tag), "", false));
            detailViewListItems.add(new DetailViewListItem(computerlist.get(i).ServiceTag, context.getString(R.string.dc_common_SERVICE_TAG), "", false));

            // Each page is titled with the computer's resource name.
            viewData.add(new DetailViewData(computerlist.get(i).ResourceName, detailViewListItems));
        }
        DCApplication dcApplication = (DCApplication) context.getApplicationContext();
        // Overwrites the computer list in dataHolder, so after this call the holder contains only
        // the built pages.
        dcApplication.dataHolder = viewData;
        Intent intent = new Intent(context, DetailActivity.class);
        // The position, the drawer entry 206 and the menu resource are passed as extras for the
        // detail screen.
        intent.putExtra("ComputerPosition", position);
        intent.putExtra("navigationDrawerPosition", 206);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the detail screen opens without a transition animation.
        if (Utilities.isTablet(context.getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }

}
