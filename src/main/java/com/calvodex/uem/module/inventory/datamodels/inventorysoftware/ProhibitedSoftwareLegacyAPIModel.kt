/*
 * Wraps a prohibited-software page in a legacy response envelope and checks it through
 * APIModelParser by its status text.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class ProhibitedSoftwareLegacyAPIModel(
    val message_response: ProhibitedSoftware=ProhibitedSoftware(),
    val message_type: String="",
    val message_version: String="",
    val status: String=""
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // Status is compared after lowercasing, so "SUCCESS" also passes, and any other status
        // gets ErrorParser's default validation error.
        return when (status.lowercase()) {
            "success" -> {
                Pair(true, null)
            }

            else -> {
                ErrorParser.getDefaultErrorForFailedValidation()
            }
        }
    }
}
