/*
 * Holds the applicable and total device counts from an action-validation response, serialized
 * under snake_case keys; both arrive as optional strings that stay null when absent.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ValidateActionResponseModel(

    @SerialName("applicable_devices")
    val applicableDevices: String? = null,
    @SerialName("total_devices")
    val totalDevices: String? = null

) : APIModelParser {
    /**
     * Always reports the model valid with no error, so a response missing both counts still
     * passes.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }

}
