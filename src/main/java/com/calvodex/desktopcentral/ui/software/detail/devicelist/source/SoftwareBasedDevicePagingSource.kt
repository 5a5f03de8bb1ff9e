/*
 * Pages through the computers that have one software, reusing SoftwarePagingSource for the query
 * and page handling. The constructor turns the optional search text into a search on the resource
 * name column. It also turns each set device filter into a SearchFilter under its legacy-API query
 * key. fetchPage asks InventoryRepository for the view type's computer type and the software id.
 * It maps each computer to a list row with its live status and its JSON in the extras.
 */
package com.calvodex.desktopcentral.ui.software.detail.devicelist.source

import com.calvodex.desktopcentral.helper.filter.DeviceFilters
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.desktopcentral.ui.software.source.SoftwarePagingSource
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.som.SOMFilterHandler
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.module.inventory.datamodels.inventorycomputers.InventoryComputerLegacyAPIModel
import com.calvodex.uem.module.inventory.helper.InventoryScanStatus
import com.calvodex.uem.module.inventory.helper.InventorySearchParam
import com.calvodex.uem.module.inventory.helper.OSCompatability
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import com.calvodex.uem.somcore.helper.SOMDeviceListHelper
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.serialization.encodeToString

/**
 * The computers that have one software (api/1.4/inventory/computers, keyed by the view type's
 * computer type and the software id), searched by computer name and narrowed by the device filter.
 */
class SoftwareBasedDevicePagingSource(
    private val softwareViewType: SoftwareViewType,
    private val softwareId: String,
    searchQuery: String?,
    filter: DeviceFilters?
) : SoftwarePagingSource(
    searchQuery?.let { SearchResult(InventorySearchParam.RESOURCE_NAME.columnName, it) },
    filter?.let {
        // listOfNotNull drops every unset filter, and a null filter gives an empty list. Each
        // selectedOption leaves its first part empty because SoftwarePagingSource.load reads only
        // the second part, the value sent. The live status goes as its numeric id in text, and the
        // licence filter goes under the literal key "licensefilter".
        listOfNotNull(
            it.domain?.let { v -> SearchFilter(SOMFilterHandler.getFilterKeyForDomain(APIVersion.LEGACY_API), "", selectedOption = "" to v) },
            it.branchOffice?.let { v -> SearchFilter(SOMFilterHandler.getFilterKeyForBranchOffice(APIVersion.LEGACY_API), "", selectedOption = "" to v) },
            it.customGroupData?.let { v -> SearchFilter(SOMFilterHandler.getFilterKeyForCustomGroup(APIVersion.LEGACY_API), "", selectedOption = "" to v) },
            it.liveStatus?.let { v -> SearchFilter(LiveStatus.filterConstantLegacyAPI, "", selectedOption = "" to v.statusID.toString()) },
            it.osCompatibility?.let { v -> SearchFilter(OSCompatability.filterConstantLegacyAPI, "", selectedOption = "" to v.id) },
            it.license?.let { v -> SearchFilter("licensefilter", "", selectedOption = "" to v) },
            it.scanStatus?.let { v -> SearchFilter(InventoryScanStatus.filterConstantLegacyAPI, "", selectedOption = "" to v.id) }
        )
    } ?: emptyList()
) {

    override suspend fun fetchPage(query: Map<String, String>): Pair<Int, List<ListItemDetails>> {
        // fetch suspends until the repository calls back and throws on failure, which load turns
        // into an error result.
        val response = fetch<InventoryComputerLegacyAPIModel> {
            InventoryRepository.getInventoryComputers(softwareViewType.inventoryComputerType, softwareId, query, apiResponseParser = it)
        }.message_response
        return response.total to response.computers.map {
            // The live status is resolved once per computer and drives both the status text and
            // the indicator image.
            val liveStatus = LiveStatus.setLiveStatusByID(it.computer_live_status)
            ListItemDetails(
                primaryText = it.resource_name,
                secondaryText = it.domain_netbios_name,
                icon = R.drawable.nav_computer_unselected,
                listItemDetailId = it.resource_id,
                statusText = liveStatus?.statusStringRes?.let { status -> getLocalString(status) },
                statusIndicator = SOMDeviceListHelper.getBackgroundImg(liveStatus),
                extrasBundle = extras(Utilities.json.encodeToString(it))
            )
        }
    }
}
