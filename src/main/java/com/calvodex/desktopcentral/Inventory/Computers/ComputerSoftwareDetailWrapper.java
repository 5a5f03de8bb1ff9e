/*
 * Turns the application's shared list of ComputerSoftwareData into detail pages and opens
 * DetailActivity on one of them. The constructor reads dataHolder, and setData builds one
 * DetailViewData per software entry. Each entry has a header row followed by seventeen labelled
 * value rows. setData then swaps dataHolder to the built list and starts the activity with the
 * chosen position, so the position indexes the pages in source-list order.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerSoftwareData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ComputerSoftwareDetailWrapper {
 public ComputerSoftwareDetailWrapper(int position, Context context){
        // Unchecked: dataHolder must hold ComputerSoftwareData items here, or reading them in
        // setData throws a ClassCastException.
        ArrayList<ComputerSoftwareData> tempList =  ((DCApplication)context.getApplicationContext()).dataHolder;
        setData(tempList, context, position);
    }
    private void setData(ArrayList<ComputerSoftwareData> tempList, Context context, int position){
        ArrayList<DetailViewData> tempData = new ArrayList<DetailViewData>();
        for (int i = 0; i < tempList.size(); i++) {
            ArrayList<DetailViewListItem> l1 = new ArrayList<DetailViewListItem>();

            // A usage type other than "--" is treated as a string resource name. When a resource
            // with that name exists, its localised text replaces the value in the shared item
            // itself; otherwise the raw value stays.
            if (!tempList.get(i).SwUsageType.equals("--")) {
                int strId = context.getResources().getIdentifier(tempList.get(i).SwUsageType, "string", context.getPackageName());
                if (strId != 0) {
                    tempList.get(i).SwUsageType = context.getString(strId);
                }
            }

            // The header row has an empty value and the flag set to true, unlike every value row
            // after it.
            l1.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE_NAME), "", true));
            l1.add(new DetailViewListItem(tempList.get(i).SoftwareName, context.getString(R.string.dc_common_SOFTWARE_NAME), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).SoftwareVersion, context.getString(R.string.dc_mobileapp_common_version), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).SwUsageType, context.getString(R.string.dc_inv_common_ACCESS_TYPE), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).CompliantStatus, context.getString(R.string.dc_inv_common_COMPLIANCE_STATUS), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).SwType.value, context.getString(R.string.dc_mobileapp_common_license_type), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).ManufacturerName, context.getString(R.string.dc_common_MANUFACTURER), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).InstalledDate, context.getString(R.string.dc_common_INSTALLED_DATE), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).UninstallStatus, context.getString(R.string.desktopcentral_common_Uninstall_Status), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).UninstallRemarks, context.getString(R.string.desktopcentral_common_Uninstall_Remarks), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).Location, context.getString(R.string.dc_inv_views_common_Installed_Location), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).SwCategoryName, context.getString(R.string.dc_inv_cat_CATEGORY), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).Architecture, context.getString(R.string.dc_mobileapp_inv_compatibility), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).DetectedTime, context.getString(R.string.dc_common_DETECTED_TIME), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).InstalledUserLogin, context.getString(R.string.dc_inv_swSummary_INSTALLED_USER), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).Domain, context.getString(R.string.dc_inv_swSummary_INSTALLED_USER_DOMAIN), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).UserName, context.getString(R.string.dc_common_INSTALLED_USERS_LOGIN), "", false));
            l1.add(new DetailViewListItem(tempList.get(i).Comments, context.getString(R.string.dc_common_COMMENTS), "", false));
            // Each page is titled with the software name and kept in the same order as the source
            // list.
            tempData.add(new DetailViewData(tempList.get(i).SoftwareName,l1));
        }

        ((DCApplication)context.getApplicationContext()).dataHolder = tempData;

        // The activity starts only after dataHolder holds the built pages. It receives the
        // position, drawer entry 202 and the detail menu resource as extras.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ComputerPosition", position);
        intent.putExtra("navigationDrawerPosition",202);
        intent.putExtra("menuId",R.menu.detail_activity_menu);
        // On tablets the transition animation is switched off.
        if(Utilities.isTablet(context.getResources())){
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }
}
