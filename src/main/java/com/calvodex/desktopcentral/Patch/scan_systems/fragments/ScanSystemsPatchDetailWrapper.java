/*
 * Turns the patch summaries held on the application object into detail rows and opens the generic
 * detail screen. The constructor does all the work: it reads dataHolder, builds one titled block
 * of rows per summary, and replaces dataHolder with the built list. Only then does it start
 * DetailActivity, passing the position, a drawer index and the menu as extras. Because of this
 * order, dataHolder already holds detail rows rather than summaries when the activity starts.
 */
package com.calvodex.desktopcentral.Patch.scan_systems.fragments;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanSystemPatchSummaryData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ScanSystemsPatchDetailWrapper {
    /**
     * Creating the wrapper is what launches the screen; position is passed through unchanged as
     * the ComputerPosition extra.
     */
    public ScanSystemsPatchDetailWrapper(int position, Context context) {
        // dataHolder must hold patch summaries at this point; it is read here and overwritten in
        // setData.
        ArrayList<ScanSystemPatchSummaryData> patchSummaryDatas = ((DCApplication) (context.getApplicationContext())).dataHolder;

        setData(patchSummaryDatas, context, position);
    }

    private void setData(ArrayList<ScanSystemPatchSummaryData> patchSummaryDatas, Context context, int position) {
        ArrayList<DetailViewData> patchDetailsDatas = new ArrayList<>();

        // Builds one DetailViewData per summary in the same order, so an index into the summaries
        // also indexes the built list; an empty summary list yields an empty list, and the
        // activity still starts.
        for (int j = 0; j < patchSummaryDatas.size(); j++) {
            ArrayList<DetailViewListItem> listItems = new ArrayList<>();
            Enums enums = new Enums();
            // Each block opens with a title row; only the severity, approval status and patch
            // status rows carry a colour, and the others pass an empty one.
            listItems.add(new DetailViewListItem("", context.getString(R.string.dc_common_PATCH_DETAILS), "", true));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).patchId, context.getString(R.string.dc_mobileapp_config_patch_Id_key), "", false ));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).bulletinId, context.getString(R.string.dc_mobileapp_config_patch_bulletinId_key), "", false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).patchDescription, context.getString(R.string.dc_mobileapp_config_patch_desc_key), "" , false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).vendorName, context.getString(R.string.dc_common_vendor), "", false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).updateName, context.getString(R.string.dc_mobileapp_config_patch_type_key), "", false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).severity.title, context.getString(R.string.dc_common_SEVERITY), patchSummaryDatas.get(j).severity.colour , false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).statusLabel.statusId, context.getString(R.string.dc_common_patch_approval_status), patchSummaryDatas.get(j).statusLabel.colour, false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).deployRemarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).patchReleasedTime, context.getString(R.string.dc_common_patch_deployed_time), "", false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).affectedPatchStatus.statusId, context.getString(R.string.dc_common_PATCH_STATUS), patchSummaryDatas.get(j).affectedPatchStatus.colour, false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).patchName, context.getString(R.string.dc_mobileapp_config_patch_name_key), "", false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).downloadStatus.statusId, context.getString(R.string.dc_common_patch_download_status), "", false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).patchNoreboot.statusId, context.getString(R.string.dc_mobileapp_config_patch_reboot_key), "" , false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).bulletinTitle, context.getString(R.string.dc_patch_bulletin_title_key), "", false));
            listItems.add(new DetailViewListItem(patchSummaryDatas.get(j).patchReleasedDate, context.getString(R.string.dc_common_release_date), "", false));
            // Each block is titled with its patch name.
            patchDetailsDatas.add(new DetailViewData(patchSummaryDatas.get(j).patchName, listItems));
        }

        ((DCApplication) (context.getApplicationContext())).dataHolder = patchDetailsDatas;

        // By this point dataHolder has been replaced by the built detail rows.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ComputerPosition", position);
        // Fixed drawer index and menu resource handed to the detail screen as extras.
        intent.putExtra("navigationDrawerPosition", 304);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the activity opens without a transition animation.
        if (Utilities.isTablet(context.getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);

    }
}
