/*
 * Holds a legacy inventory filter-parameter response decoded with kotlinx.serialization, and
 * validateModel reports whether it counts as successful. Any field missing from the payload takes
 * its empty default.
 */
package com.calvodex.uem.module.inventory.datamodels.inventoryfilterparams

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class InventoryFilterParamsLegacyAPIModel(
    val message_response: InventoryFilterParams = InventoryFilterParams(),
    val message_type: String = "",
    val message_version: String = "",
    val status: String = ""
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // The status match ignores case, so "SUCCESS" passes. Any other value, including the empty
        // default, returns ErrorParser's default for failed validation.
        return if (status.lowercase() == "success") {
            Pair(true, null)
        } else ErrorParser.getDefaultErrorForFailedValidation()
    }

}
