/*
 * Decodes the remote control tool's legacy answer and exposes its nested users and settings on the
 * model itself, so callers skip the message_response level.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The legacy answer of the remote control tool: the logged-on users and the settings.
 */
@Serializable
data class RemoteControlPrerequisiteModel(
    val status: String = "",
    @SerialName("message_response") val messageResponse: MessageResponse = MessageResponse()
) : APIModelParser {

    @Serializable
    data class MessageResponse(
        val loggedOnUser: List<String> = emptyList(),
        val settingDetails: SettingDetails? = null
    )

    /**
     * Read through on every access; with no message_response this is the default empty list, never
     * null.
     */
    val loggedOnUser: List<String> get() = messageResponse.loggedOnUser
    /**
     * Null when the answer has no settingDetails, so callers pick their own defaults.
     */
    val settingDetails: SettingDetails? get() = messageResponse.settingDetails

    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
