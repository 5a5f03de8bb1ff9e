/*
 * Fills the paging numbers (items per page, current page and total), with a separate parse method
 * for each of three reply shapes.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import org.json.JSONObject;

public class PageInfo {

    public int limit;
    public int page;
    public int total;

    public void parseJSON(JSONObject jsondata) {
        // optInt gives 0 for any missing key.
        this.limit = jsondata.optInt("limit");
        this.page = jsondata.optInt("page");
        this.total = jsondata.optInt("total");
    }

    public void parseEmberPageInfo(JSONObject jsonObject){
        try {
            // getJSONObject throws when navigation is missing, so the fields keep their earlier
            // values and the error is only logged.
            JSONObject navigation = jsonObject.getJSONObject("navigation");
            this.limit = navigation.optInt("itemsPerPage",0);
            this.page = navigation.optInt("currentPage",0);
            this.total = navigation.optInt("total",0);
        } catch (Exception e){
            Log.d("Error-PageInfo",e.toString());
        }
    }

    public void parseMDMDevicesPageInfo(JSONObject jsonObject) {
        try {
            JSONObject metaData = jsonObject.optJSONObject("metadata");
            // Only the total is read here, and limit and page keep whatever they held. A missing
            // metadata object gives a total of 0.
            this.total = (metaData != null) ? metaData.optInt("total_record_count",0) : 0;
        } catch (Exception e){
            Log.d("Error-PageInfo",e.toString());
        }
    }
}
