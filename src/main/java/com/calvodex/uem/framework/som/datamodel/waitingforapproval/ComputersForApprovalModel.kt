package com.calvodex.uem.framework.som.datamodel.waitingforapproval

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.som.datamodel.computer.api1_3.Computer
import kotlinx.serialization.Serializable

/**
 * The computers that wait for an administrator's approval before they are managed.
 */
@Serializable
data class ComputersForApprovalModel(
    val message_response: Computers = Computers(),
    val status: String = ""
) : APIModelParser {

    @Serializable
    data class Computers(val computers: List<Computer> = emptyList(), val total: Int = 0)

    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
