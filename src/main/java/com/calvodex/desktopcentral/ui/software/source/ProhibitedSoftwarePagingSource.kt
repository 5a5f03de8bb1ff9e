/*
 * Loads pages of prohibited software through InventoryRepository.getInvProhibitedSoftware and
 * turns each record into a software row.
 */
package com.calvodex.desktopcentral.ui.software.source

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.ProhibitedSoftwareLegacyAPIModel
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.serialization.encodeToString

/** Prohibited software (api/1.4/inventory/prohibitedsw). */
class ProhibitedSoftwarePagingSource(searchResult: SearchResult?, filters: List<SearchFilter>) :
    SoftwarePagingSource(searchResult, filters) {

    override suspend fun fetchPage(query: Map<String, String>): Pair<Int, List<ListItemDetails>> {
        // The total from this response is what SoftwarePagingSource compares against to decide
        // whether another page follows.
        val response = fetch<ProhibitedSoftwareLegacyAPIModel> {
            InventoryRepository.getInvProhibitedSoftware(query, apiResponseParser = it)
        }.message_response
        // Rows show the name, version and installed format as status text and are identified by
        // software_id. Each carries its whole record as JSON for the detail screen.
        return response.total to response.prohibitedsw.map {
            row(it.software_name, it.software_version, it.software_id,
                it.installed_format, Utilities.json.encodeToString(it))
        }
    }
}
