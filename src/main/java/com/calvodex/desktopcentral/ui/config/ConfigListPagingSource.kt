/*
 * Loads one page of the configuration list per call, numbered from 1. It turns the search and
 * filters into query parameters and bridges ConfigRepository's callback to a suspend result. On
 * the first page it reports the total through count. When that page lacks a usable total, it also
 * sends a separate count request. Pages only move forward: there is no previous key, and a refresh
 * starts again from page 1.
 */
package com.calvodex.desktopcentral.ui.config

import android.content.Context
import androidx.core.os.bundleOf
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.ui.config.ConfigActionHelper.statusTextColor
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.model.ecview.CommonECViewModel
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.module.config.constants.ConfigApiConstants
import com.calvodex.uem.module.config.datamodel.list.ConfigListModel
import com.calvodex.uem.module.config.filter.ConfigSearchManager
import com.calvodex.uem.module.config.repository.ConfigRepository
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.coroutines.CompletableDeferred

/**
 * Pages of the configuration list (ConfigurationsView.ec): the search names the configuration,
 * each chosen filter option is sent under its filter's key, and each row carries its model as
 * JSON under "CONFIG_LIST_DATA" for the details and action screens.
 */
class ConfigListPagingSource(
    private val appContext: Context,
    private val search: SearchResult?,
    private val filters: List<SearchFilter>,
    private val count: (Int) -> Unit
) : PagingSource<Int, ListItemDetails>() {

    /**
     * With no refresh key, a refresh loads page 1 through the null-key default below.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemDetails>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemDetails> {
        return try {
            val pageNumber = params.key ?: 1
            val queryMap = HashMap<String, String>().apply {
                // _PN is the 1-based page number and _PL the page size the pager asked for.
                put("_PN", pageNumber.toString())
                put("_PL", params.loadSize.toString())
                search?.query?.takeIf { it.isNotEmpty() }?.let { putAll(ConfigSearchManager.getSearchParamsForConfig(it)) }
                // Only filters with a chosen option are sent, and when two filters share a key the
                // later value is kept.
                filters.forEach { filter -> filter.selectedOption?.let { put(filter.queryParamKey, it.second) } }
            }

            // await suspends until onSuccess or onFailure completes the deferred, and only the
            // first completion counts.
            val deferred = CompletableDeferred<Pair<CommonECViewModel?, ErrorModel?>>()
            ConfigRepository.getConfigList(queryMap, apiResponseParser = object : APIResponseParser<CommonECViewModel> {
                override fun onSuccess(response: CommonECViewModel) {
                    deferred.complete(Pair(response, null))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    deferred.complete(Pair(null, errorModel))
                }
            })
            val (response, error) = deferred.await()
            // A failed call becomes an error result, with the server's message as the exception
            // text, which may be null.
            if (response == null) return LoadResult.Error(Exception(error?.serverError?.actualError))

            var total = response.navigation.total
            // On page 1, a total of zero or less alongside rows is treated as a missing count, so
            // a count request goes out with the same query. A reply that trims to a whole number
            // replaces total.
            if (total <= 0 && pageNumber == 1 && response.tableModel.tableModelRows.isNotEmpty()) {
                ConfigRepository.getTotalCountForECView(
                    ConfigApiConstants.EmberViews.VIEW_CONFIGURATION, queryMap,
                    apiResponseListener = object : ApiResponseListener {
                        override fun onSuccess(successResponse: SuccessResponse) {
                            total = successResponse.actualMessage.trim().toIntOrNull() ?: total
                        }

                        override fun onFailure(errorModel: ErrorModel) = Unit
                    })
            }
            // count is called only from page 1 and only with a non-negative total.
            if (pageNumber == 1 && total >= 0) count(total)

            val rows = ConfigListModel.parseECViewToModel(response)
            // Paging stops on an empty page or once the rows so far reach total. For example, with
            // 20 per page and a total of 50, page 2 (40 rows) leads to page 3, and page 3 (60)
            // ends.
            val nextKey = if (rows.isNotEmpty() && pageNumber * params.loadSize < total) pageNumber + 1 else null
            LoadResult.Page(
                data = rows.map { model ->
                    ListItemDetails(
                        primaryText = model.collectionName,
                        secondaryText = appContext.getLocalString(model.collectionPlatform.displayValue),
                        icon = R.drawable.ic_config,
                        listItemDetailId = model.collectionId,
                        statusText = appContext.getLocalString(model.collectionStatus.displayValue),
                        statusTextColor = model.collectionStatus.statusTextColor(),
                        extrasBundle = bundleOf("CONFIG_LIST_DATA" to CustomSerializer.encodeToString(model))
                    )
                },
                prevKey = null,
                nextKey = nextKey
            )
        } catch (e: Exception) {
            // Any exception while building the query, waiting or mapping rows becomes an error
            // result instead of escaping.
            LoadResult.Error(e)
        }
    }
}
