/*
 * Decodes a deprovision action's response into succeeded and failed entries; both lists default to
 * empty when keys are absent, and validation passes only with at least one success.
 */
package com.calvodex.uem.module.mdm.datamodels.deprovision

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeprovisionActionResponseModel(
    @SerialName("successlist")
    val successList: List<String> = listOf(),
    @SerialName("failurelist")
    val failureList: List<FailureList> = listOf()
): APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // Failures are not checked, so a response with both lists non-empty still counts as valid.
        if (successList.isNotEmpty()) {
            return Pair(true, null)
        }

        return ErrorParser.getDefaultErrorForFailedValidation()
    }
}
