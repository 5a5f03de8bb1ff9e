/*
 * Parses the "software" array of the software inventory response into SoftwareData rows, one fresh
 * object per element. Each coded field is stored twice: the raw server code, and its display text.
 * For access type and compliance the text comes from the static accessTypeText and complianceText
 * in this class; for the licence type it comes from ComputerSoftwareData.SwLicenseType.
 * parsePaginationJSON hands the same list to the paging code as element 0.
 */
package com.calvodex.desktopcentral.Inventory.Software.Data;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerSoftwareData;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One software of the network ("software" of inventory/software). AccessType, CompliantStatus and
 * SwType keep the server codes; the Real* fields hold their text.
 */
public class SoftwareData implements Serializable {
    public String SoftwareId, SoftwareName, DisplayName, SoftwareVersion, ManufactureName, SwCategoryName,
            NetworkInstallations, ManagedInstallations, TotalCopies, RemainingCopies, DetectedTime, Comments,
            AccessType, RealAccessType, CompliantStatus, RealCompliantStatus, SwType, RealSwType;

    public ArrayList<SoftwareData> ParseJSON(JSONObject jsonObject) {
        ArrayList<SoftwareData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("software");
        // A missing "software" array leaves array null, so the loop never runs and an empty list
        // is returned.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            SoftwareData data = new SoftwareData();
            data.SoftwareId = object.optString("software_id");
            data.SoftwareName = object.optString("software_name");
            // When display_name is absent, the already-read software name is used, so DisplayName
            // is only empty if both keys are missing.
            data.DisplayName = object.optString("display_name", data.SoftwareName);
            data.SoftwareVersion = object.optString("software_version");
            data.ManufactureName = object.optString("manufacturer_name");
            // Unlike the other string fields, a missing category shows "--" instead of an empty
            // string.
            data.SwCategoryName = object.optString("sw_category_name", "--");
            data.NetworkInstallations = object.optString("network_installations");
            data.ManagedInstallations = object.optString("managed_installations");
            data.TotalCopies = object.optString("total_copies");
            data.RemainingCopies = object.optString("remaining_copies");
            data.DetectedTime = Utilities.timeStampConversion(object.optLong("detected_time"));
            data.Comments = object.optString("comments");
            // is_usage_prohibited holds the access code itself, not a yes/no flag. For example,
            // "2" is stored here and becomes "Prohibited" on the next line.
            data.AccessType = object.optString("is_usage_prohibited");
            data.RealAccessType = accessTypeText(data.AccessType);
            data.CompliantStatus = object.optString("compliant_status");
            // The translation runs right after the read, so the code and its text always agree.
            // For example, "3" gives "Expired", and an absent key ("") gives "Not Available".
            data.RealCompliantStatus = complianceText(data.CompliantStatus);
            data.SwType = object.optString("sw_type");
            // The licence type text is whatever the value field of SwLicenseType.of holds for this
            // code.
            data.RealSwType = ComputerSoftwareData.SwLicenseType.of(data.SwType).value;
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

    /**
     * Codes of is_usage_prohibited: "1" allowed, "2" prohibited, others not assigned.
     */
    public static String accessTypeText(String code) {
        // code must not be null, because a switch on a null String throws NullPointerException.
        // ParseJSON only passes optString results, which are never null.
        switch (code) {
            case "1": return "Allowed";
            case "2": return "Prohibited";
            default: return "Not Assigned";
        }
    }

    /**
     * Codes of compliant_status: "0" under licensed, "1" over licensed, "2" in compliance, "3"
     * expired, others not available.
     */
    public static String complianceText(String code) {
        // Same null rule as accessTypeText. Any unlisted code, including the empty string from a
        // missing key, falls to "Not Available".
        switch (code) {
            case "0": return "Under Licensed";
            case "1": return "Over Licensed";
            case "2": return "In Compliance";
            case "3": return "Expired";
            default: return "Not Available";
        }
    }
}
