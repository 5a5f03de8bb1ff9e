/*
 * Decodes the legacy patch summary answer. message_response maps to response, which holds one
 * summary with five optional sections. validateModel accepts it only when status is "success" in
 * any case.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The patch summary of the dashboard (legacy API patch/summary). Times are epoch milliseconds.
 */
@Serializable
data class DashboardDataModel(
    @SerialName("message_response") val response: Response? = null,
    val status: String = ""
) : APIModelParser {

    /**
     * Null when message_response is missing, so a reader has to handle an absent value at each
     * level.
     */
    @Serializable
    data class Response(val summary: Summary? = null)

    /**
     * Property names are the JSON keys as sent; a section missing from the answer decodes as null.
     */
    @Serializable
    data class Summary(
        val patch_summary: PatchSummary? = null,
        val patch_scan_summary: PatchScanSummary? = null,
        val system_summary: SystemSummary? = null,
        val apd_summary: ApdSummary? = null,
        val vulnerability_db_summary: VulnerabilityDbSummary? = null
    )

    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * A missing count decodes as 0, and so does a missing time.
 */
@Serializable
data class PatchSummary(
    val installed_patches: Int = 0,
    val missing_patches: Int = 0,
    val patch_summary_report_generation_time: Long = 0
)

@Serializable
data class PatchScanSummary(
    val scanned_systems: Int = 0,
    val scan_success_count: Int = 0,
    val scan_failure_count: Int = 0,
    val unscanned_system_count: Int = 0,
    val scan_summary_report_generation_time: Long = 0
)

@Serializable
data class SystemSummary(
    val highly_vulnerable_systems: Int = 0,
    val moderately_vulnerable_systems: Int = 0,
    val healthy_systems: Int = 0,
    val health_unknown_systems: Int = 0,
    val total_systems: Int = 0,
    val system_summary_report_generation_time: Long = 0
)

/**
 * The task fields stay null when the server omits them; number_of_apd_tasks defaults to 0.
 */
@Serializable
data class ApdSummary(
    val number_of_apd_tasks: Int = 0,
    val last_executed_task: String? = null,
    val next_task: String? = null
)

/**
 * last_db_update_status is kept as the text sent; both times default to 0 when absent.
 */
@Serializable
data class VulnerabilityDbSummary(
    val last_db_update_status: String = "",
    val last_db_update_time: Long = 0,
    val next_db_update_scheduled_time: Long = 0
)
