/*
 * Builds the detail rows for every computer in the list, stores all of them in the application's
 * dataHolder, and opens RdsDetailActivity at the tapped position. All the work happens in the
 * constructor, and the object keeps no state. Each computer's rows follow a fixed order: rows at
 * index 0 and 6 carry the true flag, the connection status sits at index 1, and the login id and
 * resource id come last. RdsComputerDetailAdapter reads those positions by index, so reordering or
 * inserting rows would change what it shows and sends. Optional flags are added to the Intent only
 * when non-null.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsComputerData;

import java.util.ArrayList;

public class RdsComputerDetailWrapper {
    /**
     * Side effects only: fills dataHolder, then calls startActivity on the given context.
     */
    public RdsComputerDetailWrapper(Context context, ArrayList<RdsComputerData> rdsComputerData, int position, Boolean reasonBoxEnabled, Boolean sdpBoxEnabled) {
        ArrayList<DetailViewData> detailViewDataList=new ArrayList<>();

        // One DetailViewData is built per computer, in list order. Index j in dataHolder therefore
        // lines up with index j in rdsComputerData and with the position extra.
        for (int j = 0; j < (rdsComputerData.size()); j++) {
            ArrayList<DetailViewListItem> detailViewListItems = new ArrayList<>();
            // Arguments are value, key, colour, then a flag. The flag is true only for this row
            // and the one at index 6, and both have an empty value.
            detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_rc_title), "", true));
            // Index 1 holds the status as its enum's value string. The detail adapter turns it
            // back into an enum by matching this string against every RdsConnectionStatus value.
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).statusId.value, context.getString(R.string.dc_mobileapp_rc_connection_status), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).agentLoggedOnUsers, context.getString(R.string.dc_mobileapp_rc_logged_on_users), "", false));
            // Remarks are stored already formatted with their arguments by
            // Utilities.formatArgString, not as the raw remarks key.
            detailViewListItems.add(new DetailViewListItem(Utilities.formatArgString(context, rdsComputerData.get(j).rcRemarks, rdsComputerData.get(j).remarksArgs), context.getString(R.string.dc_mobileapp_common_remarks), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).meetingStartupTime, context.getString(R.string.dc_mobileapp_rcHistory_start_time), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).meetingRequestTime, context.getString(R.string.dc_mobileapp_rc_last_connect_time), "", false));
            detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_comp_details), "", true));

            // Live status is the only row given a colour, taken from the live status value.
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), rdsComputerData.get(j).computerLiveStatus.colour, false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).resourceName, context.getString(R.string.dc_mobileapp_common_computer), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).domainNetbiosName, context.getString(R.string.dc_mobileapp_common_domain), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).branchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).agentLastContactTime, context.getString(R.string.dc_mobileapp_common_last_contact), "", false));
            // Installation status is stored as the text from Enums.getDsStatus, not the raw field.
            detailViewListItems.add(new DetailViewListItem(new Enums().getDsStatus(rdsComputerData.get(j).installationStatus), context.getString(R.string.dc_mobileapp_common_agent_install_status), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).agentVersion, context.getString(R.string.dc_mobileapp_common_agent_version), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).osPlatformName, context.getString(R.string.dc_mobileapp_platform), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).osName, context.getString(R.string.dc_mobileapp_common_OS), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).osVersion, context.getString(R.string.dc_mobileapp_common_osversion), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).servicePack, context.getString(R.string.dc_mobileapp_common_service_pack), "", false));

            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).ipAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).macAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
            // Hidden items read by the detail adapter for the connection image and the view desktop request
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).loginId, "", "", false));
            // Last, at size-1: the detail adapter sends this value as resource_id for disconnect
            // and as the view desktop target.
            detailViewListItems.add(new DetailViewListItem(rdsComputerData.get(j).resourceId, "", "", false));


            // Each entry is titled with the computer's resource name.
            detailViewDataList.add(new DetailViewData(rdsComputerData.get(j).resourceName,detailViewListItems));
        }

        ((DCApplication)context.getApplicationContext()).dataHolder = detailViewDataList;

        Intent intent = new Intent(context, RdsDetailActivity.class);
        // The tapped index, used by the activity to pick its starting entry from the lists above.
        intent.putExtra("ComputerPosition",position);
        intent.putExtra("navigationDrawerPosition", 401);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        // The whole list travels as a Serializable extra, which needs every element to be
        // serializable as well.
        intent.putExtra("rdsComputerData", rdsComputerData);
        // Extras are added only for non-null flags, so the receiver can tell a missing value from
        // an explicit false.
        if (reasonBoxEnabled != null) {
            intent.putExtra("isReasonBoxEnabled", reasonBoxEnabled);
        }
        if (sdpBoxEnabled != null) {
            intent.putExtra("isSdpBoxEnabled", sdpBoxEnabled);
        }
        // Tablets skip the opening animation.
        if (Utilities.isTablet(context.getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }
}
