/*
 * Turns one clicked hardware record into a single detail page and opens DetailActivity to show it.
 * The constructor calls setData, so creating an instance launches the activity at once; no further
 * call is needed.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class HardwareDetailWrapper
{
    HardwareDetailWrapper(Context context,HardwareData clickedHWData)
    {
        setData(clickedHWData,context);
    }

    public void setData(HardwareData clickedHWData,Context context)
    {
        // The first entry, flagged true, carries the section title. The five after it each pair a
        // field of the record with its label and are flagged false.
        ArrayList<DetailViewListItem> detailViewListItemArrayList = new ArrayList<DetailViewListItem>();
        detailViewListItemArrayList.add(new DetailViewListItem("",context.getString(R.string.dc_wc_inv_common_Hardware_Details),"",true));
        detailViewListItemArrayList.add(new DetailViewListItem(clickedHWData.HardwareName,context.getString(R.string.hardware_name),"",false));
        detailViewListItemArrayList.add(new DetailViewListItem(clickedHWData.HwTypeDescription,context.getString(R.string.dc_common_TYPE),"",false));
        detailViewListItemArrayList.add(new DetailViewListItem(clickedHWData.ManufactureName,context.getString(R.string.manufacturer_name),"",false));
        detailViewListItemArrayList.add(new DetailViewListItem(clickedHWData.NetworkInstallations,context.getString(R.string.dc_inv_views_NETWORK_INSTALLATIONS),"",false));
        detailViewListItemArrayList.add(new DetailViewListItem(clickedHWData.ManagedInstallations,context.getString(R.string.dc_inv_views_MANAGED_INSTALLATIONS),"",false));
        ArrayList<DetailViewData> detailViewDataArrayList = new ArrayList<DetailViewData>();

        DCApplication application = (DCApplication) context.getApplicationContext();
        detailViewDataArrayList.add(new DetailViewData(clickedHWData.HardwareName,detailViewListItemArrayList));
        // DetailActivity is given only positions in the intent, so the page content has to be in
        // the application object before the activity starts.
        application.dataHolder = detailViewDataArrayList;
        Intent i = new Intent(context,DetailActivity.class);
        // Position 0 points at the only DetailViewData in the list, and 205 matches the drawer
        // item that the hardware filter screen also selects.
        i.putExtra("ComputerPosition", 0);
        i.putExtra("navigationDrawerPosition", 205);
        i.putExtra("menuId", 0);

        // On tablets the new activity opens without a transition animation.
        if (Utilities.isTablet(context.getResources())) {
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(i);
    }
}
