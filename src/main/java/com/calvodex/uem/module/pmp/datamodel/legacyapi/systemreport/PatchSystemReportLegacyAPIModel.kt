package com.calvodex.uem.module.pmp.datamodel.legacyapi.systemreport

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable
import com.calvodex.uem.module.pmp.helper.filters.ApprovalStatusLegacyAPI
import com.calvodex.uem.module.pmp.helper.filters.PatchStatus

/**
 * The legacy API's patch report of one computer.
 */
@Serializable
data class PatchSystemReportLegacyAPIModel(val status: String = "") : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

@Serializable
data class SystemReport(
    val patchStatus: PatchStatus = PatchStatus.MISSING,
    val patchApprovalStatus: ApprovalStatusLegacyAPI = ApprovalStatusLegacyAPI.NOT_APPROVED
)
