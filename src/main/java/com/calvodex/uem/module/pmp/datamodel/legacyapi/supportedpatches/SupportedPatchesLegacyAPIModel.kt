/*
 * Maps the legacy supported-patches answer onto SupportedPatchesDCAPIModel, with ApplicablePatches
 * as the item type. Serializer decodes the list and record count and builds the model through its
 * constructor, keeping status for validateModel.
 */
package com.calvodex.uem.module.pmp.datamodel.legacyapi.supportedpatches

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.module.pmp.datamodel.legacyapi.LegacyListSerializer
import com.calvodex.uem.module.pmp.datamodel.dcapi.supportedpatches.SupportedPatchesDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import kotlinx.serialization.Serializable

/**
 * The legacy API's answer to the patches the server can deploy.
 */
@Serializable(with = SupportedPatchesLegacyAPIModel.Serializer::class)
class SupportedPatchesLegacyAPIModel(val status: String = "", totalRecords: Int = 0, items: List<ApplicablePatches> = emptyList()) :
    SupportedPatchesDCAPIModel(totalRecords, items) {
    /**
     * status must equal "success" ignoring case; the empty default, used when the key is absent,
     * fails validation.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()

    internal object Serializer : LegacyListSerializer<ApplicablePatches, SupportedPatchesLegacyAPIModel>(ApplicablePatches.serializer(), ::SupportedPatchesLegacyAPIModel)
}
