/*
 * Copies one computer's inventory summary from a response into the text fields of this object. A
 * caller creates an instance, calls ParseJSON with the whole response and then reads the fields.
 * ParseJSON reads everything from the nested summary object, and calling it again overwrites every
 * field.
 */
package com.calvodex.desktopcentral.Inventory.Computers.Data;

import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Inventory summary of one computer, from "compdetailssummary" of inventory/compdetailssummary.
 * Sizes are whole numbers as text.
 */
public class ComputerData implements Serializable {
    public String ComputerName, DomainName, PrimaryOwner, TotalHardware, TotalSoftware, CommercialSoftware,
            NonCommercialSoftware, ProhibitedSoftware, OsName, OsVersion, RegisteredTo, ProductId, OsCdKey,
            TotalSize, UsedSpace, DeviceManufacturer, DeviceType, DeviceModel, Processor, SerialNumber,
            WarrantyExpiryDate, ShippingDate, Memory;

    /**
     * Fills this instance instead of returning a new one. A key that is absent from the summary
     * leaves its field as an empty string rather than null.
     */
    public void ParseJSON(JSONObject jsonObject) {
        JSONObject summary = jsonObject.optJSONObject("compdetailssummary");
        // A missing or non-object summary becomes an empty object, so every field below is still
        // set: texts to "" and the two sizes to "0".
        if (summary == null) summary = new JSONObject();
        ComputerName = summary.optString("computer_name");
        DomainName = summary.optString("domain_name");
        PrimaryOwner = summary.optString("primary_owner_name");
        TotalHardware = summary.optString("total_hardware");
        TotalSoftware = summary.optString("total_software");
        CommercialSoftware = summary.optString("commercial_software");
        NonCommercialSoftware = summary.optString("non_commercial_software");
        ProhibitedSoftware = summary.optString("prohibited_software");
        OsName = summary.optString("os_name");
        OsVersion = summary.optString("os_version");
        RegisteredTo = summary.optString("registered_to");
        ProductId = summary.optString("product_id");
        OsCdKey = summary.optString("os_cd_key");
        TotalSize = summary.optString("total_size", "0");
        UsedSpace = summary.optString("used_space", "0");
        DeviceManufacturer = summary.optString("device_manufacturer");
        DeviceType = summary.optString("device_type");
        DeviceModel = summary.optString("device_model");
        Processor = summary.optString("processor");
        SerialNumber = summary.optString("serial_number");
        // A missing date reaches timeStampConversion as 0, because optLong falls back to 0.
        WarrantyExpiryDate = Utilities.timeStampConversion(summary.optLong("warranty_expiry_date"));
        ShippingDate = Utilities.timeStampConversion(summary.optLong("shipping_date"));
        Memory = summary.optString("memory");
    }
}
