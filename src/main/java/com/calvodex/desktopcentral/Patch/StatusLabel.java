/*
 * Maps the string status codes of patch and system responses to fixed display labels and colour
 * names, or to Enums values for severity and scan status. Each factory is a switch with a
 * catch-all default, so unknown codes get a neutral label. Labels are immutable once built.
 */
package com.calvodex.desktopcentral.Patch;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;

/**
 * Display text and colour of a patch or system status code. value and statusId hold the same text;
 * colour is a name that the list and detail adapters know ("red", "green", "yellow", "grey",
 * "blue").
 */
public class StatusLabel implements Serializable {
    public final String value;
    public final String statusId;
    public final String colour;
    public final int imageId;

    StatusLabel(String text, String colour, int imageId) {
        this.value = text;
        this.statusId = text;
        this.colour = colour;
        this.imageId = imageId;
    }

    public static StatusLabel of(String text, String colour) {
        // imageId 0 marks a label without an icon; only approval supplies one.
        return new StatusLabel(text, colour, 0);
    }

    /**
     * Patch status on a system: 201 installed, 202 missing (the code of patchstatusfilter), 206
     * failed.
     */
    public static StatusLabel affected(String code) {
        // code must not be null, since a switch on a null String throws NullPointerException. Any
        // other code, such as "203", shows "--" in grey.
        switch (code) {
            case "201": return of("Installed", "green");
            case "202": return of("Missing", "red");
            case "206": return of("Failed", "yellow");
            default: return of("--", "grey");
        }
    }

    /**
     * Approval of a patch: 211 approved, 213 declined, others (212) not approved.
     */
    public static StatusLabel approval(String code) {
        switch (code) {
            case "211": return new StatusLabel("Approved", "green", R.drawable.patch_approved_icon);
            case "213": return new StatusLabel("Declined", "red", R.drawable.patch_declined_icon);
            default: return new StatusLabel("Not Approved", "grey", R.drawable.patch_not_approved_icon);
        }
    }

    /**
     * System health: 1 healthy, 2 vulnerable, 3 highly vulnerable, others not available.
     */
    public static StatusLabel health(String code) {
        switch (code) {
            case "1": return of("Healthy", "green");
            case "2": return of("Vulnerable", "yellow");
            case "3": return of("Highly Vulnerable", "red");
            default: return of("Not Available", "grey");
        }
    }

    /**
     * 1 downloaded, 2 download failed; any other code reads as not downloaded.
     */
    public static StatusLabel download(String code) {
        switch (code) {
            case "1": return of("Downloaded", "green");
            case "2": return of("Download Failed", "red");
            default: return of("Not Downloaded", "grey");
        }
    }

    public static StatusLabel reboot(String code) {
        switch (code) {
            // Reboot and uninstall labels carry an empty colour name, so they match none of the
            // colours the adapters know.
            case "0": return of("Not Required", "");
            case "1": return of("Required", "");
            default: return of("May Be Required", "");
        }
    }

    public static StatusLabel uninstall(String code) {
        // The equals calls start from the literals, so a null code is accepted and gives "Not
        // Supported". "TRUE" and "1" both give "Supported".
        return of("1".equals(code) || "true".equalsIgnoreCase(code) ? "Supported" : "Not Supported", "");
    }

    /**
     * Severity codes: 4 critical, 3 important, 2 moderate, 1 low, others unrated.
     */
    public static Enums.Severity severity(String code) {
        // Same null rule as the switches above. An unlisted code such as "5" becomes UNRATED.
        switch (code) {
            case "4": return Enums.Severity.CRITICAL;
            case "3": return Enums.Severity.IMPORTANT;
            case "2": return Enums.Severity.MODERATE;
            case "1": return Enums.Severity.LOW;
            default: return Enums.Severity.UNRATED;
        }
    }

    /**
     * Patch scan codes: 2 success, 1 in progress, 0 failed, others not scanned.
     */
    public static Enums.ScanStatus scanStatus(String code) {
        // Here 0 means failed, not "not scanned". Only codes outside 0 to 2 map to NOTDONE.
        switch (code) {
            case "2": return Enums.ScanStatus.SUCCESS;
            case "1": return Enums.ScanStatus.INPROGRESS;
            case "0": return Enums.ScanStatus.FAILED;
            default: return Enums.ScanStatus.NOTDONE;
        }
    }
}
