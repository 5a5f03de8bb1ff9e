/*
 * Parses the "swmeteringsummary" array into one SoftwareMeteringData per metering rule, reading
 * each field with org.json's opt getters. Counts and names stay strings. parsePaginationJSON
 * returns the list wrapped as element 0 for the paging code.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One software metering rule ("swmeteringsummary" of inventory/swmeteringsummary).
 */
public class SoftwareMeteringData implements Serializable {
    public String RulesSummaryAppDefinitionId, DefintionName, FileName, ProductName, SwmDiscoveredCount,
            TotalRunCount, AddedBy;
    public Long TotalRunTime;
    public Long ModifiedTime;

    public ArrayList<SoftwareMeteringData> ParseJSON(JSONObject jsonObject) {
        ArrayList<SoftwareMeteringData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("swmeteringsummary");
        // An absent summary array yields an empty list rather than null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            SoftwareMeteringData data = new SoftwareMeteringData();
            data.RulesSummaryAppDefinitionId = object.optString("rulessummary_app_definition_id");
            data.DefintionName = object.optString("definition_name");
            data.FileName = object.optString("file_name");
            data.ProductName = object.optString("product_name");
            data.SwmDiscoveredCount = object.optString("swm_discovered_count");
            data.TotalRunCount = object.optString("total_run_count");
            // Both numeric fields are boxed from optLong, so they are 0L when missing.
            // ModifiedTime is kept as the raw number and, unlike the other data classes here, is
            // not converted to text.
            data.TotalRunTime = object.optLong("total_run_time");
            data.ModifiedTime = object.optLong("modified_time");
            data.AddedBy = object.optString("added_by");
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
}
