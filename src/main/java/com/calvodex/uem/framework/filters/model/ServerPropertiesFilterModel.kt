/*
 * Parses the server properties response and validates it. Missing parts default to null or to
 * empty lists, and validation passes only when status reads "success" in any letter case.
 */
package com.calvodex.uem.framework.filters.model

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The server's domains, custom groups and remote offices (legacy API desktop/serverproperties),
 * which the computer filters offer.
 */
@Serializable
data class ServerPropertiesFilterModel(
    val message_response: MessageResponse? = null,
    val status: String = ""
) : APIModelParser {

    @Serializable
    data class MessageResponse(val serverProperties: ServerProperties? = null)

    /**
     * "SUCCESS" passes as well. An empty status, as when the field is absent, fails with the
     * default validation error. A success without message_response still passes and leaves
     * serverProperties null.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * Each list defaults to empty when the server leaves it out.
 */
@Serializable
data class ServerProperties(
    val domains: List<String> = emptyList(),
    val custom_groups: List<String> = emptyList(),
    val branch_offices: List<String> = emptyList()
)
