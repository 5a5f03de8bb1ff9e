/*
 * Carries one template name, decoded with kotlinx.serialization and empty when the field is
 * absent.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class TemplateSummaryModel(
    val templateName: String = ""
) : APIModelParser {
    /**
     * Validation always succeeds, even for an empty name.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }
}
