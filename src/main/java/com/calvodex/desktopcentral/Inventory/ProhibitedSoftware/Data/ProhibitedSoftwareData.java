/*
 * Parses the "prohibitedsw" array into one ProhibitedSoftwareData row per prohibited software,
 * keeping every value as text. parsePaginationJSON wraps the same list as element 0 of an untyped
 * list for paging callers.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One prohibited software ("prohibitedsw" of inventory/prohibitedsw).
 */
public class ProhibitedSoftwareData implements Serializable {
    public String SoftwareId, SoftwareName, SoftwareVersion, ManagedInstallations, NetworkInstallations,
            IsUninstallable, InstalledFormat;

    public ArrayList<ProhibitedSoftwareData> ParseJSON(JSONObject jsonObject) {
        ArrayList<ProhibitedSoftwareData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("prohibitedsw");
        // A response without "prohibitedsw" yields an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ProhibitedSoftwareData data = new ProhibitedSoftwareData();
            data.SoftwareId = object.optString("software_id");
            data.SoftwareName = object.optString("software_name");
            data.SoftwareVersion = object.optString("software_version");
            data.ManagedInstallations = object.optString("managed_installations");
            data.NetworkInstallations = object.optString("network_installations");
            // Kept as the raw text flag; no conversion to boolean is done here.
            data.IsUninstallable = object.optString("is_uninstallable");
            data.InstalledFormat = object.optString("installed_format");
            list.add(data);
        }
        return list;
    }

    /**
     * Element 0 holds the rows of the next page.
     */
    public ArrayList parsePaginationJSON(JSONObject jsonObject) {
        ArrayList<Object> pages = new ArrayList<>();
        // Element 0 is the typed list; the outer list is raw, so callers cast it.
        pages.add(ParseJSON(jsonObject));
        return pages;
    }
}
