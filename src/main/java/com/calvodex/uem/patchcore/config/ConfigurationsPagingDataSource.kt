/*
 * Loads the manual patch deployments for the paged list through the legacy configuration API.
 * request merges the page, the filters and the search text into one parameter map. toPage maps
 * each configuration to a row that carries the whole configuration as JSON.
 */
package com.calvodex.uem.patchcore.config

import androidx.core.os.bundleOf
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.module.pmp.datamodel.legacyapi.patchConfig.PatchConfigurationsLegacyAPIModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.patchConfig.Viewconfig
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.patchcore.filter.PatchFilters
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * The manual patch deployments, a page at a time, narrowed by the search text and filters.
 */
internal class ConfigurationsPagingDataSource(
    private val query: String?,
    private val filters: PatchFilters?,
    onCount: (Int) -> Unit
) : PagedRequest<PatchConfigurationsLegacyAPIModel>(onCount) {

    /**
     * The page-size key here is lower-case "pagelimit".
     */
    override suspend fun request(page: Int, limit: Int, parser: APIResponseParser<PatchConfigurationsLegacyAPIModel>) {
        val params = mutableMapOf("page" to page.toString(), "pagelimit" to limit.toString())
        // Filter parameters go in first. If a filter and the search both set searchcolumn or
        // searchvalue, the search text below replaces the filter's value.
        filters?.let { params.putAll(it.toQueryParams()) }
        // The search always targets collection_name.
        if (!query.isNullOrEmpty()) params += mapOf("searchcolumn" to "collection_name", "searchvalue" to query)
        PMPRepository.getPatchConfigListLegacyAPI(params, apiResponseParser = parser)
    }

    /**
     * The whole Viewconfig is stored as JSON under PATCH_CONFIG_DATA, so a detail screen can
     * rebuild it without another request.
     */
    override fun toPage(response: PatchConfigurationsLegacyAPIModel): Pair<List<ListItemDetails>, Int> {
        // A missing message_response yields no rows. The total then falls back to the row count: 0
        // here, or for example 7 when seven configs arrive without a total.
        val configs = response.message_response?.viewConfig.orEmpty()
        return configs.map {
            ListItemDetails(
                primaryText = it.collection_name,
                secondaryText = "${it.platform} | ${Utilities.convertStringToTimeStamp(it.modified_time)}",
                listItemDetailId = it.collection_id,
                statusText = it.collection_status,
                extrasBundle = bundleOf("PATCH_CONFIG_DATA" to Utilities.json.encodeToString(Viewconfig.serializer(), it))
            )
        } to (response.message_response?.total ?: configs.size)
    }
}
