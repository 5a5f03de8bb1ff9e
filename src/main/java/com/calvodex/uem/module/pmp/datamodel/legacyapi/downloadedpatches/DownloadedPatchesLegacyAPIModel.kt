/*
 * Maps the legacy downloaded-patches answer onto DownloadedPatchesDCAPIModel and reuses
 * ApplicablePatches as the item type. Serializer reads the items and record count and calls the
 * constructor, and validateModel then gates the result on status.
 */
package com.calvodex.uem.module.pmp.datamodel.legacyapi.downloadedpatches

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.module.pmp.datamodel.legacyapi.LegacyListSerializer
import com.calvodex.uem.module.pmp.datamodel.dcapi.downloadedpatches.DownloadedPatchesDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import kotlinx.serialization.Serializable

/**
 * The legacy API's answer to the patches downloaded to the server.
 */
@Serializable(with = DownloadedPatchesLegacyAPIModel.Serializer::class)
class DownloadedPatchesLegacyAPIModel(val status: String = "", totalRecords: Int = 0, items: List<ApplicablePatches> = emptyList()) :
    DownloadedPatchesDCAPIModel(totalRecords, items) {
    /**
     * "SUCCESS" and "success" both pass; any other text, or the empty default, returns the default
     * failed-validation pair.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()

    internal object Serializer : LegacyListSerializer<ApplicablePatches, DownloadedPatchesLegacyAPIModel>(ApplicablePatches.serializer(), ::DownloadedPatchesLegacyAPIModel)
}
