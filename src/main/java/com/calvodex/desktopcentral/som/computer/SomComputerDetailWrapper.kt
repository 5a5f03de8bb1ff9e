/*
 * Turns a list of computer records into grouped label/value detail pages and opens the detail
 * screen on one of them, all from inside the constructor. For each record it may first localize
 * the remarks. It then builds two row groups, agent details and then computer details, and wraps
 * them in a page titled with the computer name. The finished list goes onto the application object
 * rather than into the intent. The intent carries the chosen position, the write permission, every
 * record's install status and the menu to show, all in the same order as the pages.
 */
package com.calvodex.desktopcentral.som.computer

import android.content.Context
import android.content.Intent

import com.calvodex.desktopcentral.Common.Data.DetailViewData
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.som.computer.data.SomComputerData

import java.util.ArrayList

class SomComputerDetailWrapper {

    /**
     * Creating an instance is what opens the screen, and the object keeps no state. Position is
     * passed through unchanged, and pages and statuses keep the input's order, so one index picks
     * the same record in both.
     */
    constructor(context: Context, computerDetailList: ArrayList<SomComputerData>, position: Int, hasActionPermission: Boolean) {
        var detailList = java.util.ArrayList<DetailViewData>()
        for ((index, _) in computerDetailList.withIndex()) {
            // A remarks value of "--" is never looked up and is shown exactly as it is.
            if (computerDetailList[index].remarks != "--") {
                // Remarks may hold a string resource name; replace it with the localized text when one exists
                context.resources?.getIdentifier(computerDetailList[index].remarks, "string", context.packageName).let {
                    // getIdentifier yields 0 when no string resource has that name, so free-text
                    // remarks stay as sent.
                    if (it != 0) {
                        // The localized text is written back into the caller's record, so it
                        // persists in computerDetailList after the constructor returns.
                        computerDetailList[index].remarks = context.getString(it!!)
                    }
                }
            }
            val groupDetails = ArrayList<DetailViewListItem>()
            // Only the two rows with an empty value and the flag true open a group (agent, then
            // computer); every other row passes false.
            groupDetails.add(DetailViewListItem("", context.getString(R.string.dc_mobileapp_som_comp_agent_details), "", true))
            groupDetails.add(DetailViewListItem(computerDetailList[index].agentVersion, context.getString(R.string.dc_mobileapp_common_version), "", false))
            // The shown text comes from realInstallationStatus, but the colour is chosen by
            // Enums().dsStatusColor from installationStatus, a different field.
            groupDetails.add(DetailViewListItem(computerDetailList[index].realInstallationStatus, context.getString(R.string.dc_mobileapp_common_status), Enums().dsStatusColor(computerDetailList[index].installationStatus), false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].remarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].agentLastContactTime, context.getString(R.string.dc_mobileapp_common_last_contact), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].agentInstalledOn, context.getString(R.string.dc_mobileapp_som_comp_installed_at), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].agentUpgradedOn, context.getString(R.string.dc_mobileapp_som_comp_upgraded_at), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].agentUninstalledOn, context.getString(R.string.dc_mobileapp_som_comp_uninstall_at), "", false))

            groupDetails.add(DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_comp_details), "", true))
            // Live status supplies both its text and its colour from one object; most other rows
            // pass an empty colour.
            groupDetails.add(DetailViewListItem(computerDetailList[index].computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), computerDetailList[index].computerLiveStatus.colour, false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].resourceName, context.getString(R.string.dc_mobileapp_common_computer), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].agentLoggedOnUsers, context.getString(R.string.dc_mobileapp_rc_logged_on_users), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].domainNetBiosName, context.getString(R.string.dc_mobileapp_common_domain), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].branchOfficeName, context.getString(R.string.dc_mobileapp_som_remoteffice_title), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].ipAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].macAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].osPlatformName, context.getString(R.string.dc_mobileapp_common_platform), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].osName, context.getString(R.string.dc_mobileapp_common_os_name), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].osVersion, context.getString(R.string.dc_mobileapp_common_osversion), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].servicePack, context.getString(R.string.dc_mobileapp_common_service_pack), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].owner, context.getString(R.string.dc_mobileapp_common_owner), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].ownerEmailId, context.getString(R.string.dc_mobileapp_common_owner_email), "", false))
            groupDetails.add(DetailViewListItem(computerDetailList[index].location, context.getString(R.string.dc_mobileapp_common_location), "", false))
            // The resource id is appended last with an empty label and no colour, so it travels in
            // each page alongside the visible rows.
            groupDetails.add(DetailViewListItem(computerDetailList[index].resourceId, "", "", false))
            detailList.add(DetailViewData(computerDetailList[index].resourceName, groupDetails))
        }
        (context.applicationContext as DCApplication<DetailViewData>).dataHolder = detailList
        // dataHolder is set just before this, replacing any list held there before, so the screen
        // finds the pages ready when it starts.
        val computerDetailIntent = Intent(context, SomComputerDetailActivity::class.java)
        computerDetailIntent.putExtra("ComputerPosition", position)
        computerDetailIntent.putExtra("navigationDrawerPosition", 102)
        computerDetailIntent.putExtra("som_write_permission", hasActionPermission)
        // Statuses are copied into a new list in page order, so the same index finds the shown
        // computer's status.
        computerDetailIntent.putStringArrayListExtra("som_comp_install_status", ArrayList(computerDetailList.map { it.installationStatus }))
        // The computer-specific menu is used only with write permission; otherwise the shared
        // detail menu is used.
        if (hasActionPermission) {
            computerDetailIntent.putExtra("menuId", R.menu.som_computer_detail_menu)
        } else {
            computerDetailIntent.putExtra("menuId", R.menu.detail_activity_menu)
        }
        if (Utilities.isTablet(context.resources)) {
            computerDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.startActivity(computerDetailIntent)
    }
}
