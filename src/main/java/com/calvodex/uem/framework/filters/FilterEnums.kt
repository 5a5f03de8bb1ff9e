/*
 * Maps the server's codes for platform, live status, agent installation status and approval status
 * to enums with display names or string resources. Each companion lookup returns null, or the
 * given default, when no entry matches, so unknown codes reach the caller as null or that default.
 */
package com.calvodex.uem.framework.filters

import com.calvodex.desktopcentral.R
import com.calvodex.uem.framework.UEMMobileFWResHub
import dev.icerock.moko.resources.StringResource

/**
 * The operating system of a computer, by the server's platform id.
 */
enum class OSPlatformType(val platformID: Int, val platformName: String) {
    WINDOWS(1, "Windows"),
    MAC(2, "Mac"),
    LINUX(3, "Linux");

    companion object {
        /**
         * Returns the first entry with that id; an unknown id such as 0 gives null.
         */
        fun setOSPlatformTypeByID(platformID: Int): OSPlatformType? = entries.firstOrNull { it.platformID == platformID }

        /**
         * Text ids are trimmed before parsing, so " 2 " gives MAC; text that is not a number gives
         * null.
         */
        fun setOSPlatformTypeByID(platformID: String): OSPlatformType? =
            platformID.trim().toIntOrNull()?.let { setOSPlatformTypeByID(it) }

        /**
         * The name match ignores case and surrounding spaces, so "linux " gives LINUX.
         */
        fun setOSPlatformTypeByName(platformName: String): OSPlatformType? =
            entries.firstOrNull { it.platformName.equals(platformName.trim(), true) }
    }
}

/**
 * Whether a computer's agent is reachable, by the server's live status id.
 */
enum class LiveStatus(val statusID: Int, val statusName: String, val statusStringRes: StringResource?) {
    LIVE(1, "Live", UEMMobileFWResHub.strings.enum_live_status_live),
    DOWN(2, "Down", UEMMobileFWResHub.strings.enum_live_status_down),
    /**
     * statusStringRes is null for UNKNOWN, so a caller showing the resource needs another text for
     * this entry.
     */
    UNKNOWN(3, "Unknown", null);

    companion object {
        /**
         * The query parameter name of this filter in the legacy API.
         */
        const val filterConstantLegacyAPI = "livestatusfilter"

        /**
         * Trims and parses the id; "abc" or an unknown number gives null.
         */
        fun setLiveStatusByID(statusID: String): LiveStatus? =
            statusID.trim().toIntOrNull()?.let { id -> entries.firstOrNull { it.statusID == id } }

        /**
         * The status whose name is the given text (as the filter screen lists them).
         */
        fun setLiveStatusByPlatform(statusName: String): LiveStatus? =
            entries.firstOrNull { it.statusName.equals(statusName.trim(), true) }
    }
}

/**
 * The state of the agent on a computer, by the server's installation status id.
 */
enum class AgentInstallStatus(val apiReference: String, val displayName: String, val displayNameRes: StringResource) {
    /**
     * Ids are compared as text after trimming, so "022" does not match INSTALLED.
     */
    INSTALLED("22", "Installed", StringResource(R.string.dashboard_som_summary_installed)),
    YET_TO_INSTALL("21", "Yet to Install", StringResource(R.string.dashboard_som_summary_yet_to_install)),
    INSTALLATION_FAILURE("29", "Installation Failed", StringResource(R.string.dashboard_som_summary_installation_failed)),
    UNINSTALLED("23", "Uninstalled", StringResource(R.string.dashboard_som_summary_uninstalled)),
    UNINSTALLATION_FAILURE("24", "Uninstallation Failed", StringResource(R.string.dashboard_som_summary_uninstallation_failed));

    companion object {
        const val agentInstallationStatus = "installationstatusfilter"

        /**
         * Never returns null: an unknown id gives the caller's default.
         */
        fun setInstallationStatusByID(statusID: String, default: AgentInstallStatus): AgentInstallStatus =
            entries.firstOrNull { it.apiReference == statusID.trim() } ?: default
    }
}

/**
 * Whether a computer waits for an administrator's approval to be managed.
 */
enum class ComputerApprovalStatus(val statusId: Int) {
    YET_TO_APPROVE(0),
    APPROVED(1),
    DECLINED(2);

    companion object {
        /**
         * A null id matches no entry and gives null, as does any id other than 0, 1 or 2.
         */
        fun setApprovalStatus(statusId: Int?): ComputerApprovalStatus? = entries.firstOrNull { it.statusId == statusId }
    }
}
