/*
 * Builds and opens a detail screen for one software metering rule. The constructor calls setData
 * at once. setData turns the SoftwareMeteringData fields into labelled DetailViewListItem rows
 * under a leading title row and wraps them in one DetailViewData named after the rule. It stores
 * that one-element list in DCApplication.dataHolder and starts DetailActivity at index 0.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class SoftwareMeteringDetailWrapper
{
    SoftwareMeteringDetailWrapper(Context context, SoftwareMeteringData data)
    {
        setData(data, context);
    }

    public void setData(SoftwareMeteringData data, Context context)
    {
        ArrayList<DetailViewListItem> packagedetails=new ArrayList<DetailViewListItem>();
        // Only this first row passes true, and it carries only the localized metering-rule label,
        // with empty value and third text.
        packagedetails.add(new DetailViewListItem("",context.getString(R.string.dc_mobileapp_inv_metering_rule),"", true));
        packagedetails.add(new DetailViewListItem(data.DefintionName,context.getString(R.string.dc_common_RULE_NAME),"", false));
        packagedetails.add(new DetailViewListItem(data.FileName,context.getString(R.string.dc_common_FILE_NAME),"", false));
        packagedetails.add(new DetailViewListItem(data.SwmDiscoveredCount,context.getString(R.string.dc_inv_views_common_Discovered_Count),"", false));
        packagedetails.add(new DetailViewListItem(data.TotalRunCount,context.getString(R.string.dc_common_USAGE_COUNT),"", false));
        // Run time and modified time are formatted through Utilities before display; the other
        // fields are shown as stored.
        packagedetails.add(new DetailViewListItem(Utilities.longTimeAgo(data.TotalRunTime),context.getString(R.string.dc_inv_views_common_Usage_Duration),"", false));
        packagedetails.add(new DetailViewListItem(Utilities.timeStampConversion(data.ModifiedTime),context.getString(R.string.dc_inv_views_common_Last_Used),"", false));
        packagedetails.add(new DetailViewListItem(data.AddedBy,context.getString(R.string.dc_common_CREATED_BY),"", false));
        packagedetails.add(new DetailViewListItem(data.ProductName,context.getString(R.string.dc_common_PRODUCT_NAME),"", false));

        // The rows reach the detail screen through the application-wide dataHolder, not the
        // intent; the list has exactly one element, which matches the ComputerPosition extra of 0.
        ArrayList dataHolder=new ArrayList();
        dataHolder.add(new DetailViewData(data.DefintionName,packagedetails));
        ((DCApplication) context.getApplicationContext()).dataHolder = dataHolder;
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ComputerPosition", 0);
        // This is the same 207 that the filter screen passes to setItemSelectedInNavDrawer.
        intent.putExtra("navigationDrawerPosition", 207);
        intent.putExtra("menuId", 0);
        // On tablets the detail activity opens without a transition animation.
        if (Utilities.isTablet(context.getResources()))
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }
}
