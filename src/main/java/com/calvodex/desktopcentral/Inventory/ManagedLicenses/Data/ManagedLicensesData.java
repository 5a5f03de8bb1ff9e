/*
 * Parses the "licensesoftware" array into one ManagedLicensesData row per software. Two codes are
 * turned into text while parsing. sw_type goes through ComputerSoftwareData.SwLicenseType and
 * keeps only the display value. The compliance code goes through SoftwareData.complianceText, and
 * its raw value is kept alongside. parseJSON wraps the list for paging callers.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data;

import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerSoftwareData;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One software with managed licenses ("licensesoftware" of inventory/licensesoftware).
 * CompliantStatus keeps the server code and CompliantStatusTemp its text.
 */
public class ManagedLicensesData implements Serializable {
    public String SoftwareId, SoftwareName, SoftwareVersion, ManufacturerName, SwCategoryName, SwType,
            SoftwareCompilanceDescription, CompliantStatus, CompliantStatusTemp, TotalCopies, InstalledCopies,
            RemainingCopies, ManagedInstallations;
    /**
     * Raw value from optLong, not converted to text; 0 when the key is absent.
     */
    public Long DetectedTime;

    public ArrayList<ManagedLicensesData> ParseJSON(JSONObject jsonObject) {
        ArrayList<ManagedLicensesData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("licensesoftware");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ManagedLicensesData data = new ManagedLicensesData();
            data.SoftwareId = object.optString("software_id");
            data.SoftwareName = object.optString("software_name");
            data.SoftwareVersion = object.optString("software_version");
            data.ManufacturerName = object.optString("manufacturer_name");
            data.SwCategoryName = object.optString("sw_category_name", "--");
            // Only the text is kept: "1" stores "Commercial", and an unknown or missing code
            // stores "Unidentified".
            data.SwType = ComputerSoftwareData.SwLicenseType.of(object.optString("sw_type")).value;
            data.SoftwareCompilanceDescription = object.optString("software_compliance_description", "--");
            data.CompliantStatus = object.optString("compliant_status");
            // Reads the field set on the line above, so these two lines must stay in this order.
            data.CompliantStatusTemp = SoftwareData.complianceText(data.CompliantStatus);
            data.TotalCopies = object.optString("total_copies");
            data.InstalledCopies = object.optString("installed_copies");
            data.RemainingCopies = object.optString("remaining_copies");
            data.ManagedInstallations = object.optString("managed_installations");
            // Autoboxed from the primitive long, so this is never null after parsing.
            data.DetectedTime = object.optLong("detected_time");
            list.add(data);
        }
        return list;
    }

    /**
     * Element 0 holds the rows of the next page.
     */
    public ArrayList parseJSON(JSONObject jsonObject) {
        // Element 0 is the typed list; the outer list is raw.
        ArrayList<Object> pages = new ArrayList<>();
        pages.add(ParseJSON(jsonObject));
        return pages;
    }
}
