/*
 * Parses the "licenses" array into one LicenseListData row per license of a managed software. The
 * purchase and expiry dates go through Utilities.timeStampConversion, and every other value is
 * kept as text. Unlike its neighbours, this class has no pagination wrapper.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data;

import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One license of a managed software ("licenses" of inventory/licenses).
 */
public class LicenseListData implements Serializable {
    public String LicenseName, LicenseKey, LicensedTo, NoOfCopies, MappedResourceCount, PurchaseDate,
            ExpiryDate, LicenseFileName, InvoiceFileName, Remarks;

    public ArrayList<LicenseListData> ParseJSON(JSONObject jsonObject) {
        ArrayList<LicenseListData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("licenses");
        // A response without "licenses" yields an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            LicenseListData data = new LicenseListData();
            data.LicenseName = object.optString("license_name");
            data.LicenseKey = object.optString("license_key");
            data.LicensedTo = object.optString("licensed_to");
            data.NoOfCopies = object.optString("no_of_copies");
            data.MappedResourceCount = object.optString("mapped_resource_count");
            // Missing dates are passed to the converter as 0.
            data.PurchaseDate = Utilities.timeStampConversion(object.optLong("purchase_date"));
            data.ExpiryDate = Utilities.timeStampConversion(object.optLong("expiry_date"));
            data.LicenseFileName = object.optString("license_file_name");
            data.InvoiceFileName = object.optString("invoice_file_name");
            data.Remarks = object.optString("remarks");
            list.add(data);
        }
        return list;
    }
}
