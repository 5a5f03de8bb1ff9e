/*
 * Reads the per-system rows of one patch's detail response into AllPatchDetailData objects. Each
 * row holds the system's name, domain, office, agent and OS, the patch's ids and release time, and
 * how the patch stands on that system.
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
 * One system of a patch ("allpatchdetails" of patch/allpatchdetails) with the patch's status on it.
 */
public class AllPatchDetailData implements Serializable {
    public String resourceName, domainNetbiosName, branchOfficeName, agentVersion, osName, servicePack, patchId,
            bulletinId, patchDescription, patchReleasedTime, sqnumber, installedTime, deploymentStatus, deployRemarks;
    public StatusLabel patchAffectedStatusLabel, affectedPatchStatus, osLanguage;
    public Enums.Severity severity;

    /**
     * Always reads the allpatchdetails array; when it is missing, the result is empty. Only new
     * objects are filled, never the receiver.
     */
    public ArrayList<AllPatchDetailData> ParseJSON(JSONObject jsonObject) {
        ArrayList<AllPatchDetailData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("allpatchdetails");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            AllPatchDetailData data = new AllPatchDetailData();
            data.resourceName = object.optString("resource_name");
            data.domainNetbiosName = object.optString("domain_netbios_name");
            data.branchOfficeName = object.optString("branch_office_name");
            data.agentVersion = object.optString("agent_version");
            data.osName = object.optString("os_name");
            data.servicePack = object.optString("service_pack");
            data.patchId = object.optString("patch_id");
            data.bulletinId = object.optString("bulletin_id");
            data.patchDescription = object.optString("patch_description");
            // This time, and the installed time below, pass 0 to timeStampConversion when their
            // key is absent.
            data.patchReleasedTime = Utilities.timeStampConversion(object.optLong("patch_released_time"));
            data.sqnumber = object.optString("sqnumber");
            data.installedTime = Utilities.timeStampConversion(object.optLong("installed_time"));
            data.deploymentStatus = object.optString("deployment_status");
            // Remarks fall back to "--" when the key is absent. The other strings fall back to
            // empty.
            data.deployRemarks = object.optString("deploy_remarks", "--");
            // One label object is stored in both fields, so either name reads the same status.
            data.patchAffectedStatusLabel = data.affectedPatchStatus = StatusLabel.affected(object.optString("affected_patch_status"));
            data.osLanguage = StatusLabel.of(object.optString("os_language"), "");
            data.severity = StatusLabel.severity(object.optString("severity"));
            list.add(data);
        }
        return list;
    }
}
