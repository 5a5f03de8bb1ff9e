package com.calvodex.uem.module.pmp.datamodel.legacyapi.scansystems

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The legacy API's answer to the computers with their patch scan status.
 */
@Serializable
data class ScanSystemsLegacyAPIModel(val status: String = "") : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
