/*
 * Turns the "computers" array of an inventory response into one SoftwareComputerData per element,
 * one per computer that has the software. ParseJSON reads every field with org.json's opt getters,
 * so a missing string key becomes an empty string and a missing number becomes 0. The two
 * timestamps go through Utilities.timeStampConversion, and the live status goes through
 * Enums.setComputerStatus. parsePaginationJSON wraps the same list as the first element of an
 * outer list for the paging code.
 */
package com.calvodex.desktopcentral.Inventory.Software.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer that has a given software ("computers" of inventory/computers with swid).
 */
public class SoftwareComputerData implements Serializable {
    public String ResourceName, DomainNetBiosName, BranchOfficeName, AgentLoggedOnUsers, IpAddress,
            MacAddress, Model, SystemType, NoOfProcessors, BootUpState, ServiceTag, AssetTag,
            ComputerDescription, PrimaryOwnerName, SoftwareName, SoftwareVersion, Architecture, Location,
            InstalledDate, UninstallStatus, UninstallRemarks, LastSuccessfulScan;
    public Enums.ComputerLiveStatus computerLiveStatus;

    /**
     * Called on a throwaway instance. The receiver's own fields are never filled; each array
     * element gets a fresh object, and objects are added in array order.
     */
    public ArrayList<SoftwareComputerData> ParseJSON(JSONObject jsonObject) {
        ArrayList<SoftwareComputerData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("computers");
        // If "computers" is missing or not an array, array is null and the loop ends at once. The
        // result is then an empty list, never null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            SoftwareComputerData data = new SoftwareComputerData();
            data.ResourceName = object.optString("resource_name");
            data.DomainNetBiosName = object.optString("domain_netbios_name");
            data.BranchOfficeName = object.optString("branch_office_name");
            data.AgentLoggedOnUsers = object.optString("agent_logged_on_users");
            data.IpAddress = object.optString("ip_address");
            data.MacAddress = object.optString("mac_address");
            data.Model = object.optString("model");
            data.SystemType = object.optString("system_type");
            data.NoOfProcessors = object.optString("no_of_processors");
            data.BootUpState = object.optString("boot_up_state");
            data.ServiceTag = object.optString("service_tag");
            data.AssetTag = object.optString("asset_tag");
            data.ComputerDescription = object.optString("computer_description");
            data.PrimaryOwnerName = object.optString("primary_owner_name");
            data.SoftwareName = object.optString("software_name");
            data.SoftwareVersion = object.optString("software_version");
            data.Architecture = object.optString("architecture");
            data.Location = object.optString("location");
            // optLong yields 0 when installed_date is absent or not numeric, and that 0 is still
            // passed to the conversion rather than skipped.
            data.InstalledDate = Utilities.timeStampConversion(object.optLong("installed_date"));
            data.UninstallStatus = object.optString("uninstall_status");
            data.UninstallRemarks = object.optString("uninstall_remarks");
            data.LastSuccessfulScan = Utilities.timeStampConversion(object.optLong("last_successful_scan"));
            // The raw status string is not kept; only the enum that setComputerStatus returns for
            // it is stored.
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
        pages.add(ParseJSON(jsonObject));
        return pages;
    }
}
