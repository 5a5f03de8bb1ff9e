/*
 * Turns the installed-software array of one computer into a list of ComputerSoftwareData rows.
 * ParseJSON builds a new object for each element and leaves the instance it is called on
 * untouched. The usage text comes from SoftwareData.accessTypeText, and the numeric sw_type code
 * becomes a SwLicenseType. parsePaginationJSON wraps that list for callers that page through
 * results.
 */
package com.calvodex.desktopcentral.Inventory.Computers.Data;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One software installed on a computer ("installedsoftware" of inventory/installedsoftware).
 */
public class ComputerSoftwareData implements Serializable {
    public String SoftwareName, SoftwareVersion, InstalledFormat, ManufacturerName, SwCategoryName, SwUsageType,
            CompliantStatus, Comments, Architecture, Location, InstalledDate, DetectedTime, InstalledUserLogin,
            Domain, UserName, UninstallStatus, UninstallRemarks;
    /**
     * Never null after ParseJSON, because SwLicenseType.of falls back to UNIDENTIFIED.
     */
    public SwLicenseType SwType;

    /**
     * The license type codes of sw_type.
     */
    public enum SwLicenseType {
        UNIDENTIFIED("0", "Unidentified"), COMMERCIAL("1", "Commercial"), NON_COMMERCIAL("2", "Non Commercial");

        /**
         * id matches the sw_type code sent by the server; value is the display text, which
         * ManagedLicensesData copies as is.
         */
        public final String id;
        public final String value;

        SwLicenseType(String id, String value) {
            this.id = id;
            this.value = value;
        }

        /**
         * Compares the code with each constant's id in turn. An unknown, empty or null code
         * returns UNIDENTIFIED: "2" gives NON_COMMERCIAL, while "3" or "" gives UNIDENTIFIED.
         */
        public static SwLicenseType of(String id) {
            for (SwLicenseType type : values()) {
                if (type.id.equals(id)) return type;
            }
            return UNIDENTIFIED;
        }
    }

    public ArrayList<ComputerSoftwareData> ParseJSON(JSONObject jsonObject) {
        ArrayList<ComputerSoftwareData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("installedsoftware");
        // Because of the null check in the condition, a response without "installedsoftware"
        // yields an empty list rather than an exception.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ComputerSoftwareData data = new ComputerSoftwareData();
            data.SoftwareName = object.optString("software_name");
            data.SoftwareVersion = object.optString("software_version");
            data.InstalledFormat = object.optString("installed_format");
            data.ManufacturerName = object.optString("manufacturer_name");
            // A missing category shows as "--" rather than an empty string.
            data.SwCategoryName = object.optString("sw_category_name", "--");
            data.SwUsageType = SoftwareData.accessTypeText(object.optString("is_usage_prohibited"));
            data.CompliantStatus = object.optString("compliant_status");
            data.Comments = object.optString("comments");
            data.Architecture = object.optString("architecture");
            data.Location = object.optString("location");
            data.InstalledDate = Utilities.timeStampConversion(object.optLong("installed_date"));
            data.DetectedTime = Utilities.timeStampConversion(object.optLong("detected_time"));
            data.InstalledUserLogin = object.optString("installed_users_login");
            data.Domain = object.optString("domain");
            data.UserName = object.optString("user_name");
            data.UninstallStatus = object.optString("uninstall_status");
            data.UninstallRemarks = object.optString("uninstall_remarks");
            // The enum is kept here; ManagedLicensesData keeps only its text.
            data.SwType = SwLicenseType.of(object.optString("sw_type"));
            list.add(data);
        }
        return list;
    }

    /**
     * Element 0 holds the rows of the next page.
     */
    public ArrayList parsePaginationJSON(JSONObject jsonObject) {
        ArrayList<Object> pages = new ArrayList<>();
        // The outer list is raw, so callers must cast element 0 back to
        // ArrayList<ComputerSoftwareData>.
        pages.add(ParseJSON(jsonObject));
        return pages;
    }
}
