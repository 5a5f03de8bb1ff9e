/*
 * Holds one system's identity, operating system, agent and patch scan fields, and turns a
 * response's "scandetails" array into a list of these. ParseJSON never touches its own object;
 * each array element becomes a new ScanDetailData. Times pass through
 * Utilities.timeStampConversion, and status codes become Enums values or StatusLabel values
 * through StatusLabel and Enums.
 */
package com.calvodex.desktopcentral.Patch.scan_systems.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.StatusLabel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One system with its patch scan state ("scandetails" of patch/scandetails).
 */
public class ScanDetailData implements Serializable {
    /**
     * Filled by optString, which gives an empty string for a missing key. The time fields hold
     * text already converted by Utilities.timeStampConversion, not raw numbers.
     */
    public String resourceId, resourceName, domainNetbiosName, branchOfficeName, agentLoggedOnUsers, osName,
            osPlatformName, servicePack, ipAddress, macAddress, owner, ownerEmailId, searchTag, scanRemarks,
            lastScanTime, lastSuccessfulScan, agentLastBootupTime, agentVersion, agentInstalledDir,
            agentInstalledOn, agentLastContactTime;
    public Enums.ScanStatus scanStatus;
    public Enums.ComputerLiveStatus computerLiveStatus;
    public StatusLabel resourceHealthStatus, installationStatus, osLanguage;

    /**
     * Returns an empty list when "scandetails" is missing or not an array, because the loop
     * condition checks array for null before every pass. Elements keep their array order.
     */
    public ArrayList<ScanDetailData> ParseJSON(JSONObject jsonObject) {
        ArrayList<ScanDetailData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("scandetails");
        // One Enums instance serves every row, for both installationStatus lookups.
        Enums enums = new Enums();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ScanDetailData data = new ScanDetailData();
            data.resourceId = object.optString("resource_id");
            data.resourceName = object.optString("resource_name");
            data.domainNetbiosName = object.optString("domain_netbios_name");
            data.branchOfficeName = object.optString("branch_office_name");
            data.agentLoggedOnUsers = object.optString("agent_logged_on_users");
            data.osName = object.optString("os_name");
            data.osPlatformName = object.optString("os_platform_name");
            data.servicePack = object.optString("service_pack");
            data.ipAddress = object.optString("ip_address");
            data.macAddress = object.optString("mac_address");
            data.owner = object.optString("owner");
            data.ownerEmailId = object.optString("owner_email_id");
            data.searchTag = object.optString("search_tag");
            // scan_remarks alone falls back to "--" when absent; the other text fields fall back
            // to an empty string.
            data.scanRemarks = object.optString("scan_remarks", "--");
            // optLong gives 0 for a missing or non-numeric time, and that 0 is passed to the
            // conversion like any other value.
            data.lastScanTime = Utilities.timeStampConversion(object.optLong("last_scan_time"));
            data.lastSuccessfulScan = Utilities.timeStampConversion(object.optLong("last_successful_scan"));
            data.agentLastBootupTime = Utilities.timeStampConversion(object.optLong("agent_last_bootup_time"));
            data.agentVersion = object.optString("agent_version");
            data.agentInstalledDir = object.optString("agent_installed_dir");
            data.agentInstalledOn = Utilities.timeStampConversion(object.optLong("agent_installed_on"));
            data.agentLastContactTime = Utilities.timeStampConversion(object.optLong("agent_last_contact_time"));
            data.scanStatus = StatusLabel.scanStatus(object.optString("scan_status"));
            data.computerLiveStatus = Enums.setComputerStatus(object.optString("computer_live_status"));
            data.resourceHealthStatus = StatusLabel.health(object.optString("resource_health_status"));
            // The raw code is read once and fed both to Dsstatus for the text and to dsStatusColor
            // for the colour of a single StatusLabel.
            String installationStatus = object.optString("installation_status");
            data.installationStatus = StatusLabel.of(enums.Dsstatus(installationStatus), enums.dsStatusColor(installationStatus));
            data.osLanguage = StatusLabel.of(object.optString("os_language"), "");
            list.add(data);
        }
        return list;
    }
}
