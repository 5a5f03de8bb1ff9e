/*
 * Reads the patch rows of one system's report into SystemReportData, keeping each patch's id, name
 * and status label on that system.
 */
package com.calvodex.desktopcentral.Patch.all_systems.data;

import com.calvodex.desktopcentral.Patch.StatusLabel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One patch of a system ("systemreport" of patch/systemreport with resid), with its status there.
 */
public class SystemReportData implements Serializable {
    public String patchId, patchName;
    public StatusLabel patchAffectedStatusLabel;

    /**
     * A response without systemreport gives an empty list; an absent id or name reads as an empty
     * string.
     */
    public ArrayList<SystemReportData> parseJSON(JSONObject jsonObject) {
        ArrayList<SystemReportData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("systemreport");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            SystemReportData data = new SystemReportData();
            data.patchId = object.optString("patch_id");
            data.patchName = object.optString("patch_name");
            // The label comes from StatusLabel.affected, as in AllPatchDetailData.
            data.patchAffectedStatusLabel = StatusLabel.affected(object.optString("affected_patch_status"));
            list.add(data);
        }
        return list;
    }
}
