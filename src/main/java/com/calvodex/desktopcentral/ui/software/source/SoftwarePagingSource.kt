/*
 * Base for paged inventory lists. It builds the query for each page, delegates the network call to
 * a subclass's fetchPage and decides the next page key. load adds search, filter and paging
 * parameters, then calls fetchPage for the server's total and the page's rows. The companion's
 * fetch turns a repository callback into a suspending call. Its row and extras give every row its
 * JSON under LIST_DATA.
 */
package com.calvodex.desktopcentral.ui.software.source

import androidx.core.os.bundleOf
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.desktopcentral.R
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.inventory.helper.InventorySearchManager
import com.calvodex.uem.module.inventory.helper.InventorySearchParam
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.coroutines.CompletableDeferred

/**
 * One page of a legacy (api/1.4) inventory list: the search column and value, each filter's
 * selected value under its query key, and "page" / "pagelimit". Pages are numbered from 1, and
 * another page follows while fewer rows than the server's total have been read.
 */
abstract class SoftwarePagingSource(
    private val searchResult: SearchResult?,
    private val filters: List<SearchFilter>
) : PagingSource<Int, ListItemDetails>() {

    /** Returns the server's total and the page's rows for the given query. */
    protected abstract suspend fun fetchPage(query: Map<String, String>): Pair<Int, List<ListItemDetails>>

    /**
     * Returning null makes a refresh start again from page 1, not from the position being viewed.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemDetails>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemDetails> {
        val page = params.key ?: 1
        return try {
            val query = HashMap<String, String>()
            // A blank search adds nothing, and a search key that matches no InventorySearchParam
            // column falls back to searching by software name.
            searchResult?.takeIf { it.query.isNotEmpty() }?.let { search ->
                val column = InventorySearchParam.entries.firstOrNull { it.columnName == search.key }
                    ?: InventorySearchParam.SOFTWARE_NAME
                query.putAll(InventorySearchManager.getSearchParams(search.query, column))
            }
            // Filters with no selected value, or an empty one, are skipped rather than sent as
            // empty parameters.
            filters.forEach { filter ->
                filter.selectedOption?.second?.takeIf { it.isNotEmpty() }?.let { query[filter.queryParamKey] = it }
            }
            query["page"] = page.toString()
            query["pagelimit"] = PAGE_LIMIT.toString()
            val (total, rows) = fetchPage(query)
            // Paging goes forward only. With a total of 60 and a limit of 25, page 2 gives 50 < 60
            // so page 3 follows. Page 3 gives 75, which ends the list, and an empty page also ends
            // it.
            LoadResult.Page(rows, null, if (rows.isNotEmpty() && page * PAGE_LIMIT < total) page + 1 else null)
        } catch (e: Exception) {
            // Network failures and server errors raised by fetch both end up here as an error
            // result for the paging library.
            LoadResult.Error(e)
        }
    }

    companion object {
        const val PAGE_LIMIT = 25
        /** The extras key under which each row carries its JSON to the detail screens. */
        const val LIST_DATA = "List_Data"

        fun extras(json: String) = bundleOf(LIST_DATA to json)

        /** A row of a software list: the software icon, and the record's [json] in its extras. */
        fun row(primaryText: String?, secondaryText: String?, id: String, statusText: String?, json: String) = ListItemDetails(
            primaryText = primaryText,
            secondaryText = secondaryText,
            icon = R.drawable.ic_more_software,
            listItemDetailId = id,
            statusText = statusText,
            extrasBundle = extras(json)
        )

        /** Waits for the repository's answer; a failure becomes an exception with the server's message. */
        suspend fun <T : APIModelParser> fetch(call: suspend (APIResponseParser<T>) -> Unit): T {
            // The deferred completes once, with whichever callback comes first, and await suspends
            // until then.
            val result = CompletableDeferred<Result<T>>()
            call(object : APIResponseParser<T> {
                override fun onSuccess(response: T) {
                    result.complete(Result.success(response))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    result.complete(Result.failure(Exception(errorModel.serverError.message)))
                }
            })
            return result.await().getOrThrow()
        }
    }
}
