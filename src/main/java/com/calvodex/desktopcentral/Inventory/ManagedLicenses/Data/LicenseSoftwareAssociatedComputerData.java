/*
 * Parses the "computers" array into one row for each computer tied to a managed license software.
 * ParseJSON returns the typed list. parseJSON, whose name differs only by the case of its first
 * letter, wraps that list as element 0 of an untyped list for paging callers, so take care to pick
 * the right one. The live status code is mapped through Enums.setComputerStatus.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer tied to a managed license software ("computers" of inventory/computers with swid).
 */
public class LicenseSoftwareAssociatedComputerData implements Serializable {
    public String ResourceName, DomainNetbiosName, BranchOfficeName, AgentLoggedOnUsers, IpAddress,
            MacAddress, Model, SystemType, NoOfProcessors, BootUpState, ServiceTag, AssetTag,
            ComputerDescription, PrimaryOwnerName, ManufacturerName, OsVersion, ServicePack, SoftwareName,
            LicenseName;
    /**
     * Set on every row from the computer_live_status code.
     */
    public Enums.ComputerLiveStatus computerLiveStatus;

    public ArrayList<LicenseSoftwareAssociatedComputerData> ParseJSON(JSONObject jsonObject) {
        ArrayList<LicenseSoftwareAssociatedComputerData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("computers");
        // A missing array gives an empty list rather than an exception.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            LicenseSoftwareAssociatedComputerData data = new LicenseSoftwareAssociatedComputerData();
            data.ResourceName = object.optString("resource_name");
            data.DomainNetbiosName = object.optString("domain_netbios_name");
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
            data.ManufacturerName = object.optString("manufacturer_name");
            data.OsVersion = object.optString("os_version");
            data.ServicePack = object.optString("service_pack");
            data.SoftwareName = object.optString("software_name");
            // A computer with no license name shows "--" instead of an empty string.
            data.LicenseName = object.optString("license_name", "--");
            data.computerLiveStatus = Enums.setComputerStatus(object.optString("computer_live_status"));
            list.add(data);
        }
        return list;
    }

    /**
     * Element 0 holds the rows of the next page.
     */
    public ArrayList parseJSON(JSONObject jsonObject) {
        // Calls ParseJSON on each use, so each wrapper holds a fresh list; callers cast element 0
        // back.
        ArrayList<Object> pages = new ArrayList<>();
        pages.add(ParseJSON(jsonObject));
        return pages;
    }
}
