/*
 * Builds detail pages for every computer in the list, stores them in the application's dataHolder
 * and opens WolDetailActivity at the tapped computer. All the work runs in the constructor, so
 * creating an instance is the call that launches the screen. Each page is a fixed sequence of
 * labelled items. It ends with the hidden resource id that the activity's menu action depends on.
 */
package com.calvodex.desktopcentral.tools.wol

import android.content.Context
import android.content.Intent

import com.calvodex.desktopcentral.Common.Data.DetailViewData
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.tools.wol.data.WolComputersData

import java.util.ArrayList

class WolDetailWrapper(context: Context, computerDetailList: ArrayList<WolComputersData>, computerPosition: Int,
                       isRemoteAccessProduct: Boolean, hasActionPermission: Boolean) {

    init {
        val detailViewDataList: ArrayList<DetailViewData> = ArrayList()
        for(computer in 0 until computerDetailList.size) {
            // This is the same naming rule as the list rows, so the page title matches the row:
            // the rap name is used only for a remote-access product on a non-cloud connection.
            val resName: String = if (isRemoteAccessProduct && !Utilities.isCloudConnection(context)) {
                computerDetailList[computer].rapResName
            } else {
                computerDetailList[computer].resourceName
            }
            // A remarks value other than "--" is treated as a string resource name and replaced by
            // its localized text, which changes the caller's list item in place. getIdentifier
            // returns 0 for unknown names, so those remarks stay as received.
            if (computerDetailList[computer].remarks != "--") {
                val stringResId =
                    context.resources.getIdentifier(computerDetailList[computer].remarks, "string", context.packageName)
                if(stringResId!=0){
                    val remarks: String = context.getString(stringResId)
                    computerDetailList[computer].remarks = remarks
                }
            }
            val detailViewList: ArrayList<DetailViewListItem> = ArrayList()
            // Header row: the only item built with true, holding the section title and no value.
            detailViewList.add(
                DetailViewListItem(
                    "",context.getString(R.string.dc_mobileapp_common_details),
                    "",true))
            detailViewList.add(
                DetailViewListItem(
                    computerDetailList[computer].domainNetbiosName,context.getString(R.string.dc_mobileapp_common_domain_name),
                    "",false))
            // Status is the only item that carries a colour, taken from the live status.
            detailViewList.add(
                DetailViewListItem(
                    computerDetailList[computer].computerLiveStatus.value,
                    context.getString(R.string.dc_mobileapp_common_status),
                    computerDetailList[computer].computerLiveStatus.colour,false))
            detailViewList.add(
                DetailViewListItem(
                    computerDetailList[computer].macAddress,
                    context.getString(R.string.dc_mobileapp_common_mac_address),
                    "",false))
            detailViewList.add(
                DetailViewListItem(
                    computerDetailList[computer].ipAddress,
                    context.getString(R.string.dc_mobileapp_common_ip_address),
                    "",false))
            detailViewList.add(
                DetailViewListItem(
                    computerDetailList[computer].subnetMask,
                    context.getString(R.string.dc_mobileapp_wol_subnet_mask),
                    "",false))
            detailViewList.add(
                DetailViewListItem(
                    computerDetailList[computer].broadcastAddress,
                    context.getString(R.string.dc_mobileapp_wol_broadcast_address),
                    "",false))
            detailViewList.add(
                DetailViewListItem(
                    Utilities.timeStampConversion(computerDetailList[computer].statusUpdateTime),
                    context.getString(R.string.dc_mobileapp_wol_status_update_time),
                    "",false))
            detailViewList.add(
                DetailViewListItem(
                    computerDetailList[computer].remarks,
                    context.getString(R.string.dc_mobileapp_common_remarks),
                    "",false))
            // Resource id used by the WOL action; removed before display
            detailViewList.add(DetailViewListItem(computerDetailList[computer].resId,
                "",
                "",false))
            // Pages keep the order of computerDetailList, so computerPosition indexes them
            // directly.
            detailViewDataList.add(DetailViewData(resName,detailViewList))
        }
        (context.applicationContext as DCApplication<DetailViewData>).dataHolder = detailViewDataList
        // The activity reads its pages from the dataHolder set just above, so that assignment must
        // happen before the activity starts.
        val detailViewIntent = Intent(context, WolDetailActivity::class.java)
        detailViewIntent.putExtra("ComputerPosition", computerPosition)
        detailViewIntent.putExtra("navigationDrawerPosition", 403)
        // The menu resource depends on permission, matching the list, which hides its action
        // button under the same flag.
        if (hasActionPermission) {
            detailViewIntent.putExtra("menuId", R.menu.wol_detail_menu)
        } else {
            detailViewIntent.putExtra("menuId", R.menu.detail_activity_menu)
        }
        // On tablets the screen opens without the transition animation.
        if (Utilities.isTablet(context.resources)) {
            detailViewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.startActivity(detailViewIntent)
    }
}
