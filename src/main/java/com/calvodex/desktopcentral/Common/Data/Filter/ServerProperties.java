/*
 * Builds three string lists from a JSON response, each a placeholder label followed by the values
 * of its matching array. parseJSON replaces the lists on each call and fills them through addAll,
 * which FilterParams also uses for its groups.
 */
package com.calvodex.desktopcentral.Common.Data.Filter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The domains, remote offices and custom groups of desktop/serverproperties. Each list starts with
 * its placeholder, which the filter spinners show as position 0.
 */
public class ServerProperties {

    public ArrayList<String> Domains = new ArrayList<>();
    public ArrayList<String> BranchOffices = new ArrayList<>();
    public ArrayList<String> CustomGroups = new ArrayList<>();

    /**
     * Reads message_response.serverProperties; missing lists stay at their placeholder.
     */
    public void parseJSON(JSONObject response) {
        Domains = new ArrayList<>();
        BranchOffices = new ArrayList<>();
        CustomGroups = new ArrayList<>();
        Domains.add("Domain");
        BranchOffices.add("Remote Office");
        CustomGroups.add("Custom Group");
        // A null response or absent "serverProperties" leaves each list holding only its
        // placeholder.
        JSONObject properties = response == null ? null : response.optJSONObject("serverProperties");
        if (properties != null) {
            addAll(Domains, properties.optJSONArray("domains"));
            addAll(BranchOffices, properties.optJSONArray("branch_offices"));
            addAll(CustomGroups, properties.optJSONArray("custom_groups"));
        }
    }

    /**
     * A null array adds nothing. Otherwise elements are appended in order through optString, so
     * numbers become text, e.g. [3, "x"] makes Domains ["Domain", "3", "x"].
     */
    static void addAll(ArrayList<String> list, JSONArray values) {
        if (values != null) {
            for (int i = 0; i < values.length(); i++) {
                list.add(values.optString(i));
            }
        }
    }
}
