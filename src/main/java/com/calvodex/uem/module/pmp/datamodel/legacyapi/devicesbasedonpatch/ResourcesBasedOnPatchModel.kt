/*
 * Decodes the legacy list of computers a patch applies to: status decides validity, and
 * message_response carries each computer's id, name, domain and patch state, plus a total.
 */
package com.calvodex.uem.module.pmp.datamodel.legacyapi.devicesbasedonpatch

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.calvodex.uem.module.pmp.helper.filters.PatchStatus

/**
 * The legacy API's list of the computers a patch applies to.
 */
@Serializable
data class ResourcesBasedOnPatchModel(val message_response: MessageResponse? = null, val status: String = "") : APIModelParser {
    /**
     * Only status is checked, so a successful answer can still carry a null message_response.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()

    /**
     * Both fields have defaults, so an answer without allpatchdetails gives an empty list and a
     * total of 0.
     */
    @Serializable
    data class MessageResponse(@SerialName("allpatchdetails") val allPatchDetails: List<AllPatchDetail> = emptyList(), val total: Int = 0)
}

/**
 * patch_status decodes through PatchStatusSerializer: "201" gives INSTALLED and any other id gives
 * MISSING, as does an absent key through the default.
 */
@Serializable
data class AllPatchDetail(
    @SerialName("resource_id") val resourceId: String = "",
    @SerialName("resource_name") val resourceName: String = "",
    val domain_netbios_name: String = "",
    @SerialName("patch_status") val patchStatus: PatchStatus = PatchStatus.MISSING
)
