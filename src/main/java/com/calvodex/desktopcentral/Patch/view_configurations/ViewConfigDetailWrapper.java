/*
 * Turns the configuration list held in the application object into detail pages and opens the
 * detail screen on the tapped one. The constructor reads the list, and setData localizes each type
 * label and builds fourteen labelled rows per configuration. It then replaces the shared holder
 * with the resulting pages and starts DetailActivity with the tapped index. The caller must put
 * the configuration list in dataHolder before constructing this class; afterwards the holder no
 * longer contains configurations.
 */
package com.calvodex.desktopcentral.Patch.view_configurations;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.view_configurations.data.ViewConfigData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ViewConfigDetailWrapper {
    /**
     * Does all its work on construction; position is an index into the stored list, already
     * corrected for list headers by the caller.
     */
    ViewConfigDetailWrapper(int position,Context context){
        DCApplication dcApplication = (DCApplication) context.getApplicationContext();
        ArrayList<ViewConfigData> temp = dcApplication.dataHolder;
        setData(temp,context,position);
    }

    private void setData(ArrayList<ViewConfigData> temp,Context context,int position){

        ArrayList<DetailViewListItem> details;
        ArrayList<DetailViewData> listOfDetails = new ArrayList<>();
        for(int i=0;i<temp.size();i++) {
            details= new ArrayList<>();
            new Enums();
            // A label of "--" is shown as is. Any other label is tried as the name of a string
            // resource and replaced by that text when getIdentifier finds one (a non-zero id);
            // otherwise it is kept. The change is written back into the shared ViewConfigData
            // object.
            if(!temp.get(i).configLabel.equals("--")) {
                int temp_res = context.getResources().getIdentifier(temp.get(i).configLabel, "string", context.getPackageName());
                if(temp_res!=0) {
                    temp.get(i).configLabel = context.getString(temp_res);
                }
            }

            // This row and the summary row pass an empty value with true and act as the two group
            // titles; data rows pass false.
            details.add(new DetailViewListItem("", "" + context.getString(R.string.dc_mobileapp_config_configDetails), "", true));
            details.add(new DetailViewListItem(temp.get(i).collectionName, context.getString(R.string.name), "", false));
            details.add(new DetailViewListItem(temp.get(i).userId.statusId, context.getString(R.string.dc_inv_cat_CATEGORY), "", false));
            details.add(new DetailViewListItem(temp.get(i).configLabel, context.getString(R.string.dc_common_TYPE), "", false));
            // Only the status row carries a colour, taken from the status label.
            details.add(new DetailViewListItem(temp.get(i).statusLabel.displayValue, context.getString(R.string.dc_mobileapp_common_status), temp.get(i).statusLabel.colour, false));
            details.add(new DetailViewListItem(temp.get(i).firstName, context.getString(R.string.dc_mobileapp_common_owner), "", false));
            details.add(new DetailViewListItem(temp.get(i).collectionModifiedTime, context.getString(R.string.dc_mobileapp_common_last_modeified), "", false));
            details.add(new DetailViewListItem(temp.get(i).osPlatformName, context.getString(R.string.dc_mobileapp_common_platform), "", false));
            details.add(new DetailViewListItem("", context.getString(R.string.dc_common_SUMMARY), "", true));
            details.add(new DetailViewListItem(temp.get(i).successCount, context.getString(R.string.dc_common_SUCCESS), "", false));
            details.add(new DetailViewListItem(temp.get(i).yetToApplyCount, context.getString(R.string.dc_db_config_status_yet_to_apply), "", false));
            details.add(new DetailViewListItem(temp.get(i).failedCount, context.getString(R.string.failed_text), "", false));
            details.add(new DetailViewListItem(temp.get(i).notApplicableCount, context.getString(R.string.dc_db_config_status_not_applicable),"", false));
            details.add(new DetailViewListItem(temp.get(i).totalTargetCount, context.getString(R.string.dc_mobileapp_common_total), "", false));
            // Pages are added in input order, so position still picks the tapped configuration's
            // page.
            listOfDetails.add(new DetailViewData(temp.get(i).collectionName, details));
        }

        ((DCApplication) context.getApplicationContext()).dataHolder = listOfDetails;
        // By now the application holder contains the detail pages just built instead of the
        // configurations.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ComputerPosition", position);
        // 306 is the same drawer item id the configurations screen selects and gives to its search
        // layout.
        intent.putExtra("navigationDrawerPosition", 306);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the detail screen opens without a transition animation.
        if (Utilities.isTablet(context.getResources()))    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);

    }
}
