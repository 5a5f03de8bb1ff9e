/*
 * Turns the computer rows held in DCApplication.dataHolder into detail pages and opens
 * DetailActivity at one of them. The constructor passes dataHolder to setData, which builds one
 * DetailViewData per row, titled by ResourceName and holding a software-usage group and a computer
 * group. setData then writes the pages back into dataHolder, replacing the rows, and starts
 * DetailActivity with the index. Callers must fill dataHolder with SoftwareMeteringComputerData
 * rows first, because after this runs it holds detail pages instead.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringComputerData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class SoftwareMeteringComputerDetailWrapper {
    
    /**
     * position is an index into the row list and is passed on unchanged as "ComputerPosition".
     */
    SoftwareMeteringComputerDetailWrapper(int position, Context context) {
        
                //Set the data to DC application (dataholder)//
                setData(((DCApplication) context.getApplicationContext()).dataHolder, context, position);

    }
    
    private void setData(ArrayList<SoftwareMeteringComputerData> computerData, Context context, int position) {
        
        ArrayList<DetailViewData> detailViewData = new ArrayList<>();
        ArrayList<DetailViewListItem> subData;
            
        
        // One page per row, in list order, so position still points at the same computer. An empty
        // list gives no pages, but the activity is still started.
        for (int i = 0; i < computerData.size(); i++) {
            subData = new ArrayList<>();

            // Items are added in display order: usage fields first, then computer fields, with
            // each group led by an item that has an empty value and true as its last argument.
            subData.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE_DETAILS), "", true));
            subData.add(new DetailViewListItem(computerData.get(i).TotalRunCount, context.getString(R.string.dc_common_USAGE_COUNT), "", false));
            // TotalRunTime is unboxed, so it must be non-null; Utilities.longTimeAgo formats the
            // long before display.
            subData.add(new DetailViewListItem(Utilities.longTimeAgo(computerData.get(i).TotalRunTime.longValue()), context.getString(R.string.dc_inv_views_common_Usage_Duration), "", false));
            subData.add(new DetailViewListItem(computerData.get(i).LastUsed, context.getString(R.string.dc_inv_views_common_Last_Used), "", false));
            subData.add(new DetailViewListItem(computerData.get(i).UpdateTime, context.getString(R.string.dc_inv_views_common_Last_Updated), "", false));
            subData.add(new DetailViewListItem(computerData.get(i).ProductName, context.getString(R.string.dc_common_PRODUCT_NAME), "", false));
            subData.add(new DetailViewListItem(computerData.get(i).ProductVersion, context.getString(R.string.dc_common_PRODUCT_VERSION), "", false));
            subData.add(new DetailViewListItem(computerData.get(i).FileVersion, context.getString(R.string.dc_common_FILE_VERSION), "", false));

            subData.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
            // The live status item's third argument is the status colour, where the other items
            // pass "".
            subData.add(new DetailViewListItem(computerData.get(i).computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), computerData.get(i).computerLiveStatus.colour, false));


            subData.add(new DetailViewListItem(computerData.get(i).ResourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
            subData.add(new DetailViewListItem(computerData.get(i).DomainNetbiosName, context.getString(R.string.domain), "", false));
            subData.add(new DetailViewListItem(computerData.get(i).UserName, context.getString(R.string.dc_common_USER_NAME), "", false));
            subData.add(new DetailViewListItem(computerData.get(i).UserDomainName, context.getString(R.string.dc_common_USER_DOMAIN), "", false));

            detailViewData.add(new DetailViewData(computerData.get(i).ResourceName, subData));
        
        }
        
        ((DCApplication) context.getApplicationContext()).dataHolder = detailViewData;
        
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ComputerPosition", position);
        // 207 matches the drawer item SoftwareMeteringComputerActivity selects in onResume.
        intent.putExtra("navigationDrawerPosition", 207);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        
        // On tablets the detail screen opens without a transition animation.
        if(Utilities.isTablet(context.getResources())){
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        
        context.startActivity(intent);

    }

}
