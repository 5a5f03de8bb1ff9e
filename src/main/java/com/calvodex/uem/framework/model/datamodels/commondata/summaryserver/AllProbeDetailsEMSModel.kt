/*
 * Holds the probe detail list that its custom serializer reads from a bare JSON array. Validation
 * always passes, returning true with no error.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.summaryserver

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable(with = AllProbeDetailsEMSModelSerializer::class)
data class AllProbeDetailsEMSModel(
    val probes: List<ProbeDetailInfo> = emptyList()
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
