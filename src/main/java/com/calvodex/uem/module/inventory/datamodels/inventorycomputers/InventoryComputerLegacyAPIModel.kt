/*
 * Holds a legacy inventory-computer response envelope for serialization; validateModel treats it
 * as valid only when status equals success, ignoring case.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorycomputers

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class InventoryComputerLegacyAPIModel(
    val message_response: InventoryComputer = InventoryComputer(),
    val message_type: String = "",
    val message_version: String = "",
    val status: String = "",

) : APIModelParser {

    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        if (status.lowercase() == "success") return Pair(true, null)
        // Any other status, including an absent one, yields the shared default validation error.
        return ErrorParser.getDefaultErrorForFailedValidation()
    }
}
