/*
 * Models the legacy software response envelope, whose data sits inside message_response.
 * Validation looks only at the status text and returns the default error from ErrorParser when
 * that text is not success.
 */
package com.calvodex.uem.module.inventory.datamodels.computersoftware

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser

import kotlinx.serialization.Serializable

//Computer SoftWare Legacy API Response Wrapper
@Serializable
data class ComputerSoftwareLegacyAPIModel(
    val message_response: InvComputerSoftware = InvComputerSoftware(),
    val message_type: String = "",
    val message_version: String = "",
    val status: String = ""
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // The check ignores case, so "Success" and "SUCCESS" both pass, while a missing status
        // falls back to the empty default and fails.
        return if (status.lowercase() == "success") {
            Pair(true, null)
        } else ErrorParser.getDefaultErrorForFailedValidation()
    }
}
