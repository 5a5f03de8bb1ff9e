/*
 * Holds a computer inventory summary decoded with kotlinx.serialization; each of the five sections
 * falls back to an empty default instance when it is missing from the input.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysummary

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class InvComputerSummaryDCAPIModel(
    val assetSummary: AssetSummary = AssetSummary(),
    val diskUsageSummary: DiskUsageSummary = DiskUsageSummary(),
    val generalSummary: GeneralSummary = GeneralSummary(),
    val hardwareSummary: HardwareSummary = HardwareSummary(),
    val osSummary: OsSummary = OsSummary(),
) : APIModelParser {
    /**
     * Returns true with a null ErrorModel for every instance, without inspecting any section.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }

}
