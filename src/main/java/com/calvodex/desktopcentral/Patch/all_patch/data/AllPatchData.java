/*
 * Turns one patch list response into AllPatchData rows, reading each row's ids, names, counts,
 * release time and status labels. Both list keys use this same class, so the caller picks which
 * array to read.
 */
package com.calvodex.desktopcentral.Patch.all_patch.data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.StatusLabel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One patch of the network ("allpatches" of patch/allpatches, "supportedpatches" of
 * patch/supportedpatches) with its installed, missing and failed system counts.
 */
public class AllPatchData implements Serializable {
    /**
     * Counts are kept as strings, which the list adapter puts straight into TextViews.
     */
    public String patchId, bulletinId, patchName, updateName, patchDescription, platformName, installed, missing,
            failed, patchReleasedTime, sqnumber;
    public Enums.Severity severity;
    public StatusLabel statusId, downloadStatus, patchNoreboot, patchUninstallStatus;

    /**
     * listKey names the patch list of the response: "allpatches" or "supportedpatches".
     */
    public ArrayList<AllPatchData> parseJSON(JSONObject jsonObject, String listKey) {
        // A missing listKey array yields an empty list, which the list screen shows as no data.
        // The receiver's own fields are never touched, so callers use a throwaway instance.
        ArrayList<AllPatchData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray(listKey);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            AllPatchData data = new AllPatchData();
            // Absent string keys read as empty strings.
            data.patchId = object.optString("patch_id");
            data.bulletinId = object.optString("bulletin_id");
            data.patchName = object.optString("patch_name");
            data.updateName = object.optString("update_name");
            data.patchDescription = object.optString("patch_description");
            data.platformName = object.optString("platform_name");
            // Counts default to "0" when the key is absent, and a numeric value such as 12 becomes
            // "12".
            data.installed = object.optString("installed", "0");
            data.missing = object.optString("missing", "0");
            data.failed = object.optString("failed", "0");
            // An absent time passes 0 to timeStampConversion.
            data.patchReleasedTime = Utilities.timeStampConversion(object.optLong("patch_released_time"));
            data.sqnumber = object.optString("sqnumber");
            data.severity = StatusLabel.severity(object.optString("severity"));
            data.statusId = StatusLabel.approval(object.optString("approval_status"));
            data.downloadStatus = StatusLabel.download(object.optString("download_status"));
            data.patchNoreboot = StatusLabel.reboot(object.optString("patch_noreboot"));
            data.patchUninstallStatus = StatusLabel.uninstall(object.optString("patch_uninstall_status"));
            list.add(data);
        }
        return list;
    }
}
