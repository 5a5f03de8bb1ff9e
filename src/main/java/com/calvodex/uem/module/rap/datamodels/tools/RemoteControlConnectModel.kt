/*
 * Decodes the legacy connect answer for remote control or remote view. Here message_response and
 * computers are nullable, so callers must null-check both levels.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The legacy answer to a remote control or remote view request: where the viewer connects to.
 */
@Serializable
data class RemoteControlConnectModel(
    val status: String = "",
    val message_response: MessageResponse? = null
) : APIModelParser {

    @Serializable
    data class MessageResponse(val computers: Computers? = null)

    /**
     * Connection uri, session token and session id arrive as strings, empty when the answer omits
     * them.
     */
    @Serializable
    data class Computers(
        val resource_id: String = "",
        val connection_uri: String = "",
        val session_token: String = "",
        val sessionID: String = ""
    )

    /**
     * Success in any letter case passes, even when computers is absent.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
