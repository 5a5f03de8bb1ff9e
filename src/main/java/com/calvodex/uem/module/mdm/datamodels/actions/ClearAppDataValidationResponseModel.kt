/*
 * Decodes the validation result nested under the clear_app_data key and implements
 * APIModelParser's validation hook.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClearAppDataValidationResponseModel(
    @SerialName("clear_app_data")
    val clearAppData: ValidateActionResponseModel
) : APIModelParser{
    /**
     * Always returns true with a null ErrorModel, so this check never rejects a decoded instance.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return true to null
    }
}
