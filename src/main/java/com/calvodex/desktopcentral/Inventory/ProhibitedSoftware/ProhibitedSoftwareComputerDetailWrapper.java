/*
 * Opens the shared detail screen for one computer out of the prohibited-software computer list.
 * The constructor reads that list from DCApplication.dataHolder and passes it to setData. setData
 * turns each computer into a DetailViewData with a software section and a computer section, then
 * replaces dataHolder with these entries and starts DetailActivity at the given position.
 * dataHolder must therefore hold ProhibitedSoftwareComputerData entries at construction, and it
 * holds DetailViewData entries once the constructor returns.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareComputerData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ProhibitedSoftwareComputerDetailWrapper {

    /**
     * Builds one DetailViewData per computer, titled with its ResourceName, so the list positions
     * match the source list and the position passed in still selects the same computer. The order
     * of the items below is the order in which they are shown. Section headers use an empty value
     * and the flag true.
     */
    private void setData(ArrayList<ProhibitedSoftwareComputerData> SoftwareData, Context context, int position)
    {
        ArrayList dataList = new ArrayList<>();

        for (int j = 0; j < SoftwareData.size(); j++)
        {
            ArrayList<DetailViewListItem> listItems = new ArrayList<>();

            Enums enums = new Enums();

            // Header of the prohibited-software section, followed by the software's version,
            // location, install date and request counts.
            listItems.add(new DetailViewListItem("", context.getString(R.string.desktopcentral_inventory_prohibitedSW_PROHIBITED_SW_DETAILS), "", true));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).SoftwareName, context.getString(R.string.dc_common_SOFTWARE_NAME), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).SoftwareVersion, context.getString(R.string.dc_common_VERSION), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).Location, context.getString(R.string.dc_inv_views_common_Installed_Location), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).InstalledDate, context.getString(R.string.dc_inv_views_common_Installed_At), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).TotalProhibitedCount, context.getString(R.string.dc_mobileapp_inv_prohibited_software_count), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).TotalRequestedCount, context.getString(R.string.dc_inv_views_common_Total_Requests), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).PendingApprovalCount, context.getString(R.string.dc_inv_views_common_Pending_Requests), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).ApprovedProhibitedCount, context.getString(R.string.dc_inv_views_common_Approved_Requests), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).RejectedProhibitedCount, context.getString(R.string.dc_inv_views_common_Rejected_Requests), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).NotRequestedCount, context.getString(R.string.dc_common_NOT_REQUESTED), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).UninstallStatus, context.getString(R.string.desktopcentral_common_Uninstall_Status), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).UninstallRemarks, context.getString(R.string.desktopcentral_common_Uninstall_Remarks), "", false));

            //Computer Details

            listItems.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));

            // Live status is the only item that passes a colour, taken from computerLiveStatus.
            // All other items pass "".
            listItems.add(new DetailViewListItem(SoftwareData.get(j).computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), SoftwareData.get(j).computerLiveStatus.colour, false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).ResourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).AgentLoggedOnUsers, context.getString(R.string.dc_mobileapp_rc_logged_on_users), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).Domain, context.getString(R.string.domain), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).LastSuccessfulScan, context.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "", false));

            listItems.add(new DetailViewListItem(SoftwareData.get(j).MacAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).IpAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));

            listItems.add(new DetailViewListItem(SoftwareData.get(j).SystemType, context.getString(R.string.dc_common_SYSTEM_TYPE), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).Architecture, context.getString(R.string.dc_support_os_arch), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).Model, context.getString(R.string.dc_common_MODEL), "", false));
            listItems.add(new DetailViewListItem(SoftwareData.get(j).NoOfProcessors, context.getString(R.string.dc_common_NO_OF_PROCESSORS), "", false));

            listItems.add(new DetailViewListItem(SoftwareData.get(j).BootUpState, context.getString(R.string.dc_inv_hw_BOOT_UP_STATE), "", false));

            listItems.add(new DetailViewListItem(SoftwareData.get(j).ServiceTag, context.getString(R.string.dc_common_SERVICE_TAG), "", false));//servicetag
            listItems.add(new DetailViewListItem(SoftwareData.get(j).AssetTag, context.getString(R.string.dc_inv_views_common_Asset_Tag), "", false));//asstag
            listItems.add(new DetailViewListItem(SoftwareData.get(j).PrimaryOwnerName, context.getString(R.string.dc_common_primary_owner), "", false));//primary owner

            dataList.add(new DetailViewData(SoftwareData.get(j).ResourceName, listItems));
        }

        ((DCApplication)context.getApplicationContext()).dataHolder = dataList;
        // DetailActivity reads the shared dataHolder list. ComputerPosition selects the entry it
        // opens, and navigationDrawerPosition 208 matches the drawer item selected by the computer
        // list screen.
        Intent intent = new Intent(context,DetailActivity.class);
        intent.putExtra("ComputerPosition", position);
        intent.putExtra("navigationDrawerPosition", 208);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the transition animation is turned off.
        if(Utilities.isTablet(context.getResources()))
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);


    }

    /**
     * Builds the detail view data for each computer and opens the detail screen
     * @param computerPostion Index of computer in the list from which the data has to be shown
     * @param context Activity instance
     */
    ProhibitedSoftwareComputerDetailWrapper(int computerPostion, Context context)
    {
        // dataHolder must hold the ProhibitedSoftwareComputerData list for this software when the
        // constructor runs, because setData casts each entry to that type. computerPostion is an
        // index into that list.
        setData(((DCApplication) context.getApplicationContext()).dataHolder, context, computerPostion);
    }

}
