/*
 * Holds the shared paging logic for the deployments lists. load turns the callback-style request
 * into a Result, maps it with toPage and works out the neighbouring page keys. It also reports the
 * total through onCount on every successful load.
 */
package com.calvodex.uem.patchcore.config

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * A paged list of the deployments screen: [request] asks for one page (1-based) and hands the
 * answer to the parser; [toPage] turns the answer into the rows and the total count.
 */
internal abstract class PagedRequest<T : APIModelParser>(private val onCount: (Int) -> Unit) : PagingSource<Int, ListItemDetails>() {

    /**
     * Must deliver the answer to parser before returning; load reads it right after.
     */
    abstract suspend fun request(page: Int, limit: Int, parser: APIResponseParser<T>)

    /**
     * Returns the rows of one page and the server's total count of records.
     */
    abstract fun toPage(response: T): Pair<List<ListItemDetails>, Int>

    /**
     * A missing key means the first page.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemDetails> {
        val page = params.key ?: 1
        // The request hands its answer to the parser before it returns.
        var result: Result<T> = Result.failure(IllegalStateException("No answer"))
        // onFailure wraps the server's actual error text in an Exception, which load returns as
        // LoadResult.Error.
        request(page, params.loadSize, object : APIResponseParser<T> {
            override fun onSuccess(response: T) {
                result = Result.success(response)
            }

            override fun onFailure(errorModel: ErrorModel) {
                result = Result.failure(Exception(errorModel.serverError.actualError))
            }
        })
        return result.fold({ response ->
            val (items, total) = toPage(response)
            // Runs for every page, so the count tracks the latest total.
            onCount(total)
            // Example: page 3 with a load size of 20 and 15 items gives 55 loaded. With a total of
            // 55 there is no next page; with 80 the next page is 4.
            val loaded = (page - 1) * params.loadSize + items.size
            // Page 1 has no previous key. An empty page also ends the list.
            LoadResult.Page(items, if (page == 1) null else page - 1, if (items.isEmpty() || loaded >= total) null else page + 1)
        }, { LoadResult.Error(it) })
    }

    /**
     * A refresh always starts again at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemDetails>): Int? = null
}
