/*
 * Shows scanned computers as swipeable detail pages. Before DetailActivity builds the screen,
 * onCreate replaces the ScanComputerData list in DCApplication.dataHolder with one DetailViewData
 * page per computer. Each page's rows come from detailItems, with the computer name as the title.
 * unWrap then gives each page its own ScanSystemsDetailViewAdapter, which knows the page index.
 */
package com.calvodex.desktopcentral.Inventory.ScanSystems;

import android.content.Context;
import android.os.Bundle;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

/**
 * Pages through the scanned computers that ScanSystemsListView left in DCApplication.dataHolder,
 * starting at the "ComputerPosition" extra. Each page lists one computer's scan, agent and computer
 * details; a page whose scan is in progress offers a refresh (ScanSystemsDetailViewAdapter).
 */
public class ScanSystemsDetailActivity extends DetailActivity {

    /**
     * The conversion must finish before super.onCreate, because the pages are read from the holder
     * during that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DetailActivity reads pages from the holder, so the computers are turned into pages first.
        DCApplication application = (DCApplication) getApplicationContext();
        // Converts only when the first element is still a ScanComputerData. When the activity is
        // created again, the holder already holds pages and is left as is. An empty or null holder
        // is also skipped.
        if (application.dataHolder != null && application.dataHolder.size() > 0 && application.dataHolder.get(0) instanceof ScanComputerData) {
            ArrayList<DetailViewData> pages = new ArrayList<>();
            // Every element is cast, so the holder is expected to contain only ScanComputerData
            // once its first element is one.
            for (Object computer : application.dataHolder) {
                pages.add(new DetailViewData(((ScanComputerData) computer).ResourceName, detailItems(this, (ScanComputerData) computer)));
            }
            // Replaces the shared holder, so later readers of dataHolder see pages, not computers.
            application.dataHolder = pages;
        }
        // Runs in every case, with or without the conversion above.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void unWrap() {
        // Page i gets the adapter for detailViewData entry i, and the index is passed on so the
        // adapter can tell which computer it shows. listView needs at least as many entries as
        // detailViewData.
        for (int i = 0; i < detailViewData.size(); i++) {
            listView.get(i).setAdapter(new ScanSystemsDetailViewAdapter(this, detailViewData.get(i).detailViewListItems, i));
        }
    }

    /**
     * The rows in the order that ScanSystemsDetailViewAdapter refreshes them: the scan status must
     * stay the second row.
     */
    static ArrayList<DetailViewListItem> detailItems(Context context, ScanComputerData computer) {
        // Builds three sections: scan, agent and computer. Each section opens with a row whose
        // value and colour are empty and whose flag is true. All other rows pass false, and give a
        // colour only for the scan status, live status and agent status rows.
        Enums enums = new Enums();
        ArrayList<DetailViewListItem> items = new ArrayList<>();
        items.add(new DetailViewListItem("", context.getString(R.string.dc_patch_xml_Scan_Details), "", true));
        // Index 1: the display text goes in the value, while the colour is worked out from the raw
        // ScanStatus code rather than from the text.
        items.add(new DetailViewListItem(computer.RealScanStatus, context.getString(R.string.dc_common_SCAN_STATUS), enums.ScanStatusColorConvertor(computer.ScanStatus), false));
        // Text and colour both come from the computer's live status enum.
        items.add(new DetailViewListItem(computer.computerLiveStatus.value, context.getString(R.string.dc_mobileapp_som_live_status), computer.computerLiveStatus.colour, false));
        items.add(new DetailViewListItem(computer.ScanRemarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false));
        items.add(new DetailViewListItem(computer.LastSuccessfulScan, context.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "", false));
        items.add(new DetailViewListItem(computer.LastSyncTime, context.getString(R.string.dc_common_LAST_SCAN), "", false));
        items.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_agent_details), "", true));
        // The text comes from RealInstallationStatus and the colour from the raw
        // InstallationStatus code through dsStatusColor.
        items.add(new DetailViewListItem(computer.RealInstallationStatus, context.getString(R.string.dc_mobileapp_common_status), enums.dsStatusColor(computer.InstallationStatus), false));
        items.add(new DetailViewListItem(computer.AgentVersion, context.getString(R.string.dc_common_VERSION), "", false));
        items.add(new DetailViewListItem(computer.AgentInstalledOn, context.getString(R.string.dc_inv_views_common_Installed_At), "", false));
        items.add(new DetailViewListItem(computer.AgentLastContactTime, context.getString(R.string.dc_mobileapp_common_last_contact), "", false));
        items.add(new DetailViewListItem(computer.AgentInstalledDir, context.getString(R.string.dc_mobileapp_som_installed_directory), "", false));
        items.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
        items.add(new DetailViewListItem(computer.ResourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
        items.add(new DetailViewListItem(computer.AgentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
        items.add(new DetailViewListItem(computer.DomainNetBiosName, context.getString(R.string.domain), "", false));
        items.add(new DetailViewListItem(computer.BranchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
        items.add(new DetailViewListItem(computer.IpAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
        items.add(new DetailViewListItem(computer.MacAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
        // SoftwareName is shown under the operating system label.
        items.add(new DetailViewListItem(computer.SoftwareName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "", false));
        items.add(new DetailViewListItem(computer.ServicePack, context.getString(R.string.dc_common_SERVICE_PACK), "", false));
        items.add(new DetailViewListItem(computer.OsVersion, context.getString(R.string.dc_common_OS_VERSION), "", false));
        items.add(new DetailViewListItem(computer.BuildNumber, context.getString(R.string.dc_common_BUILD_NO), "", false));
        items.add(new DetailViewListItem(computer.ServicePackMajorVersion, context.getString(R.string.dc_inv_common_SP_MAJOR_VER), "", false));
        items.add(new DetailViewListItem(computer.ServicePackMinorVersion, context.getString(R.string.dc_common_SP_MINOR_VER), "", false));
        // The list is new for each computer; nothing is shared between pages.
        return items;
    }
}
