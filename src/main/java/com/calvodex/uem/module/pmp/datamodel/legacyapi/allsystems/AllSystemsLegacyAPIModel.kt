/*
 * Maps the legacy computer list onto AllSystemsModelDCAPIModel, so readers of the DC model accept
 * either answer. Serializer decodes the ResourceData items with their serializer and builds the
 * model through the constructor reference.
 */
package com.calvodex.uem.module.pmp.datamodel.legacyapi.allsystems

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.module.pmp.datamodel.legacyapi.LegacyListSerializer
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.AllSystemsModelDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.ResourceData
import kotlinx.serialization.Serializable

/**
 * The legacy API's answer to the computers with their patch status.
 */
@Serializable(with = AllSystemsLegacyAPIModel.Serializer::class)
class AllSystemsLegacyAPIModel(val status: String = "", totalRecords: Int = 0, items: List<ResourceData> = emptyList()) :
    AllSystemsModelDCAPIModel(totalRecords, items) {
    /**
     * Only a status equal to "success", in any letter case, passes; the empty default fails with
     * ErrorParser's default error.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()

    internal object Serializer : LegacyListSerializer<ResourceData, AllSystemsLegacyAPIModel>(ResourceData.serializer(), ::AllSystemsLegacyAPIModel)
}
