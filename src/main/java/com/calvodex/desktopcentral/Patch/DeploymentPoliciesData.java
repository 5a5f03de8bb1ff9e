/*
 * Parses the "deploymentpolicies" array into DeploymentPoliciesData pairs of template id and name,
 * reading both as strings.
 */
package com.calvodex.desktopcentral.Patch;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One deployment policy ("deploymentpolicies" of patch/deploymentpolicies).
 */
public class DeploymentPoliciesData implements Serializable {
    public String templateId, templateName;

    public ArrayList<DeploymentPoliciesData> parseJSON(JSONObject jsonObject) {
        ArrayList<DeploymentPoliciesData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("deploymentpolicies");
        // A missing array gives an empty list. Absent id or name keys give empty strings.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            DeploymentPoliciesData data = new DeploymentPoliciesData();
            data.templateId = object.optString("template_id");
            data.templateName = object.optString("template_name");
            list.add(data);
        }
        return list;
    }
}
