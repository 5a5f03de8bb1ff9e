/*
 * Loads the app picklist for the Clear App Data dialog one page at a time through the Paging
 * library. load turns the paging key into an item offset and sends the work to the device or group
 * loader according to sourceType. Each loader builds an offset and limit query, waits on the
 * callback-based repository call, maps the returned apps to AppSelectionModel and derives the next
 * offset from the reported total record count.
 */
package com.calvodex.uem.mdmcore.inventory.actions.clearappdata.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.actions.clearappdata.AppSelectionModel
import com.calvodex.uem.module.mdm.datamodels.actions.AppPicklistResponseModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.CompletableDeferred

/**
 * PagingSource that loads apps for the Clear App Data dialog from the backend.
 */
class ClearAppDataAppsPagingSource(
    private val sourceType: ClearAppDataSourceType,
    private val sourceId: String, // deviceId or groupId
    private val platform: String,
    private val searchQuery: String? = null
) : PagingSource<Int, AppSelectionModel>() {

    companion object {
        /**
         * Sent as the request limit and also used as the step between offsets, so keys are item
         * offsets and not page numbers.
         */
        private const val PAGE_SIZE = 20
    }

    override fun getRefreshKey(state: PagingState<Int, AppSelectionModel>): Int? {
        // Every refresh restarts from offset 0 instead of near the current scroll position.
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AppSelectionModel> {
        return try {
            // The first load has no key, so it starts at offset 0.
            val offset = params.key ?: 0

            when (sourceType) {
                ClearAppDataSourceType.DEVICE -> loadDeviceApps(offset)
                ClearAppDataSourceType.GROUP -> loadGroupApps(offset)
            }
        } catch (e: Exception) {
            // Any thrown exception becomes an error result that the Paging library reports to the
            // UI.
            LoadResult.Error(e)
        }
    }

    private suspend fun loadDeviceApps(offset: Int): LoadResult<Int, AppSelectionModel> {
        val queryMap = hashMapOf<String, String>(
            "offset" to offset.toString(),
            "limit" to PAGE_SIZE.toString()
        )
        // The search parameter is added only when the query has visible characters.
        if (!searchQuery.isNullOrBlank()) queryMap["search"] = searchQuery

        // Turns the repository callback into a suspend call: whichever callback fires first
        // completes the deferred, and await suspends until then.
        val deferred = CompletableDeferred<Pair<AppPicklistResponseModel?, ErrorModel?>>()
        val responseCallback = object : APIResponseParser<AppPicklistResponseModel> {
            override fun onSuccess(response: AppPicklistResponseModel) {
                deferred.complete(Pair(response, null))
            }

            override fun onFailure(errorModel: ErrorModel) {
                deferred.complete(Pair(null, errorModel))
            }
        }
        MDMRepository.getClearAppDataPickList(platform, queryMap, responseCallback)
        val (response, error) = deferred.await()

        if (error != null) {
            // The message is null when the error carries no server error.
            return LoadResult.Error(Exception(error.serverError?.actualError))
        }

        // A missing apps list produces an empty page.
        val apps = response?.apps?.map { app ->
            AppSelectionModel(
                appId = app.appId,
                appName = app.appName,
                identifier = app.identifier,
                platformType = app.platform
            )
        } ?: emptyList()

        // A missing or non-numeric total becomes 0, which makes this the last page.
        val totalCount = response?.metadata?.totalRecordCount?.toIntOrNull() ?: 0
        // With a total of 45, offset 20 gives a next key of 40, and offset 40 gives null because
        // 60 is not below 45.
        val nextKey = if (offset + PAGE_SIZE < totalCount) offset + PAGE_SIZE else null

        return LoadResult.Page(
            data = apps,
            prevKey = null,
            nextKey = nextKey
        )
    }

    /**
     * Uses the same query building, callback bridging, mapping and next-key rules as the device
     * loader.
     */
    private suspend fun loadGroupApps(offset: Int): LoadResult<Int, AppSelectionModel> {
        val queryMap = hashMapOf<String, String>(
            "offset" to offset.toString(),
            "limit" to PAGE_SIZE.toString()
        )
        if (!searchQuery.isNullOrBlank()) queryMap["search"] = searchQuery

        val deferred = CompletableDeferred<Pair<AppPicklistResponseModel?, ErrorModel?>>()
        val responseCallback = object : APIResponseParser<AppPicklistResponseModel> {
            override fun onSuccess(response: AppPicklistResponseModel) {
                deferred.complete(Pair(response, null))
            }

            override fun onFailure(errorModel: ErrorModel) {
                deferred.complete(Pair(null, errorModel))
            }
        }
        MDMRepository.getClearAppDataPickList(platform, queryMap, responseCallback)
        val (response, error) = deferred.await()

        if (error != null) {
            return LoadResult.Error(Exception(error.serverError?.actualError))
        }

        val apps = response?.apps?.map { app ->
            AppSelectionModel(
                appId = app.appId,
                appName = app.appName,
                identifier = app.identifier,
                platformType = app.platform
            )
        } ?: emptyList()

        val totalCount = response?.metadata?.totalRecordCount?.toIntOrNull() ?: 0
        val nextKey = if (offset + PAGE_SIZE < totalCount) offset + PAGE_SIZE else null

        return LoadResult.Page(
            data = apps,
            prevKey = null,
            nextKey = nextKey
        )
    }
}
