/*
 * Serializable models for the legacy agent summary response, which nest message_response, then
 * summary, then the installation counts. validateModel accepts a response only when status equals
 * "success" in any letter case. A missing status stays "" and fails, and a missing count reads as
 * 0.
 */
package com.calvodex.uem.framework.som.datamodel.dashboard

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The agent summary of all computers (legacy API som/summary).
 */
@Serializable
data class SOMSummaryLegacyModel(
    val message_response: MessageResponse? = null,
    val status: String = ""
) : APIModelParser {

    @Serializable
    data class MessageResponse(val summary: Summary? = null)

    @Serializable
    data class Summary(val installation_status_summary: InstallationStatusSummary? = null)

    /**
     * The comparison ignores case, so "SUCCESS" passes, while the default "" falls to the parser's
     * default failure pair.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * Each count defaults to 0, so a field the server leaves out reads as none rather than failing the
 * decode.
 */
@Serializable
data class InstallationStatusSummary(
    val installed: Int = 0,
    val installation_failed: Int = 0,
    val yet_to_install: Int = 0,
    val uninstalled: Int = 0,
    val uninstallation_failed: Int = 0,
    val total: Int = 0
)
