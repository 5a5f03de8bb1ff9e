/*
 * Wraps a software metering page in a response envelope and judges success only by its status
 * field.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class SoftwareMeteringLegacyAPIModel(
    val message_response: SoftwareMetering = SoftwareMetering(),
    val message_type: String = "",
    val message_version: String = "",
    val status: String = ""
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // The case-insensitive comparison lets "SUCCESS" or "Success" pass with no error, while
        // any other status returns ErrorParser's default failed-validation pair.
        return if (status.lowercase() == "success") {
            true to null
        } else ErrorParser.getDefaultErrorForFailedValidation()
    }

}
