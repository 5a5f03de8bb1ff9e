/*
 * Deserializes one recent command's status and derives an MDMRecentCommandStatus from the numeric
 * status_code during construction. A missing status_code becomes -1, and that value is still
 * passed to the mapping. The derived value is @Transient, so encoding never writes it. Reassigning
 * it leaves actual_status_code unchanged.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.mdm.actions.MDMRecentCommandStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Response model for the status of a recently issued command.
 */
@Serializable
data class MDMRecentCommandStatusModel(
    val command_id: String = "",
    val command_name: String = "",
    @SerialName("status_code") val actual_status_code: Int = -1,
    @Transient var command_status_enum: MDMRecentCommandStatus = MDMRecentCommandStatus.getRecentCommandStatus(actual_status_code),
    val status_description: String = "",
    val added_time: String = "",
    val name: String = "",
    val remarks: String = ""
) : APIModelParser {
    /**
     * Never rejects a response; absent fields simply keep their empty-string or -1 defaults.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
