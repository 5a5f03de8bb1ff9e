/*
 * Reformats the computer records kept in the application's shared dataHolder into labelled detail
 * sections and opens DetailActivity on one of them. Each raw record becomes a DetailViewData
 * titled by its computer name, holding a computer section and a patch section. The formatted list
 * then replaces the raw list in the same holder before the activity starts, so the holder's
 * contents change type as a side effect of construction.
 */
package com.calvodex.desktopcentral.Patch.all_patch;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchDetailData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

/**
 * Method for formatting data into displaying for computer details
 **/
public class AllPatchComputerDetailWrapper {
    /**
     * All the work happens in the constructor; dataHolder must still hold the raw
     * AllPatchDetailData records when it runs.
     */
    public AllPatchComputerDetailWrapper(int position, Context context) {
        ArrayList<AllPatchDetailData> data = ((DCApplication) context.getApplicationContext()).dataHolder;
        setData(data, context, position);
    }

    /**
     * Every record is converted, not just the one at position, so the output list lines up index
     * for index with the input; position is only passed on to the activity. An empty input yields
     * an empty list and the activity still starts.
     */
    private void setData(ArrayList<AllPatchDetailData> data, Context context, int position) {
        ArrayList<DetailViewData> dataViewData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ArrayList<DetailViewListItem> list = new ArrayList<>();
            // The boolean marks a section header row, which carries only a label; the other rows
            // give value first, then label, then a colour string that is empty unless the value is
            // shown in colour.
            list.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
            list.add(new DetailViewListItem(data.get(i).resourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
            list.add(new DetailViewListItem(data.get(i).domainNetbiosName, context.getString(R.string.domain), "", false));
            list.add(new DetailViewListItem(data.get(i).branchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
            list.add(new DetailViewListItem(data.get(i).osName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "", false));
            list.add(new DetailViewListItem(data.get(i).servicePack, context.getString(R.string.dc_common_SERVICE_PACK), "", false));
            list.add(new DetailViewListItem(data.get(i).agentVersion, context.getString(R.string.dc_common_AGENT_VER), "", false));
            // osLanguage, affectedPatchStatus and severity are read through their fields, so each
            // must be non-null for every record.
            list.add(new DetailViewListItem(data.get(i).osLanguage.value, context.getString(R.string.dc_common_LANGUAGE), "", false));

            list.add(new DetailViewListItem("", context.getString(R.string.dc_common_PATCH_DETAILS), "", true));
            // The status and severity rows take their colour from the record, unlike the other
            // rows.
            list.add(new DetailViewListItem(data.get(i).affectedPatchStatus.statusId, context.getString(R.string.dc_common_PATCH_STATUS), data.get(i).affectedPatchStatus.colour, false));
            list.add(new DetailViewListItem(data.get(i).patchDescription, context.getString(R.string.dc_mobileapp_config_patch_desc_key), "", false));
            list.add(new DetailViewListItem(data.get(i).patchId, context.getString(R.string.dc_mobileapp_config_patch_Id_key), "", false));
            list.add(new DetailViewListItem(data.get(i).bulletinId, context.getString(R.string.dc_mobileapp_config_patch_bulletinId_key), "", false));
            list.add(new DetailViewListItem(data.get(i).severity.title, context.getString(R.string.dc_common_SEVERITY), data.get(i).severity.colour, false));
            list.add(new DetailViewListItem(data.get(i).deployRemarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false));
            list.add(new DetailViewListItem(data.get(i).installedTime, context.getString(R.string.dc_common_deployed_date), "", false));
            list.add(new DetailViewListItem(data.get(i).deploymentStatus, context.getString(R.string.dc_common_deployment_status), "", false));
            list.add(new DetailViewListItem(data.get(i).patchReleasedTime, context.getString(R.string.dc_common_release_date), "", false));
            list.add(new DetailViewListItem(data.get(i).sqnumber, context.getString(R.string.dc_common_kb_number), "", false));
            dataViewData.add(new DetailViewData(data.get(i).resourceName, list));
        }
        ((DCApplication) context.getApplicationContext()).dataHolder = dataViewData;
        // The holder has already been overwritten with the formatted list at this point, so
        // constructing this class again without reloading raw records would not find
        // AllPatchDetailData entries in it.
        Intent listItemIntent = new Intent(context, DetailActivity.class);
        listItemIntent.putExtra("ComputerPosition", position);
        listItemIntent.putExtra("navigationDrawerPosition", 302);
        listItemIntent.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the activity starts without a transition animation.
        if (Utilities.isTablet(context.getResources()))
            listItemIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(listItemIntent);
    }
}
