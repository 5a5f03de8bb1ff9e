/*
 * Turns one SoftwareData record into a labeled detail page and opens it. The constructor runs
 * setData at once, which localizes the category, builds a header row and thirteen field rows, and
 * wraps them in a single DetailViewData. It then puts that list on the application object and
 * starts DetailActivity.
 */
package com.calvodex.desktopcentral.Inventory.Software;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

class SoftwareDetailWrapper
{
    SoftwareDetailWrapper(Context c, SoftwareData SD)
    {
        setData(SD,c);
    }

    public void setData(SoftwareData SD,Context context)
    {
        ArrayList<DetailViewListItem> detailViewListItemslist = new ArrayList<DetailViewListItem>();
        Enums e = new Enums();

        // A category of "--" is kept as is. Any other value is treated as a string resource name,
        // and getIdentifier returns 0 when no such resource exists, so unknown names pass through
        // unchanged. A match overwrites SwCategoryName on the caller's own object.
        if(!SD.SwCategoryName.equals("--")) {
            int position = context.getResources().getIdentifier(SD.SwCategoryName, "string", context.getPackageName());
            if (position != 0)
                SD.SwCategoryName = context.getString(position);
        }
        // The header row has an empty value and true as its last argument. Each field row after it
        // passes false, with the value first and the localized label second.
        detailViewListItemslist.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE_DETAILS), "", true));
        detailViewListItemslist.add(new DetailViewListItem(SD.SoftwareName, context.getString(R.string.dc_common_SOFTWARE_NAME), "", false));
        // These two rows show the Real* display text but take their color from Enums using the raw
        // AccessType and CompliantStatus values; the other rows pass an empty color.
        detailViewListItemslist.add(new DetailViewListItem(SD.RealAccessType, context.getString(R.string.dc_inv_common_ACCESS_TYPE), e.AccessTypeColor(SD.AccessType), false));
        detailViewListItemslist.add(new DetailViewListItem(SD.RealCompliantStatus, context.getString(R.string.dc_inv_common_COMPLIANCE_STATUS), e.CompliantStatusColor(SD.CompliantStatus), false));
        detailViewListItemslist.add(new DetailViewListItem(SD.SoftwareVersion, context.getString(R.string.dc_common_VERSION), "", false));
        detailViewListItemslist.add(new DetailViewListItem(SD.ManufactureName, context.getString(R.string.dc_common_MANUFACTURER), "", false));
        detailViewListItemslist.add(new DetailViewListItem(SD.RealSwType, context.getString(R.string.dc_common_TYPE), "", false));
        detailViewListItemslist.add(new DetailViewListItem(SD.SwCategoryName, context.getString(R.string.dc_inv_cat_CATEGORY), "", false));
        detailViewListItemslist.add(new DetailViewListItem(SD.NetworkInstallations, context.getString(R.string.dc_inv_views_NETWORK_INSTALLATIONS), "", false));
        detailViewListItemslist.add(new DetailViewListItem(SD.ManagedInstallations, context.getString(R.string.dc_inv_views_MANAGED_INSTALLATIONS), "", false));
        detailViewListItemslist.add(new DetailViewListItem(SD.TotalCopies, context.getString(R.string.dc_common_TOTAL_PURCHASED), "", false));
        detailViewListItemslist.add(new DetailViewListItem(SD.RemainingCopies, context.getString(R.string.dc_inv_common_Remaining_Copies), "", false));
        detailViewListItemslist.add(new DetailViewListItem(SD.DetectedTime, context.getString(R.string.dc_common_DETECTED_AT), "", false));
        detailViewListItemslist.add(new DetailViewListItem(SD.Comments, context.getString(R.string.dc_common_COMMENTS), "", false));
        ArrayList<DetailViewData> detailViewDatalist = new ArrayList<>();
        // The single entry is titled by the software name and is handed over through the
        // application's dataHolder rather than as an intent extra.
        detailViewDatalist.add(new DetailViewData(SD.SoftwareName, detailViewListItemslist));
        ((DCApplication)context.getApplicationContext()).dataHolder = detailViewDatalist;
        // Position 0 points at the only entry in that list.
        int pos = 0;
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ComputerPosition", pos);
        intent.putExtra("navigationDrawerPosition", 204);
        intent.putExtra("menuId", 0);
        // On tablets the launch skips the transition animation.
        if (Utilities.isTablet(context.getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);

    }


}
