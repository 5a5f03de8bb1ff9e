/*
 * Decodes the legacy list of patch deployment configurations: status decides validity, and
 * message_response carries the viewconfig rows with a total.
 */
package com.calvodex.uem.module.pmp.datamodel.legacyapi.patchConfig

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The legacy API's list of patch deployment configurations.
 */
@Serializable
data class PatchConfigurationsLegacyAPIModel(val message_response: MessageResponse? = null, val status: String = "") : APIModelParser {
    /**
     * Checks status alone, so a successful answer may still have a null message_response.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()

    /**
     * An absent viewconfig key decodes to an empty list, and an absent total decodes to 0.
     */
    @Serializable
    data class MessageResponse(@SerialName("viewconfig") val viewConfig: List<Viewconfig> = emptyList(), val total: Int = 0)
}

/**
 * Every field is kept as text, counts and modified_time included, so target_count and the other
 * counts must be parsed before any arithmetic; missing keys become empty strings.
 */
@Serializable
data class Viewconfig(
    val collection_id: String = "",
    val collection_name: String = "",
    val collection_status: String = "",
    val platform: String = "",
    val modified_time: String = "",
    val created_by: String = "",
    val target_count: String = "",
    val succeeded_count: String = "",
    val failed_count: String = ""
)
