package com.calvodex.uem.module.pmp.datamodel.dcapi.scansystems

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * A page of the computers with their patch scan status.
 */
@Serializable
open class ScanSystemsDCAPIModel(val totalRecords: Int = 0, val items: List<System> = emptyList()) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

@Serializable
data class System(val resourceId: String = "", val resourceName: String = "")
