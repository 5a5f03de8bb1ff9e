/*
 * Parses the "scancomputers" array into one ScanComputerData row per computer. Each status code is
 * stored both raw and as display text: scan status through scanStatusText, installation status
 * through Enums.Dsstatus. Dates go through Utilities.timeStampConversion. parsePaginationJSON
 * wraps the list for paging. ScanSystemsDetailActivity builds its detail rows from these fields,
 * using the raw codes for colours.
 */
package com.calvodex.desktopcentral.Inventory.ScanSystems.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer of the inventory scan list ("scancomputers" of inventory/scancomputers).
 * ScanStatus keeps the server code, RealScanStatus its text.
 */
public class ScanComputerData implements Serializable {
    public String ResourceId, ResourceName, DomainNetBiosName, BranchOfficeName, IpAddress, MacAddress,
            SoftwareName, ServicePack, OsVersion, BuildNumber, ServicePackMajorVersion, ServicePackMinorVersion,
            AgentLoggedOnUsers, AgentVersion, AgentInstalledDir, AgentInstalledOn, AgentLastContactTime,
            InstallationStatus, RealInstallationStatus, ScanStatus, RealScanStatus, ScanRemarks,
            LastSuccessfulScan, LastSyncTime;
    /**
     * Set from the computer_live_status code through Enums.setComputerStatus.
     */
    public Enums.ComputerLiveStatus computerLiveStatus;

    public ArrayList<ScanComputerData> parseJSON(JSONObject jsonObject) {
        ArrayList<ScanComputerData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("scancomputers");
        // One Enums instance is made per parse and reused for every row's installation status.
        Enums enums = new Enums();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ScanComputerData data = new ScanComputerData();
            data.ResourceId = object.optString("resource_id");
            data.ResourceName = object.optString("resource_name");
            data.DomainNetBiosName = object.optString("domain_netbios_name");
            data.BranchOfficeName = object.optString("branch_office_name");
            data.IpAddress = object.optString("ip_address");
            data.MacAddress = object.optString("mac_address");
            data.SoftwareName = object.optString("software_name");
            data.ServicePack = object.optString("service_pack");
            data.OsVersion = object.optString("os_version");
            data.BuildNumber = object.optString("build_number");
            data.ServicePackMajorVersion = object.optString("service_pack_major_version");
            data.ServicePackMinorVersion = object.optString("service_pack_minor_version");
            data.AgentLoggedOnUsers = object.optString("agent_logged_on_users");
            data.AgentVersion = object.optString("agent_version");
            data.AgentInstalledDir = object.optString("agent_installed_dir");
            data.AgentInstalledOn = Utilities.timeStampConversion(object.optLong("agent_installed_on"));
            data.AgentLastContactTime = Utilities.timeStampConversion(object.optLong("agent_last_contact_time"));
            data.InstallationStatus = object.optString("installation_status");
            // Uses the raw code stored on the line above, so these two lines must stay in this
            // order.
            data.RealInstallationStatus = enums.Dsstatus(data.InstallationStatus);
            data.ScanStatus = object.optString("scan_status");
            // Since optString gives "" for a missing key, an absent scan status ends up as the
            // NOTDONE text.
            data.RealScanStatus = scanStatusText(data.ScanStatus);
            // Missing remarks show as "--" rather than an empty string.
            data.ScanRemarks = object.optString("scan_remarks", "--");
            data.LastSuccessfulScan = Utilities.timeStampConversion(object.optLong("last_successful_scan"));
            data.LastSyncTime = Utilities.timeStampConversion(object.optLong("last_sync_time"));
            data.computerLiveStatus = Enums.setComputerStatus(object.optString("computer_live_status"));
            list.add(data);
        }
        return list;
    }

    /**
     * Element 0 holds the rows of the next page.
     */
    public ArrayList parsePaginationJSON(JSONObject jsonObject) {
        ArrayList<Object> pages = new ArrayList<>();
        // Calls parseJSON with a lower-case p here, the only list method of this class; element 0
        // holds the typed list.
        pages.add(parseJSON(jsonObject));
        return pages;
    }

    /**
     * Server codes: "2" success, "1" in progress, "0" failed, "-1" or none not done.
     */
    static String scanStatusText(String code) {
        // Switches on the string, so code must not be null; parseJSON always passes an optString
        // result. "2" gives SUCCESS, while "-1", "" or any unlisted code gives NOTDONE.
        switch (code) {
            case "2": return Enums.ScanStatus.SUCCESS.value;
            case "1": return Enums.ScanStatus.INPROGRESS.value;
            case "0": return Enums.ScanStatus.FAILED.value;
            default: return Enums.ScanStatus.NOTDONE.value;
        }
    }
}
