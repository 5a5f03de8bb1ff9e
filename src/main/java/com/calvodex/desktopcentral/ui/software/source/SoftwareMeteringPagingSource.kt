/*
 * Loads pages of software metering rules through InventoryRepository.getSoftwareMetering and turns
 * each rule into a software row.
 */
package com.calvodex.desktopcentral.ui.software.source

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.SoftwareMeteringLegacyAPIModel
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.serialization.encodeToString

/** Software metering rules (api/1.4/inventory/swmeteringsummary); a rule is known by its app definition id. */
class SoftwareMeteringPagingSource(searchResult: SearchResult?, filters: List<SearchFilter>) :
    SoftwarePagingSource(searchResult, filters) {

    override suspend fun fetchPage(query: Map<String, String>): Pair<Int, List<ListItemDetails>> {
        // fetch turns a failed call into an exception, so a failure reaches load as an error page
        // rather than an empty list.
        val response = fetch<SoftwareMeteringLegacyAPIModel> {
            InventoryRepository.getSoftwareMetering(query, apiResponseParser = it)
        }.message_response
        // Rows show the rule and file name, with the discovered count as status text. The rule's
        // app_definition_id is the row id, and the rule's JSON rides in the extras.
        return response.total to response.swmeteringsummary.map {
            row(it.definition_name, it.file_name, it.app_definition_id,
                it.swm_discovered_count, Utilities.json.encodeToString(it))
        }
    }
}
