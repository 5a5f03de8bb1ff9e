/*
 * Decodes a page of patches the server can deploy, reusing the ApplicablePatches item.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.supportedpatches

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches

/**
 * A page of the patches the server can deploy.
 */
@Serializable
open class SupportedPatchesDCAPIModel(val totalRecords: Int = 0, val items: List<ApplicablePatches> = emptyList()) : APIModelParser {
    /**
     * Always passes; missing keys give 0 and an empty list.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
