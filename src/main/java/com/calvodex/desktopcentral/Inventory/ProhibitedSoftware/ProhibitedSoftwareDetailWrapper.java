/*
 * Builds a one-section detail page for a single prohibited-software record and opens it. setData
 * turns the record's fields into labelled rows under a title row and wraps them in one
 * DetailViewData named after the software. It then puts that list on the application object and
 * starts DetailActivity at position 0. The constructor calls setData right away, so creating a
 * wrapper launches the activity.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ProhibitedSoftwareDetailWrapper
{
	ProhibitedSoftwareDetailWrapper(Context context, ProhibitedSoftwareData data)
	{
		setData(data, context);
	}
	
	public void setData(ProhibitedSoftwareData data, Context context)
	{
		ArrayList<DetailViewListItem> dvli1 = new ArrayList<DetailViewListItem>();
		// The first row holds only the section title with an empty value, and it is the only row
		// created with the flag set to true.
		dvli1.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE_DETAILS), "", true));
		dvli1.add(new DetailViewListItem(data.SoftwareName, context.getString(R.string.dc_common_SOFTWARE_NAME), "", false));

		dvli1.add(new DetailViewListItem(data.SoftwareVersion, context.getString(R.string.dc_common_VERSION), "", false));
		dvli1.add(new DetailViewListItem(data.ManagedInstallations, context.getString(R.string.dc_inv_views_MANAGED_INSTALLATIONS), "", false));
		dvli1.add(new DetailViewListItem(data.NetworkInstallations, context.getString(R.string.dc_inv_views_NETWORK_INSTALLATIONS), "", false));
        dvli1.add(new DetailViewListItem(data.IsUninstallable, context.getString(R.string.dc_mobileapp_inv_is_uninstallable), "", false));
        dvli1.add(new DetailViewListItem(data.InstalledFormat , context.getString(R.string.dc_mobileapp_inv_installed_format), "", false));
		ArrayList<DetailViewData> dvd = new ArrayList<DetailViewData>();
		// Only one DetailViewData is added, so position 0 in the intent refers to it.
		dvd.add(new DetailViewData(data.SoftwareName, dvli1));
		
		((DCApplication)context.getApplicationContext()).dataHolder = dvd;
		
		Intent intent = new Intent(context, DetailActivity.class);
		// dataHolder is assigned before startActivity, so DetailActivity can find this list when
		// it reads its extras. The drawer id 208 matches the one the list activity selects on
		// resume.
		intent.putExtra("ComputerPosition", 0);
		intent.putExtra("navigationDrawerPosition", 208);
		intent.putExtra("menuId", 0);
		// On tablets the detail screen opens without a transition animation.
		if(Utilities.isTablet(context.getResources()))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		}
		context.startActivity(intent);
	}
}
