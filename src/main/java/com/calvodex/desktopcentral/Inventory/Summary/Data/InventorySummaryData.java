/*
 * Reads the nested summary objects of one "allsummary" response into flat counts, plus two
 * parallel lists for computers per OS. A missing section is replaced by an empty JSONObject, so
 * its counts come out as 0 rather than failing.
 */
package com.calvodex.desktopcentral.Inventory.Summary.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The counts of "allsummary" of inventory/allsummary. ComputerByOs and NoComputerByOs run in
 * parallel: an OS name and its computer count at the same index.
 */
public class InventorySummaryData implements Serializable {
    public int ScanSuccess, ScanFailed, NotScanned, TotalSoftware, CommercialSoftware, NonCommercialSoftware,
            ProhibitedSoftware, LicenseInCompliance, OverLicensed, UnderLicensed, ExpiredLicense;
    public ArrayList<String> ComputerByOs = new ArrayList<>();
    public ArrayList<Integer> NoComputerByOs = new ArrayList<>();

    /**
     * Returns a new object; the one it is called on is left unchanged.
     */
    public InventorySummaryData parseJSON(JSONObject jsonObject) {
        InventorySummaryData data = new InventorySummaryData();
        JSONObject allSummary = jsonObject.optJSONObject("allsummary");
        // Without "allsummary" the fresh object is returned as is: every count 0 and both OS lists
        // empty.
        if (allSummary == null) return data;
        JSONObject audit = optObject(allSummary, "audit_summary");
        data.ScanSuccess = audit.optInt("scan_success");
        data.ScanFailed = audit.optInt("scan_failed");
        data.NotScanned = audit.optInt("not_scanned");
        JSONObject software = optObject(allSummary, "software_summary");
        data.TotalSoftware = software.optInt("total_software");
        data.CommercialSoftware = software.optInt("commercial_software");
        data.NonCommercialSoftware = software.optInt("non_commercial_software");
        data.ProhibitedSoftware = software.optInt("prohibited_software");
        JSONObject compliance = optObject(allSummary, "software_compliance_summary");
        data.LicenseInCompliance = compliance.optInt("license_in_compliance");
        data.OverLicensed = compliance.optInt("over_licensed");
        data.UnderLicensed = compliance.optInt("under_licensed");
        data.ExpiredLicense = compliance.optInt("expired_license");
        JSONObject byOs = optObject(allSummary, "computer_by_os");
        // Each key of computer_by_os is an OS name, and its value is the count. Both lists are
        // appended in the same step, so index i of each refers to the same OS. The order is
        // whatever keys() yields.
        for (Iterator<String> keys = byOs.keys(); keys.hasNext(); ) {
            String os = keys.next();
            data.ComputerByOs.add(os);
            data.NoComputerByOs.add(byOs.optInt(os));
        }
        return data;
    }

    /**
     * Returns the child object, or an empty JSONObject when it is absent or not an object, so that
     * callers can chain optInt without null checks.
     */
    static JSONObject optObject(JSONObject parent, String key) {
        JSONObject child = parent.optJSONObject(key);
        return child != null ? child : new JSONObject();
    }
}
