/*
 * Parses the "computers" array of a response into one HardwareComputerData row per computer.
 * ParseJSON creates a fresh object for each element and returns them in server order. Dates go
 * through Utilities.timeStampConversion, and the live status code goes through
 * Enums.setComputerStatus. parsePaginationJSON wraps the same list as element 0 of an untyped list
 * for paging callers.
 */
package com.calvodex.desktopcentral.Inventory.Hardware.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer that has a given hardware ("computers" of inventory/computers with hwid).
 */
public class HardwareComputerData implements Serializable {
    public String ResourceName, DomainNetBiosName, BranchOfficeName, AgentLoggedOnUsers, IpAddress,
            MacAddress, Model, SystemType, NoOfProcessors, BootUpState, ServiceTag, AssetTag, ProductNumber,
            Copies, ShippingDate, WarrantyExpiryDate;
    /**
     * Set for every row from the computer_live_status code; an absent code is passed on as an
     * empty string.
     */
    public Enums.ComputerLiveStatus computerLiveStatus;

    public ArrayList<HardwareComputerData> ParseJSON(JSONObject jsonObject) {
        ArrayList<HardwareComputerData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("computers");
        // When the response has no "computers" array, the loop body never runs and an empty list
        // is returned.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            HardwareComputerData data = new HardwareComputerData();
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
            data.ProductNumber = object.optString("product_number");
            data.Copies = object.optString("copies");
            // Absent dates reach the converter as 0, because optLong falls back to 0.
            data.ShippingDate = Utilities.timeStampConversion(object.optLong("shipping_date"));
            data.WarrantyExpiryDate = Utilities.timeStampConversion(object.optLong("warranty_expiry_date"));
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
        // A new wrapper and a new inner list on each call; nothing is kept on this instance.
        pages.add(ParseJSON(jsonObject));
        return pages;
    }
}
