/*
 * Maps the legacy scan-status answer onto ScanSystemsDCAPIModel with System items, so DC-model
 * readers accept it. Serializer decodes the items with System's serializer and builds the model
 * through the constructor reference.
 */
package com.calvodex.uem.module.pmp.datamodel.legacyapi.scansystems

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.module.pmp.datamodel.legacyapi.LegacyListSerializer
import com.calvodex.uem.module.pmp.datamodel.dcapi.scansystems.ScanSystemsDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.scansystems.System
import kotlinx.serialization.Serializable

/**
 * The legacy API's answer to the computers with their patch scan status.
 */
@Serializable(with = ScanSystemsLegacyAPIModel.Serializer::class)
class ScanSystemsLegacyAPIModel(val status: String = "", totalRecords: Int = 0, items: List<System> = emptyList()) :
    ScanSystemsDCAPIModel(totalRecords, items) {
    /**
     * The check ignores case: "Success" passes with a null error, and anything else gives the
     * default error.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()

    internal object Serializer : LegacyListSerializer<System, ScanSystemsLegacyAPIModel>(System.serializer(), ::ScanSystemsLegacyAPIModel)
}
