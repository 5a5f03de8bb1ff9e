/*
 * Opens the detail screen for a remote-control history entry, and all of the work happens in the
 * constructor. It first replaces each record's user confirmation status with the text of the
 * string resource of that name, when such a resource exists. It then builds one detail page per
 * record, titled by computer name. Each page has a header row followed by labelled rows for user,
 * times, duration, viewer IP, domain, confirmation status and connection id. The pages are handed
 * to DetailActivity through the application object's dataHolder field, while the Intent carries
 * only the tapped position and display options.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.history;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsHistoryData;

import java.util.ArrayList;

public class RdsHistoryDetailWrapper {

    /**
     * Creating an instance is what opens the screen; the object keeps no state. The list passed in
     * is changed in place, so callers see the translated status values afterwards.
     */
    public RdsHistoryDetailWrapper(Context context, int position, ArrayList<RdsHistoryData> rdsHistoryDataList) {

        // Get the Resource id for the status string from strings.xml using the corresponding string present
        // in the input json
        for (int i = 0; i < rdsHistoryDataList.size(); i++) {
            // The "--" placeholder is kept as shown and is never looked up as a resource name.
            if (!rdsHistoryDataList.get(i).userConfirmationStatus.equals("--")) {
                // getIdentifier returns 0 when no string resource has this name; in that case the
                // raw status text is left unchanged.
                int resourceId = context.getResources().getIdentifier(rdsHistoryDataList.get(i).userConfirmationStatus, "string", context.getPackageName());
                if (resourceId != 0) {
                    rdsHistoryDataList.get(i).userConfirmationStatus = context.getString(resourceId);
                }
            }
        }

        ArrayList<DetailViewData> dataHolder = new ArrayList<>();

        for (int i = 0; i < rdsHistoryDataList.size(); i++) {
            ArrayList<DetailViewListItem> list = new ArrayList<>();
            // The first row is the section header: the true flag marks it as a header, and it has
            // an empty value.
            list.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_history), "", true));
            list.add(new DetailViewListItem(rdsHistoryDataList.get(i).logonUserName, context.getString(R.string.dc_mobileapp_common_username), "", false));
            list.add(new DetailViewListItem(rdsHistoryDataList.get(i).startTime, context.getString(R.string.dc_mobileapp_rcHistory_start_time), "", false));
            list.add(new DetailViewListItem(rdsHistoryDataList.get(i).endTime, context.getString(R.string.dc_mobileapp_rcHistory_end_time), "", false));
            list.add(new DetailViewListItem(rdsHistoryDataList.get(i).duration, context.getString(R.string.dc_mobileapp_rcHistory_time_duration), "", false));
            list.add(new DetailViewListItem(rdsHistoryDataList.get(i).viewerIp, context.getString(R.string.dc_mobileapp_rcHistory_viewer_ip), "", false));
            list.add(new DetailViewListItem(rdsHistoryDataList.get(i).domainNetbiosName, context.getString(R.string.dc_mobileapp_common_domain), "", false));
            list.add(new DetailViewListItem(rdsHistoryDataList.get(i).userConfirmationStatus, context.getString(R.string.dc_mobileapp_rcHistory_user_confirm_status), "", false));
            list.add(new DetailViewListItem(rdsHistoryDataList.get(i).connectionId, context.getString(R.string.dc_mobileapp_rcHistory_connection_id), "", false));

            // Pages are added in list order, so the position passed below indexes the same record
            // in dataHolder.
            dataHolder.add(new DetailViewData(rdsHistoryDataList.get(i).computerName, list));
        }

        ((DCApplication) context.getApplicationContext()).dataHolder = dataHolder;
        // The pages travel through the shared application field rather than as Intent extras, so
        // they must be stored before the activity starts.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ComputerPosition", position);
        intent.putExtra("navigationDrawerPosition", 401);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the detail screen opens without a transition animation.
        if (Utilities.isTablet(context.getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }
}
