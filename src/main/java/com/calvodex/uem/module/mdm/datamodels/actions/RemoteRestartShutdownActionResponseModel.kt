/*
 * Holds an optional message from a response and treats every such response as valid.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class RemoteRestartShutdownActionResponseModel(
    val message: String? = null,

    ) : APIModelParser {
    /**
     * No field is checked, so validation never fails.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
