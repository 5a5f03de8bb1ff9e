/*
 * Turns the computer list held in the application's shared dataHolder into one detail page per
 * computer and opens DetailActivity at the tapped computer. The constructor does all the work: it
 * reads the list, builds labelled rows for each computer, writes the pages back into the same
 * holder and starts the activity, which is given the position to open. Because the holder is
 * overwritten with detail pages, it must hold computers again before another instance is made.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareComputerData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

class HardwareComputerDetailWrapper {

    HardwareComputerDetailWrapper(int computerPosition, Context context) {
        // The holder is read as a computer list; setData later stores detail pages in it, so this
        // cast holds only while the holder has just been filled with computers.
        ArrayList<HardwareComputerData> hardwareComputerArrayList = ((DCApplication) context.getApplicationContext()).dataHolder;
        setData(hardwareComputerArrayList,context,computerPosition);

    }

    private void setData(ArrayList<HardwareComputerData> hardwareComputerList, Context context, int computerPosition) {

        ArrayList<DetailViewData> detailViewDataList = new ArrayList<>();

        // One page per computer, in list order, so the page index equals the computer position
        // passed on below; an empty list gives no pages.
        for (int i = 0; i < hardwareComputerList.size(); i++) {
            ArrayList<DetailViewListItem> detailViewList = new ArrayList<>();

            Enums enums =new Enums();

            // The two entries with an empty value and true as the last argument carry only a
            // label; all other rows pass false.
            detailViewList.add(new DetailViewListItem("", context.getString(R.string.dc_wc_inv_common_Hardware_Details),"",true));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).Copies, context.getString(R.string.dc_common_INSTALLED_COPIES),"",false));


            detailViewList.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS),"",true));
            // Live status is the only row that passes a colour, taken from the same status object
            // as its value.
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).computerLiveStatus.value,context.getString(R.string.dc_mobileapp_common_live_status),hardwareComputerList.get(i).computerLiveStatus.colour,false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).ResourceName, context.getString(R.string.dc_mobileapp_common_computer),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).AgentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).DomainNetBiosName, context.getString(R.string.domain),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).BranchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).MacAddress, context.getString(R.string.dc_mobileapp_common_mac_address),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).IpAddress, context.getString(R.string.dc_mobileapp_common_ip_address),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).Model, context.getString(R.string.dc_common_MODEL),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).NoOfProcessors, context.getString(R.string.dc_common_NO_OF_PROCESSORS),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).BootUpState, context.getString(R.string.dc_inv_hw_BOOT_UP_STATE),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).SystemType, context.getString(R.string.dc_common_SYSTEM_TYPE),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).ServiceTag, context.getString(R.string.dc_common_SERVICE_TAG),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).AssetTag, context.getString(R.string.dc_inv_views_common_Asset_Tag),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).ProductNumber, context.getString(R.string.description),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).ShippingDate, context.getString(R.string.dc_common_SHIPPING_DATE),"",false));
            detailViewList.add(new DetailViewListItem(hardwareComputerList.get(i).WarrantyExpiryDate, context.getString(R.string.dc_common_WARRANTY_EXPIRY_DATE),"",false));


            // Each page is titled with the computer's resource name.
            detailViewDataList.add(new DetailViewData(hardwareComputerList.get(i).ResourceName, detailViewList));
        }

        ((DCApplication) context.getApplicationContext()).dataHolder = detailViewDataList;

        Intent startIntent = new Intent(context, DetailActivity.class);
        // ComputerPosition picks the page to open; the drawer position and menu resource are
        // passed for the detail screen's navigation drawer and menu.
        startIntent.putExtra("ComputerPosition", computerPosition);
        startIntent.putExtra("navigationDrawerPosition",205);
        startIntent.putExtra("menuId",R.menu.detail_activity_menu);
        // On tablets the detail screen opens without a transition animation.
        if(Utilities.isTablet(context.getResources()))
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(startIntent);
    }
}
