/*
 * Loads pages of managed software through InventoryRepository.getInvManageLicenses and turns each
 * record into a software row. The row shows the name and manufacturer and uses software_id as its
 * id. When a compliance status is present, it is shown localised with the held context.
 */
package com.calvodex.desktopcentral.ui.software.source

import android.content.Context
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license.LicenseSoftwareLegacyAPIModel
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.serialization.encodeToString

/** Managed (licensed) software with its compliance status (api/1.4/inventory/licensesoftware). */
class LicensedSoftwarePagingSource(
    private val context: Context,
    searchResult: SearchResult?,
    filters: List<SearchFilter>
) : SoftwarePagingSource(searchResult, filters) {

    override suspend fun fetchPage(query: Map<String, String>): Pair<Int, List<ListItemDetails>> {
        val response = fetch<LicenseSoftwareLegacyAPIModel> {
            InventoryRepository.getInvManageLicenses(query, apiResponseParser = it)
        }.message_response
        // Each record is also encoded whole as JSON for the detail screens, where the licence tab
        // reads its software_id.
        return response.total to response.licensesoftware.map {
            row(it.software_name, it.manufacturer_name, it.software_id,
                it.sw_compliance_status?.let { status -> context.getLocalString(status.status) }, Utilities.json.encodeToString(it))
        }
    }
}
