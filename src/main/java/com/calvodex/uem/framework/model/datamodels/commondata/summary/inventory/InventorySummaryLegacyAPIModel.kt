/*
 * Decodes the legacy inventory summary. Unlike the dashboard model, every section defaults to an
 * empty instance, so a missing section reads as empty strings, not null. validateModel accepts
 * only a "success" status, in any case.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The inventory summary of all computers (legacy API inventory/allsummary).
 */
@Serializable
data class InventorySummaryLegacyAPIModel(
    val message_response: InventorySummary = InventorySummary(),
    val status: String = ""
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * allsummary is the JSON key the sections are nested under.
 */
@Serializable
data class InventorySummary(val allsummary: AllSummary = AllSummary()) {
    /**
     * computer_by_os keeps each key with its value as text, and is empty when absent.
     */
    @Serializable
    data class AllSummary(
        val software_summary: SoftwareSummary = SoftwareSummary(),
        val audit_summary: AuditSummary = AuditSummary(),
        val software_compliance_summary: SoftwareComplianceSummary = SoftwareComplianceSummary(),
        val warranty_summary: WarrantySummary = WarrantySummary(),
        val computer_by_os: Map<String, String> = emptyMap()
    )
}

/**
 * Counts arrive as strings, so a caller that wants numbers parses them; an absent one is empty,
 * not 0.
 */
@Serializable
data class SoftwareSummary(
    val commercial_software: String = "",
    val non_commercial_software: String = "",
    val prohibited_software: String = "",
    val total_software: String = ""
)

@Serializable
data class AuditSummary(
    val scan_success: String = "",
    val scan_failed: String = "",
    val not_scanned: String = ""
)

@Serializable
data class SoftwareComplianceSummary(
    val license_in_compliance: String = "",
    val over_licensed: String = "",
    val under_licensed: String = "",
    val expired_license: String = ""
)

@Serializable
data class WarrantySummary(
    val warranty_in_compliance: String = "",
    val expired_warranty: String = "",
    val unidentified: String = ""
)
