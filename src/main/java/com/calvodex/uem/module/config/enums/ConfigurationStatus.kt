/*
 * Describes configuration lifecycle states, each carrying a numeric id, a key name, a message
 * code, a display title, a localized label and, for some, a request value. Three companion lookups
 * resolve a state from the id, key name or code, each returning DEFAULT on no match, and the
 * companion also fixes which states can be suspended and which appear in the status filter.
 */
package com.calvodex.uem.module.config.enums

import com.calvodex.uem.module.config.ConfigFWResHub
import dev.icerock.moko.resources.StringResource

enum class ConfigurationStatus(
    val statusId: String,
    val statusKeyName: String,
    val code: String,
    val title: String,
    val displayValue: StringResource,
    val apiParamKey: String = ""
) {
    YET_TO_DEPLOY(
        "1", "Yet To Deploy", "dc.db.config.status.draft", "Draft",
        ConfigFWResHub.strings.configfw_status_draft, "Draft"
    ),
    DEPLOYED(
        "2", "Deployed", "dc.db.config.status.ready_to_execute", "Ready To Execute",
        ConfigFWResHub.strings.configfw_status_ready_to_execute, "Deployed"
    ),
    IN_PROGRESS(
        "3", "In Progress", "dc.db.config.status.in_progress", "In Progress",
        ConfigFWResHub.strings.configfw_status_in_progress, "InProgress"
    ),
    COMPLETED(
        "4", "Completed", "dc.db.config.status.executed", "Executed",
        ConfigFWResHub.strings.configfw_status_executed, "Executed"
    ),
    SUSPENDED(
        "5", "Suspended", "dc.db.config.status.suspended", "Suspended",
        ConfigFWResHub.strings.configfw_status_suspended, "Suspended"
    ),
    SUCCEEDED(
        "6", "Succeeded", "dc.db.config.status.succeeded", "Succeeded",
        ConfigFWResHub.strings.configfw_status_succeeded
    ),
    FAILED(
        "7", "Failed", "dc.db.config.status.failed", "Failed",
        ConfigFWResHub.strings.configfw_status_failed
    ),
    NOT_APPLICABLE(
        "8", "Not Applicable", "dc.db.config.status.not_applicable", "Not Applicable",
        ConfigFWResHub.strings.configfw_status_notApplicable
    ),
    /**
     * INCOMPLETE reuses YET_TO_DEPLOY's code and title, so setConfigurationStatus never returns
     * it; it is found only by id "9" or key "Incomplete".
     */
    INCOMPLETE(
        "9", "Incomplete", "dc.db.config.status.draft", "Draft",
        ConfigFWResHub.strings.configfw_status_draft
    ),
    INPROGRESS_WITH_FAILURES(
        "10", "In Progress With Failures", "dc.db.config.status.inprogress_failed",
        "In Progress (Failed)", ConfigFWResHub.strings.configfw_status_inProgress_failed
    ),
    COMPLETED_WITH_FAILURES(
        "11", "Completed With Failures", "dc.db.config.status.executed_failed",
        "Executed (Failed)", ConfigFWResHub.strings.configfw_status_executed_failed
    ),
    YET_TO_APPLY(
        "12", "Yet to apply", "dc.db.config.status.yet_to_apply",
        "Yet To Apply", ConfigFWResHub.strings.configfw_status_yet_to_apply
    ),
    DOWNLOAD_IN_PROGRESS(
        "13", "Download Running", "dc.db.config.status.draft_download_inprogress",
        "Draft - Download In Progress", ConfigFWResHub.strings.configfw_status_draft_download_inProgress
    ),
    DOWNLOAD_SUCCESS(
        "14", "Download Success", "dc.db.config.status.draft_download_success",
        "Draft - Download Success", ConfigFWResHub.strings.configfw_status_draft_download_success
    ),
    DOWNLOAD_FAILED(
        "15", "Download Failed", "dc.db.config.status.draft_download_failed",
        "Draft - Download Failed", ConfigFWResHub.strings.configfw_status_draft_download_failed
    ),
    RETRY_IN_PROGRESS(
        "16", "Retry In Progress", "dc.db.config.status.retry_in_progress",
        "Retry In Progress", ConfigFWResHub.strings.configfw_status_retry_in_progress, "RetryInProgress"
    ),
    /**
     * EXPIRED's id "75" lies outside the run 1 to 16, and its code is the only one outside the
     * dc.db.config.status prefix.
     */
    EXPIRED(
        "75", "Expired", "dc.db.announ.status.Expired",
        "Expired", ConfigFWResHub.strings.configfw_status_expired, "Expired"
    ),
    DEFAULT("", "", "", "-", ConfigFWResHub.strings.configfw_unknown_hyphen);

    companion object {
        /**
         * Matches code ignoring case and returns the first entry in declaration order; for
         * "dc.db.config.status.draft" that is YET_TO_DEPLOY, never INCOMPLETE.
         */
        fun setConfigurationStatus(configStatus: String): ConfigurationStatus {
            return entries.find { configurationStatus ->
                configurationStatus.code.equals(configStatus, true)
            } ?: DEFAULT
        }

        /**
         * Exact string comparison on statusId, so "12" gives YET_TO_APPLY but " 12" or "012" give
         * DEFAULT.
         */
        fun setConfigStatusById(id: String): ConfigurationStatus {
            return entries.find { configStatus ->
                configStatus.statusId == id
            } ?: DEFAULT
        }

        /**
         * Compares statusKeyName ignoring case, so "download success" returns DOWNLOAD_SUCCESS.
         */
        fun setConfigStatusByKey(key: String): ConfigurationStatus {
            return entries.find { configurationStatus ->
                configurationStatus.statusKeyName.equals(key, true)
            } ?: DEFAULT
        }

        /**
         * States from which a configuration may be suspended; a fresh list is built on each call.
         */
        fun getApplicableStatusForSuspend(): List<ConfigurationStatus> = arrayListOf(
            IN_PROGRESS,
            INPROGRESS_WITH_FAILURES,
            DEPLOYED,
            RETRY_IN_PROGRESS,
            COMPLETED,
            COMPLETED_WITH_FAILURES
        )

        val filterTitle = ConfigFWResHub.strings.configfw_status_filter_title
        const val filterAPIKey = "configurationStatus"
        /**
         * A fixed subset offered in this order; states such as SUCCEEDED, FAILED, INCOMPLETE and
         * the download states are not included.
         */
        val supportedFilterList = listOf(
            YET_TO_DEPLOY,
            DEPLOYED,
            IN_PROGRESS,
            COMPLETED,
            SUSPENDED,
            EXPIRED,
            RETRY_IN_PROGRESS
        )
    }
}
