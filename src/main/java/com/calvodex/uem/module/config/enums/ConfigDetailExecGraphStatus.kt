/*
 * Maps execution graph status codes and names to localized labels, with DEFAULT as the fallback
 * for unrecognised input; the companion supplies the lookup and the metadata for a status filter.
 */
package com.calvodex.uem.module.config.enums

import com.calvodex.uem.module.config.ConfigFWResHub
import dev.icerock.moko.resources.StringResource

enum class ConfigDetailExecGraphStatus(
    val apiKey: String,
    var title: String,
    val displayValue: StringResource
) {
    YET_TO_APPLY("12", "Yet To Apply", ConfigFWResHub.strings.configfw_status_yet_to_apply),
    SUCCEEDED("6", "Succeeded", ConfigFWResHub.strings.configfw_status_succeeded),
    IN_PROGRESS("3", "In Progress", ConfigFWResHub.strings.configfw_status_in_progress),
    FAILED("7", "Failed", ConfigFWResHub.strings.configfw_status_failed),
    NOT_APPLICABLE(
        "8",
        "Not Applicable",
        ConfigFWResHub.strings.configfw_status_notApplicable
    ),
    RETRY_IN_PROGRESS(
        "16",
        "Retry In Progress",
        ConfigFWResHub.strings.configfw_status_retry_in_progress
    ),
    IN_PROGRESS_FAILED(
        "10",
        "In Progress (Failed)",
        ConfigFWResHub.strings.configfw_status_inProgress_failed
    ),
    DEFAULT("", "Unknown", ConfigFWResHub.strings.configfw_unknown_hyphen);

    companion object {
        /**
         * Matches on title ignoring case, so "in progress (failed)" yields IN_PROGRESS_FAILED;
         * anything unmatched, including a numeric apiKey such as "10", yields DEFAULT.
         */
        fun setConfigGraphStatus(title: String): ConfigDetailExecGraphStatus {
            return ConfigDetailExecGraphStatus.entries.find { deviceCurrentStatus ->
                deviceCurrentStatus.title.equals(title, true)
            } ?: DEFAULT
        }

        val filterTitle = ConfigFWResHub.strings.configfw_status_filter_title
        const val filterAPIKey = "status"
        /**
         * Every status except DEFAULT, kept in declaration order.
         */
        val supportedFilterList = entries.filter { it != DEFAULT }
    }
}
