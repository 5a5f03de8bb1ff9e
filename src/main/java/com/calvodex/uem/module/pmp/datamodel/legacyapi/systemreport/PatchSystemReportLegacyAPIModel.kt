/*
 * Decodes one computer's legacy patch report: status gates validity, and message_response lists
 * each patch with its severity, install state and approval. The three enum fields decode through
 * their own serializers, which map an id they don't know to a fixed fallback constant rather than
 * leaving it unmatched.
 */
package com.calvodex.uem.module.pmp.datamodel.legacyapi.systemreport

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.calvodex.uem.module.pmp.helper.filters.ApprovalStatusLegacyAPI
import com.calvodex.uem.module.pmp.helper.filters.PatchStatus
import com.calvodex.uem.module.pmp.helper.filters.Severity

/**
 * The legacy API's patch report of one computer.
 */
@Serializable
data class PatchSystemReportLegacyAPIModel(
    val message_response: MessageResponse? = null,
    val status: String = ""
) : APIModelParser {
    /**
     * Only status is checked, so a valid answer can still have a null message_response.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()

    /**
     * A missing systemreport key yields an empty list, and a missing total yields 0.
     */
    @Serializable
    data class MessageResponse(@SerialName("systemreport") val systemReport: List<SystemReport> = emptyList(), val total: Int = 0)
}

/**
 * Fallbacks traced: severity "9" gives UNRATED, patch_status "205" gives MISSING, and
 * patch_approve_status "1" gives NOT_APPROVED, because the legacy serializer matches only 211 and
 * 212.
 */
@Serializable
data class SystemReport(
    @SerialName("patch_id") val patchId: String = "",
    @SerialName("patch_name") val patchName: String = "",
    @SerialName("patch_description") val patchDescription: String = "",
    @SerialName("severity") val severity: Severity = Severity.UNRATED,
    @SerialName("patch_status") val patchStatus: PatchStatus = PatchStatus.MISSING,
    @SerialName("patch_approve_status") val patchApprovalStatus: ApprovalStatusLegacyAPI = ApprovalStatusLegacyAPI.NOT_APPROVED
)
