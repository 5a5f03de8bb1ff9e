/*
 * Decodes the legacy history answer, whose sessions sit under message_response.history next to a
 * total count. Validation passes only when status is success, in any letter case.
 */
package com.calvodex.uem.module.rap.datamodels.history

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The legacy answer listing the remote control sessions.
 */
@Serializable
data class RemoteControlHistoryModel(
    val status: String = "",
    @SerialName("message_response") val history: HistoryList? = null
) : APIModelParser {

    @Serializable
    data class HistoryList(val history: List<RCHistoryModel>? = null, val total: Int = 0)

    /**
     * Any other status fails with the shared failed-validation error, including the empty default
     * when the field is missing.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
