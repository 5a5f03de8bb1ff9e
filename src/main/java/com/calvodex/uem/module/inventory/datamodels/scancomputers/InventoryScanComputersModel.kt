/*
 * Holds the decoded scan-computers API envelope, with every field defaulted so that missing JSON
 * keys still decode, and reports validity through validateModel based only on status.
 */
package com.calvodex.uem.module.inventory.datamodels.scancomputers

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InventoryScanComputersModel(
    @SerialName("message_type")
    val messageType: String = "",
    @SerialName("message_response")
    val messageResponse: MessageResponse = MessageResponse(),
    @SerialName("message_version")
    val messageVersion: String = "",
    val status: String = ""
) : APIModelParser{
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // Lowercasing makes "SUCCESS" or "Success" pass; any other status, including the empty
        // default, yields ErrorParser's default failed-validation result.
        return if (status.lowercase() == "success"){
            Pair(true,null)
        }else{
            ErrorParser.getDefaultErrorForFailedValidation()
        }
    }
}
