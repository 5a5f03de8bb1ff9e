package com.calvodex.uem.module.pmp.datamodel.legacyapi.allpatches

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The legacy API's list of the patches that apply to the managed computers.
 */
@Serializable
data class AllPatchesLegacyAPIModel(val message_response: MessageResponse? = null, val status: String = "") : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

@Serializable
data class AllPatches(val patch_id: String = "", val patch_name: String = "")
