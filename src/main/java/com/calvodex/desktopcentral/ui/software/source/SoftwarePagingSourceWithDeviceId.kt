/*
 * Loads one page of the software installed on a single computer. The page's query goes to the
 * inventory repository together with deviceId, and each returned entry becomes a list row through
 * the shared software paging base.
 */
package com.calvodex.desktopcentral.ui.software.source

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.module.inventory.datamodels.computersoftware.ComputerSoftwareLegacyAPIModel
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.serialization.encodeToString

/** The software installed on one computer (api/1.4/inventory/installedsoftware with its resource id). */
class SoftwarePagingSourceWithDeviceId(
    private val deviceId: String,
    searchResult: SearchResult?,
    filters: List<SearchFilter>
) : SoftwarePagingSource(searchResult, filters) {

    override suspend fun fetchPage(query: Map<String, String>): Pair<Int, List<ListItemDetails>> {
        val response = fetch<ComputerSoftwareLegacyAPIModel> {
            // deviceId picks the computer and query is passed on unchanged; it, the lambda's
            // argument from fetch, goes in as the response parser.
            InventoryRepository.getComputerSoftwareLegacyApi(deviceId, query, apiResponseParser = it)
        }.message_response
        // Pairs the response's total with this page's rows. A row's type text stays null when
        // sw_type_enum is absent, and otherwise is the localised string of its status.
        return response.total to response.installedsoftware.map {
            row(it.software_name, it.software_version, it.software_id,
                it.sw_type_enum?.let { type -> getLocalString(type.status) }, Utilities.json.encodeToString(it))
        }
    }
}
