/*
 * Decodes the legacy logged-on-users answer, whose names sit inside message_response, and lifts
 * them to loggedOnUser; validateModel checks status for "success" in any case.
 */
package com.calvodex.uem.module.rap.datamodels.common

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The legacy answer listing the users logged on to a computer.
 */
@Serializable
data class LoggedOnUserModel(
    val status: String = "",
    @SerialName("message_response") val messageResponse: MessageResponse = MessageResponse()
) : APIModelParser {

    @Serializable
    data class MessageResponse(val loggedOnUser: List<String> = emptyList())

    /**
     * This is a getter with no backing field, so it is not serialized. It reads the nested list,
     * which is empty when message_response is absent because of the MessageResponse() default.
     */
    val loggedOnUser: List<String> get() = messageResponse.loggedOnUser

    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
