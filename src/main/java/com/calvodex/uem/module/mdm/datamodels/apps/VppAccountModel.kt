/*
 * Maps a JSON payload of app counts and token details onto nullable fields, each null when its key
 * is absent, and implements APIModelParser so the model can be validated after parsing.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Elements of vppTokenDetails are decoded as VppTokenDetail, so that type must also be
 * serializable for this class to compile.
 */
@Serializable
data class VppAccountModel(
    @SerialName("non_vpp_app_count") val nonVppAppCount: Int? = null,
    @SerialName("vpp_token_details") val vppTokenDetails: List<VppTokenDetail>? = null,
    @SerialName("trash_count") val trashCount: Int? = null
) : APIModelParser {

    // Always valid; no field checks are performed.
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
