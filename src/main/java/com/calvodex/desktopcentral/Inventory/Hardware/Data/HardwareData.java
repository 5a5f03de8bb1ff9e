/*
 * Parses the "hardware" array into one HardwareData row per hardware item. The installation counts
 * stay as text exactly as sent. parsePaginationJSON puts the same list into an untyped wrapper for
 * paging callers.
 */
package com.calvodex.desktopcentral.Inventory.Hardware.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One hardware of the network ("hardware" of inventory/hardware).
 */
public class HardwareData implements Serializable {
    public String HardwareId, HardwareName, HwTypeDescription, ManufactureName, NetworkInstallations,
            ManagedInstallations;

    public ArrayList<HardwareData> ParseJSON(JSONObject jsonObject) {
        ArrayList<HardwareData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("hardware");
        // A missing array gives an empty list. Each row is a new object, so the instance called on
        // stays empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            HardwareData data = new HardwareData();
            data.HardwareId = object.optString("hardware_id");
            data.HardwareName = object.optString("hardware_name");
            data.HwTypeDescription = object.optString("hw_type_description");
            data.ManufactureName = object.optString("manufacturer_name");
            data.NetworkInstallations = object.optString("network_installations");
            data.ManagedInstallations = object.optString("managed_installations");
            list.add(data);
        }
        return list;
    }

    /**
     * Element 0 holds the rows of the next page.
     */
    public ArrayList parsePaginationJSON(JSONObject jsonObject) {
        // Element 0 is the typed list from ParseJSON; callers cast it back.
        ArrayList<Object> pages = new ArrayList<>();
        pages.add(ParseJSON(jsonObject));
        return pages;
    }
}
