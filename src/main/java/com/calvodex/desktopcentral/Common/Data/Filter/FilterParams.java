/*
 * Parses inventory filter parameters from a JSON response into four string lists, each starting
 * with a fixed placeholder label. parseJSON rebuilds all four lists on every call and seeds their
 * placeholders. It then passes each group to the private add helper, which hands that group's
 * "params" array to ServerProperties.addAll from the same package. A missing or null response
 * leaves only the placeholders.
 */
package com.calvodex.desktopcentral.Common.Data.Filter;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The operating systems, software categories, hardware types and manufacturers of
 * inventory/filterparams. Each list starts with its placeholder, shown as spinner position 0.
 */
public class FilterParams {

    public ArrayList<String> OsFilterParams = new ArrayList<>();
    public ArrayList<String> CategoryFilterParams = new ArrayList<>();
    public ArrayList<String> HardwareTypeFilterParams = new ArrayList<>();
    public ArrayList<String> HardwareManufacturerFilterParams = new ArrayList<>();

    /**
     * Reads message_response.filterparams; each group holds its values under "params".
     */
    public void parseJSON(JSONObject response) {
        // New lists replace the old ones, so repeated calls never pile up duplicates, while any
        // reference kept to a previous list keeps its old contents.
        OsFilterParams = new ArrayList<>();
        CategoryFilterParams = new ArrayList<>();
        HardwareTypeFilterParams = new ArrayList<>();
        HardwareManufacturerFilterParams = new ArrayList<>();
        OsFilterParams.add("Operating System");
        CategoryFilterParams.add("Software Category");
        HardwareTypeFilterParams.add("Hardware Type");
        HardwareManufacturerFilterParams.add("Manufacturer");
        // A null response or an absent "filterparams" object skips every group, so each list holds
        // only its placeholder, e.g. OsFilterParams is ["Operating System"].
        JSONObject params = response == null ? null : response.optJSONObject("filterparams");
        if (params != null) {
            add(OsFilterParams, params.optJSONObject("os_filter_params"));
            add(CategoryFilterParams, params.optJSONObject("category_filter_params"));
            add(HardwareTypeFilterParams, params.optJSONObject("hardware_type_filter_params"));
            add(HardwareManufacturerFilterParams, params.optJSONObject("hardware_manufacturer_filter_params"));
        }
    }

    private static void add(ArrayList<String> list, JSONObject group) {
        if (group != null) {
            ServerProperties.addAll(list, group.optJSONArray("params"));
        }
    }
}
