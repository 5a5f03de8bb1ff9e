package com.calvodex.uem.module.pmp.datamodel.legacyapi.devicesbasedonpatch

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable
import com.calvodex.uem.module.pmp.helper.filters.PatchStatus

/**
 * The legacy API's list of the computers a patch applies to.
 */
@Serializable
data class ResourcesBasedOnPatchModel(val status: String = "") : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

@Serializable
data class AllPatchDetail(val domain_netbios_name: String = "", val patchStatus: PatchStatus = PatchStatus.MISSING)
