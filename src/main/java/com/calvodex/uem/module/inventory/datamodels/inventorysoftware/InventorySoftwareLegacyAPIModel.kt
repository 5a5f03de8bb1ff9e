/*
 * Wraps the software page in a response envelope whose validity is judged only by its status text.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class InventorySoftwareLegacyAPIModel(
    val message_response: InventorySoftware = InventorySoftware(),
    val message_type: String = "",
    val message_version: String = "",
    val status: String = ""
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // Lowercasing makes the check case-insensitive, so "SUCCESS" or "Success" also pass; the
        // payload fields play no part in validation.
        val status = status.lowercase()
        return if (status == "success") {
            true to null
        } else {
            // Any other status falls through to the shared default failure result from
            // ErrorParser.
            ErrorParser.getDefaultErrorForFailedValidation()
        }
    }
}
