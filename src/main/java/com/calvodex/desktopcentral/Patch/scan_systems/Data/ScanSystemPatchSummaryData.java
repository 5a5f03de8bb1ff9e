/*
 * Holds one patch as reported for a single system, and turns a response's "systemreport" array
 * into a list of these in array order. ParseJSON builds new objects and leaves its own untouched.
 * An absent array yields an empty list and absent text yields an empty string. Status codes become
 * StatusLabel values, or an Enums.Severity, through StatusLabel's factory methods.
 */
package com.calvodex.desktopcentral.Patch.scan_systems.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.StatusLabel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One patch of a system ("systemreport" of patch/systemreport with resid).
 */
public class ScanSystemPatchSummaryData implements Serializable {
    public String patchId, patchName, bulletinId, bulletinTitle, patchDescription, vendorName, updateName,
            deployRemarks, patchReleasedTime, patchReleasedDate, installedTime;
    public StatusLabel patchAffectedStatusLabel, affectedPatchStatus, statusLabel, downloadStatus, patchNoreboot;
    public Enums.Severity severity;

    public ArrayList<ScanSystemPatchSummaryData> ParseJSON(JSONObject jsonObject) {
        ArrayList<ScanSystemPatchSummaryData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("systemreport");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ScanSystemPatchSummaryData data = new ScanSystemPatchSummaryData();
            data.patchId = object.optString("patch_id");
            data.patchName = object.optString("patch_name");
            data.bulletinId = object.optString("bulletin_id");
            data.bulletinTitle = object.optString("bulletin_title");
            data.patchDescription = object.optString("patch_description");
            data.vendorName = object.optString("vendor_name");
            data.updateName = object.optString("update_name");
            // deploy_remarks alone falls back to "--" when the key is absent.
            data.deployRemarks = object.optString("deploy_remarks", "--");
            data.patchReleasedTime = Utilities.timeStampConversion(object.optLong("patch_deployed_time"));
            data.patchReleasedDate = Utilities.timeStampConversion(object.optLong("patch_released_time"));
            data.installedTime = Utilities.timeStampConversion(object.optLong("installed_time"));
            // The affected status is parsed once and the same StatusLabel object is stored in both
            // fields, so right after parsing they refer to one instance.
            data.patchAffectedStatusLabel = data.affectedPatchStatus = StatusLabel.affected(object.optString("affected_patch_status"));
            data.statusLabel = StatusLabel.approval(object.optString("approval_status"));
            data.downloadStatus = StatusLabel.download(object.optString("download_status"));
            data.patchNoreboot = StatusLabel.reboot(object.optString("patch_noreboot"));
            // Unlike the four status fields above, severity comes back from StatusLabel as an
            // Enums.Severity, not a StatusLabel.
            data.severity = StatusLabel.severity(object.optString("severity"));
            list.add(data);
        }
        return list;
    }
}
