/*
 * Turns a list of remote shutdown computers into detail pages and opens
 * RemoteShutdownDetailActivity at the given position. All the work happens in init. Each computer
 * becomes a titled DetailViewData holding a header, seven labelled fields and a trailing resource
 * id item. The pages are handed over through the DCApplication dataHolder, and the intent's menu
 * is chosen by action permission.
 */
package com.calvodex.desktopcentral.tools.remoteshutdown

import android.content.Context
import android.content.Intent
import com.calvodex.desktopcentral.Common.Data.DetailViewData
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Tools.remote_shutdown.data.RemoteShutdownComputers

class RemoteShutdownDetailWrapper(context: Context, computerDetailList: ArrayList<RemoteShutdownComputers>, position: Int, isRemoteAccessProduct: Boolean, hasActionPermission: Boolean) {
    init {
        val dataList = ArrayList<DetailViewData>()
        for (i in computerDetailList.indices) {
            val computerName = if (isRemoteAccessProduct && !Utilities.isCloudConnection(context)) computerDetailList[i].rapResName else computerDetailList[i].resourceName
            // Remarks other than "--" are treated as a string resource name. If getIdentifier
            // finds no such resource it returns 0 and the raw text is kept. The computer object in
            // the caller's list is itself updated.
            if(computerDetailList[i].remarks!="--"){
                val id = context.resources.getIdentifier(computerDetailList[i].remarks, "string", context.packageName)
                if(id!=0)
                    computerDetailList[i].remarks = context.getString(id)
            }
            val detailList: ArrayList<DetailViewListItem> = ArrayList()
            // The header item is the only one created with the last argument set to true.
            detailList.add(DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_details), "",
                    true))
            detailList.add(DetailViewListItem(computerDetailList[i].domainNetbiosName, context.getString(R.string.dc_mobileapp_common_domain_name), "",
                    false))
            // The status row is the only one that carries a colour alongside its value.
            detailList.add(DetailViewListItem(computerDetailList[i].computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_status), computerDetailList[i].computerLiveStatus.colour,
                    false))
            detailList.add(DetailViewListItem(computerDetailList[i].osName, context.getString(R.string.dc_mobileapp_common_os_platform), "",
                    false))
            detailList.add(DetailViewListItem(computerDetailList[i].lastOperation.title, context.getString(R.string.dc_mobileapp_common_last_operation), "",
                    false))
            detailList.add(DetailViewListItem(Utilities.timeStampConversion(computerDetailList[i].lastActionInitiatedOn), context.getString(R.string.dc_mobileapp_remoteshutdown_lastAction), "",
                    false))
            detailList.add(DetailViewListItem(computerDetailList[i].shutdownStatus.value, context.getString(R.string.dc_mobileapp_remoteshutdown_status), "",
                    false))
            detailList.add(DetailViewListItem(computerDetailList[i].remarks, context.getString(R.string.dc_mobileapp_common_remarks), "",
                    false))

            // Resource id kept as the last item for tool actions
            detailList.add(DetailViewListItem(computerDetailList[i].resId, "", "",
                    false))
            dataList.add(DetailViewData(computerName, detailList))
        }
        (context.applicationContext as DCApplication<DetailViewData>).dataHolder = dataList
        // The page data travels through the application object rather than the intent, so it must
        // be stored before the activity is started.
        val intent = Intent(context, RemoteShutdownDetailActivity::class.java)
        intent.putExtra("ComputerPosition", position)
        intent.putExtra("navigationDrawerPosition", 402)
        // Only users with action permission get the menu that holds the power actions; all others
        // get the plain detail menu.
        if (hasActionPermission) {
            intent.putExtra("menuId", R.menu.remote_shutdown_detail_menu)
        }
        else {
            intent.putExtra("menuId", R.menu.detail_activity_menu)
        }
        // On tablets the opening transition animation is suppressed.
        if (Utilities.isTablet(context.resources)) intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(intent)
    }

}
