/*
 * Parses an address search answer into a status string and one payload object.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The address search answer of the maps service: "status" is "SUCCESS" when a place was found,
 * and the first entry of "data" (with its "label") is the payload.
 */
public class ZohoMapsResponse {

    public String status = "";
    public JSONObject messageResponse = new JSONObject();

    public void parseJSON(String response) {
        try {
            JSONObject json = new JSONObject(response);
            status = json.optString("status");
            JSONArray data = json.optJSONArray("data");
            // A missing or empty data array leaves messageResponse as the whole answer, so callers
            // always get an object. Only the first place is kept.
            JSONObject first = data == null ? null : data.optJSONObject(0);
            messageResponse = first == null ? json : first;
        } catch (JSONException e) {
            status = "";
            Log.d("Err-MapsResponse", e.toString());
        }
    }
}
