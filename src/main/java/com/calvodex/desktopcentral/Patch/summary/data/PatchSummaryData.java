/*
 * Reads the three count groups of a "summary" object into three nested holders, which are created
 * with the object and so are never null. parseJSON fills this instance in place and returns it.
 * Every lookup goes through optObject, so a missing section never stops the read.
 */
package com.calvodex.desktopcentral.Patch.summary.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The counts of "summary" of patch/summary: patches, patch scan and system health.
 */
public class PatchSummaryData implements Serializable {
    public PatchSummary patchSummary = new PatchSummary();
    public PatchScanSummary patchScanSummary = new PatchScanSummary();
    public SystemSummary systemSummary = new SystemSummary();

    public static class PatchSummary implements Serializable {
        public int installedPatches, missingPatches, applicablePatches;
    }

    public static class PatchScanSummary implements Serializable {
        public int scanSuccessCount, scanFailureCount, unscannedSystemCount;
    }

    public static class SystemSummary implements Serializable {
        public int highlyVulnerableSystems, moderatelyVulnerableSystems, healthySystems, healthUnknownSystems, totalSystems;
    }

    /**
     * Fills this object and returns it. Missing sections or counts read as 0.
     */
    public PatchSummaryData parseJSON(JSONObject jsonObject) {
        // Each optObject call returns an empty object for a missing parent or child, so optInt on
        // it gives 0 instead of throwing.
        JSONObject summary = optObject(jsonObject, "summary");
        JSONObject patches = optObject(summary, "patch_summary");
        patchSummary.installedPatches = patches.optInt("installed_patches");
        patchSummary.missingPatches = patches.optInt("missing_patches");
        // installed and missing must be read first because their sum is the fallback: with 40
        // installed, 12 missing and no applicable_patches key, applicablePatches is 52.
        patchSummary.applicablePatches = patches.optInt("applicable_patches", patchSummary.installedPatches + patchSummary.missingPatches);
        JSONObject scan = optObject(summary, "patch_scan_summary");
        patchScanSummary.scanSuccessCount = scan.optInt("scan_success_count");
        patchScanSummary.scanFailureCount = scan.optInt("scan_failure_count");
        patchScanSummary.unscannedSystemCount = scan.optInt("unscanned_system_count");
        JSONObject systems = optObject(summary, "system_summary");
        systemSummary.highlyVulnerableSystems = systems.optInt("highly_vulnerable_systems");
        systemSummary.moderatelyVulnerableSystems = systems.optInt("moderately_vulnerable_systems");
        systemSummary.healthySystems = systems.optInt("healthy_systems");
        systemSummary.healthUnknownSystems = systems.optInt("health_unknown_systems");
        systemSummary.totalSystems = systems.optInt("total_systems");
        return this;
    }

    /**
     * Package-private helper that turns a null parent, or an absent or non-object child, into a
     * new empty JSONObject, so lookups can be chained without null checks.
     */
    static JSONObject optObject(JSONObject parent, String key) {
        JSONObject child = parent == null ? null : parent.optJSONObject(key);
        return child != null ? child : new JSONObject();
    }
}
