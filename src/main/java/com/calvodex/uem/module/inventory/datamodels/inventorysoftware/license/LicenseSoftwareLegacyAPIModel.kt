/*
 * Wraps the legacy license software response: the payload in message_response sits beside type,
 * version and status strings, and validateModel judges success from status alone, without
 * inspecting the payload.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class LicenseSoftwareLegacyAPIModel(
    val message_response: InventoryLicenseSoftware = InventoryLicenseSoftware(),
    val message_type: String = "",
    val message_version: String = "",
    val status: String = ""
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // The comparison ignores case, so "SUCCESS" or "Success" passes, while an empty or missing
        // status fails.
        return if (status.lowercase() == "success") {
            Pair(true, null)
        } else {
            ErrorParser.getDefaultErrorForFailedValidation()
        }
    }
}
