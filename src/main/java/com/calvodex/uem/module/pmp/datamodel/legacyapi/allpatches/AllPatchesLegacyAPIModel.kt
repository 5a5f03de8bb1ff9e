/*
 * Maps the legacy API's applicable-patch list onto ApplicablePatchesDCAPIModel, so code that reads
 * that type can take either API's answer. Serializer decodes the ApplicablePatches items and
 * builds the model through the three-argument constructor reference, keeping status for
 * validateModel.
 */
package com.calvodex.uem.module.pmp.datamodel.legacyapi.allpatches

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatchesDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.LegacyListSerializer
import kotlinx.serialization.Serializable

/**
 * The legacy API's list of the patches that apply to the managed computers.
 */
@Serializable(with = AllPatchesLegacyAPIModel.Serializer::class)
class AllPatchesLegacyAPIModel(val status: String = "", totalRecords: Int = 0, items: List<ApplicablePatches> = emptyList()) :
    ApplicablePatchesDCAPIModel(totalRecords, items) {
    /**
     * Compares status ignoring case: "Success" passes with a null error, while an absent status
     * stays empty and returns the default failed-validation pair.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()

    internal object Serializer : LegacyListSerializer<ApplicablePatches, AllPatchesLegacyAPIModel>(ApplicablePatches.serializer(), ::AllPatchesLegacyAPIModel)
}

/**
 * A patch id and name under their snake_case JSON keys; a missing key decodes to an empty string.
 */
@Serializable
data class AllPatches(val patch_id: String = "", val patch_name: String = "")
