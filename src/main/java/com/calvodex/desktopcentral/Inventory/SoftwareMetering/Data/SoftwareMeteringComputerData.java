/*
 * Parses the "computers" array returned for a software metering rule into one
 * SoftwareMeteringComputerData per computer that ran the metered product. Strings are read with
 * optString, so missing ones are empty. Run time is kept as a raw number. The last-used and update
 * times are converted to text, and the live status to an enum. parsePaginationJSON puts the list
 * as element 0 for the paging code.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer that ran a metered software ("computers" of inventory/computers with the rule id).
 */
public class SoftwareMeteringComputerData implements Serializable {
    public String ResourceName, DomainNetbiosName, UserName, UserDomainName, ProductName, ProductVersion,
            FileVersion, TotalRunCount, LastUsed, UpdateTime;
    public Long TotalRunTime;
    public Enums.ComputerLiveStatus computerLiveStatus;

    public ArrayList<SoftwareMeteringComputerData> ParseJSON(JSONObject jsonObject) {
        ArrayList<SoftwareMeteringComputerData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("computers");
        // With no "computers" array the loop is skipped and an empty list comes back.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            SoftwareMeteringComputerData data = new SoftwareMeteringComputerData();
            data.ResourceName = object.optString("resource_name");
            data.DomainNetbiosName = object.optString("domain_netbios_name");
            data.UserName = object.optString("user_name");
            data.UserDomainName = object.optString("user_domain_name");
            data.ProductName = object.optString("product_name");
            data.ProductVersion = object.optString("product_version");
            data.FileVersion = object.optString("file_version");
            // The run count stays a string as sent, while the run time below is boxed into a Long.
            // A missing total_run_time therefore gives 0L, never null.
            data.TotalRunCount = object.optString("total_run_count");
            data.TotalRunTime = object.optLong("total_run_time");
            // Both times pass through Utilities.timeStampConversion, with 0 passed on when the key
            // is missing.
            data.LastUsed = Utilities.timeStampConversion(object.optLong("last_used"));
            data.UpdateTime = Utilities.timeStampConversion(object.optLong("update_time"));
            data.computerLiveStatus = Enums.setComputerStatus(object.optString("computer_live_status"));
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
