/*
 * Reads agent summary counts into a new object: installation counts from
 * installation_status_summary and last-contact buckets from agent_last_contact_summary. Each part
 * is optional, and a missing part leaves its fields at zero.
 */
package com.calvodex.desktopcentral.som.summary.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The counts of "summary" of som/summary: agent installation status and days since the agents'
 * last contact.
 */
public class SomSummaryData implements Serializable {
    public int total, installed, installationFailed, yetToInstall, uninstalled, uninstallationFailed;
    public float equalsThree, fourToSeven, eightToFifteen, sixteenToThirty, greaterThirty;

    /**
     * Returns a new object; the one it is called on is left unchanged.
     */
    public SomSummaryData parseJSON(JSONObject jsonObject) {
        SomSummaryData data = new SomSummaryData();
        // A null argument or a missing "summary" object returns an all-zero object.
        JSONObject summary = jsonObject == null ? null : jsonObject.optJSONObject("summary");
        if (summary == null) return data;
        JSONObject status = summary.optJSONObject("installation_status_summary");
        if (status != null) {
            // optInt gives 0 for each missing count.
            data.installed = status.optInt("installed");
            data.installationFailed = status.optInt("installation_failed");
            data.yetToInstall = status.optInt("yet_to_install");
            data.uninstalled = status.optInt("uninstalled");
            data.uninstallationFailed = status.optInt("uninstallation_failed");
            // When "total" is absent it becomes the sum of the five counts. For example, 10
            // installed, 2 failed and 3 yet to install, with zero for the rest, give 15.
            data.total = status.optInt("total", data.installed + data.installationFailed + data.yetToInstall
                    + data.uninstalled + data.uninstallationFailed);
        }
        JSONObject contact = summary.optJSONObject("agent_last_contact_summary");
        if (contact != null) {
            // Each bucket is read as a double and narrowed to float. equalsThree is filled from
            // less_than_three_days.
            data.equalsThree = (float) contact.optDouble("less_than_three_days", 0);
            data.fourToSeven = (float) contact.optDouble("four_to_seven_days", 0);
            data.eightToFifteen = (float) contact.optDouble("eight_to_fifteen_days", 0);
            data.sixteenToThirty = (float) contact.optDouble("sixteen_to_thirty_days", 0);
            data.greaterThirty = (float) contact.optDouble("more_than_thirty_days", 0);
        }
        return data;
    }
}
