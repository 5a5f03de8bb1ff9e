/*
 * Decodes the server's chat session answer. Every field has a default, so a missing key does not
 * fail decoding; the four nullable fields stay null when absent. toFlatJson writes the same fields
 * back through the generated serializer with the shared Utilities.json settings, and validateModel
 * accepts the answer only when sessionId is non-empty.
 */
package com.calvodex.uem.module.rap.datamodels.chat

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The chat session the server opened: gateway ports, ids and ticket of the chat and call
 * WebSockets, and who takes part.
 */
@Serializable
data class ChatResponseModel(
    val webClientPort: Int = 0,
    val gatewayPort: Int = 0,
    val useSsl: Boolean = true,
    val resourceID: String = "",
    val ticket: String = "",
    val sessionId: String = "",
    val userID: String = "",
    val webClientMemberID: String = "",
    val chatJoinedName: String = "",
    val chatInitiatedBy: String = "",
    val customerID: String = "",
    val relayIP: String? = null,
    val clientIP: String? = null,
    val chatType: String? = null,
    val computerName: String = "",
    val domainName: String = ""
) : APIModelParser {

    /** The fields as one flat JSON object, as the chat and call screens read them. */
    fun toFlatJson(): String = Utilities.json.encodeToString(serializer(), this)

    /**
     * An empty sessionId, which is the default when the key is absent, gives the default
     * failed-validation error even when the ticket and ports are set.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (sessionId.isNotEmpty()) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
