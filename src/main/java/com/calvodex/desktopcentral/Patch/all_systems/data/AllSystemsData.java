/*
 * Parses the systems list response into one AllSystemsData per system. Each holds identity,
 * network and owner details, scan and agent times, per-severity and installed patch counts,
 * missing counts, live status and health. The list adapter reads the missing counts and the health
 * label; the install target list uses isCheckBoxSelected.
 */
package com.calvodex.desktopcentral.Patch.all_systems.data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.StatusLabel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One system with its patch counts ("allsystems" of patch/allsystems). isCheckBoxSelected is the
 * selection of the install target list.
 */
public class AllSystemsData implements Serializable {
    public String resourceId, resourceName, domainNetbiosName, branchOfficeName, agentLoggedOnUsers, remarks,
            lastOperation, osName, servicePack, ipAddress, macAddress, owner, ownerEmailId, searchTag, location,
            lastScanTime, lastSuccessfulScan, lastPatchedTime, agentLastBootupTime, agentLastContactTime,
            criticalPatchCount, importantPatchCount, moderatePatchCount, lowPatchCount, installedMsPatches,
            installedTpPatches;
    /**
     * Missing counts stay ints so the list adapter can add them; for example, 4 and 1 show as 5
     * missing.
     */
    public int missingMsPatches, missingTpPatches;
    public Enums.ComputerLiveStatus computerLiveStatus;
    public StatusLabel resourceHealthStatus, osLanguage;
    /**
     * Never set by parseJSON, so every parsed system starts unselected.
     */
    public boolean isCheckBoxSelected;

    public ArrayList<AllSystemsData> parseJSON(JSONObject jsonObject) {
        ArrayList<AllSystemsData> list = new ArrayList<>();
        // Only the allsystems array is read. Without it, the result is empty, and the receiver
        // stays untouched in every case.
        JSONArray array = jsonObject.optJSONArray("allsystems");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            AllSystemsData data = new AllSystemsData();
            data.resourceId = object.optString("resource_id");
            data.resourceName = object.optString("resource_name");
            data.domainNetbiosName = object.optString("domain_netbios_name");
            data.branchOfficeName = object.optString("branch_office_name");
            data.agentLoggedOnUsers = object.optString("agent_logged_on_users");
            data.remarks = object.optString("remarks");
            data.lastOperation = object.optString("last_operation");
            data.osName = object.optString("os_name");
            data.servicePack = object.optString("service_pack");
            data.ipAddress = object.optString("ip_address");
            data.macAddress = object.optString("mac_address");
            data.owner = object.optString("owner");
            data.ownerEmailId = object.optString("owner_email_id");
            data.searchTag = object.optString("search_tag");
            data.location = object.optString("location");
            // Each time key that is absent passes 0 to timeStampConversion.
            data.lastScanTime = Utilities.timeStampConversion(object.optLong("last_scan_time"));
            data.lastSuccessfulScan = Utilities.timeStampConversion(object.optLong("last_successful_scan"));
            data.lastPatchedTime = Utilities.timeStampConversion(object.optLong("last_patched_time"));
            data.agentLastBootupTime = Utilities.timeStampConversion(object.optLong("agent_last_bootup_time"));
            data.agentLastContactTime = Utilities.timeStampConversion(object.optLong("agent_last_contact_time"));
            // Severity counts keep the response's value as a string and default to "0" when
            // absent.
            data.criticalPatchCount = object.optString("critical_patch_count", "0");
            data.importantPatchCount = object.optString("important_patch_count", "0");
            data.moderatePatchCount = object.optString("moderate_patch_count", "0");
            data.lowPatchCount = object.optString("low_patch_count", "0");
            // Installed counts go through optInt first, so an absent or non-numeric value becomes
            // "0" and a numeric string such as "7" stays "7".
            data.installedMsPatches = String.valueOf(object.optInt("installed_ms_patches"));
            data.installedTpPatches = String.valueOf(object.optInt("installed_tp_patches"));
            // Absent or non-numeric missing counts read as 0, so the adapter's sum always has two
            // numbers.
            data.missingMsPatches = object.optInt("missing_ms_patches");
            data.missingTpPatches = object.optInt("missing_tp_patches");
            data.computerLiveStatus = Enums.setComputerStatus(object.optString("computer_live_status"));
            data.resourceHealthStatus = StatusLabel.health(object.optString("resource_health_status"));
            // osLanguage is built the same way as in the patch detail rows.
            data.osLanguage = StatusLabel.of(object.optString("os_language"), "");
            list.add(data);
        }
        return list;
    }
}
