/*
 * Decodes the legacy agent status answer, nested as message_response.computers. Every level has a
 * non-null default, so a sparse answer gives empty strings rather than nulls.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The legacy answer to the agent status check of a cloud remote session: whether the agent's
 * remote control service runs, or the check timed out.
 */
@Serializable
data class CloudAgentCheckStatusModel(
    val status: String = "",
    @SerialName("message_response") val messageResponse: MessageResponse = MessageResponse()
) : APIModelParser {

    @Serializable
    data class MessageResponse(val computers: Computers = Computers())

    /**
     * All three fields stay as raw strings; nothing here interprets the service or
     * request_timed_out values.
     */
    @Serializable
    data class Computers(
        val service: String = "",
        @SerialName("request_timed_out") val requestTimedOut: String = "",
        @SerialName("resource_id") val resourceID: String = ""
    )

    /**
     * Only status decides validity, so a success answer whose service is empty still passes.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
