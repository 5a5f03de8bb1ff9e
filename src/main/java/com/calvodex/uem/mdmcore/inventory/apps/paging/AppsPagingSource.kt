/*
 * Loads pages of apps for a set of devices or groups by turning the MDM repository's
 * callback-style requests into suspending calls. load builds offset and limit parameters and picks
 * the device or group helper by sourceType. Each helper then calls the distribution endpoint when
 * fetchType is ALL and the plain endpoint otherwise. The helpers wait on a CompletableDeferred
 * that the repository callback completes, and they turn a failure into a thrown exception that
 * load reports as LoadResult.Error. Keys are item offsets, and paging only moves forward.
 */
package com.calvodex.uem.mdmcore.inventory.apps.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.apps.AppItem
import com.calvodex.uem.mdmcore.inventory.apps.treeAppsToAppItems
import com.calvodex.uem.module.mdm.datamodels.apps.AppsTreeResponseModel
import com.calvodex.uem.module.mdm.repository.MDMRepository

import kotlinx.coroutines.CompletableDeferred

/**
 * PagingSource for fetching apps from MDM APIs that use offset/limit pagination.
 *
 * Supports:
 * - Device apps and group apps
 * - Fetch types: ASSOCIATED, ALL
 * - Search, app type filter, license type filter
 */
class AppsPagingSource(
    private val sourceType: AppsSourceType,
    private val sourceIds: List<String>,
    private val searchQuery: String? = null,
    private val appTypeFilter: String? = null,
    private val licenseTypeFilter: String? = null,
    private val fetchType: AppsFetchType = AppsFetchType.ASSOCIATED,
    private val businessStoreId: String? = null
) : PagingSource<Int, AppItem>() {

    companion object {
        /**
         * Serves as the request limit, the step added to the offset, and the minimum page size
         * that allows another page to load.
         */
        private const val PAGE_SIZE = 20
    }

    override fun getRefreshKey(state: PagingState<Int, AppItem>): Int? {
        // Every refresh restarts from offset 0 whatever the anchor position is, so an invalidated
        // list reloads from the first page.
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AppItem> {
        return try {
            // The initial load has a null key and starts at offset 0. Later keys are the offsets
            // produced by nextOffset below.
            val offset = params.key ?: 0

            val urlParams = HashMap<String, String>().apply {
                put("offset", offset.toString())
                put("limit", PAGE_SIZE.toString())
            }

            LogMaster.debug("AppsPagingSource", "load() called: sourceType=$sourceType, offset=$offset, fetchType=$fetchType, businessStoreId=$businessStoreId, searchQuery=$searchQuery")

            // The repository takes filter lists, so a single filter value becomes a one-element
            // list, while null stays null and no filter is sent.
            val appTypeArr = appTypeFilter?.let { listOf(it) }
            val licenseTypeArr = licenseTypeFilter?.let { listOf(it) }

            val response = when (sourceType) {
                AppsSourceType.DEVICE -> {
                    fetchDeviceApps(urlParams, appTypeArr, licenseTypeArr, searchQuery)
                }
                AppsSourceType.GROUP -> {
                    fetchGroupApps(urlParams, appTypeArr, licenseTypeArr, searchQuery)
                }
            }

            // With ALL, items come from the response's yet-to-apply list. Otherwise they come from
            // the apps list, so the page holds a different list depending on the fetch type.
            val apps = if (fetchType == AppsFetchType.ALL) {
                response.getYetToApplyList().treeAppsToAppItems()
            } else {
                response.getAppsList().treeAppsToAppItems()
            }
            // Another page is requested only when a full page arrived and the server reports more.
            // For example, offset 40 with 20 apps and hasNextPage true gives nextKey 60, while 13
            // apps gives null and ends paging.
            val nextOffset = if (apps.size >= PAGE_SIZE && response.hasNextPage()) offset + PAGE_SIZE else null

            // prevKey is null, so earlier pages are never loaded backward from a later key.
            LoadResult.Page(
                data = apps,
                prevKey = null,
                nextKey = nextOffset
            )
        } catch (e: Exception) {
            // Failures reported through the callbacks reach this point as exceptions thrown by the
            // fetch helpers, so they end up as LoadResult.Error just like network or parsing
            // exceptions.
            LogMaster.error("AppsPagingSource", "load() error: ${e.message}")
            LoadResult.Error(e)
        }
    }

    private suspend fun fetchDeviceApps(
        urlParams: Map<String, String>,
        appTypeArr: List<String>?,
        licenseTypeArr: List<String>?,
        searchQuery: String?
    ): AppsTreeResponseModel {
        // Whichever callback fires first completes this with either the response or the error. A
        // second completion attempt has no effect.
        val deferred = CompletableDeferred<Pair<AppsTreeResponseModel?, ErrorModel?>>()
        
        val apiResponseParser = object : APIResponseParser<AppsTreeResponseModel> {
            override fun onSuccess(response: AppsTreeResponseModel) {
                LogMaster.debug("AppsPagingSource", "fetchDeviceApps onSuccess: appCount=${response.getAppsList().size}")
                deferred.complete(Pair(response, null))
            }

            override fun onFailure(errorModel: ErrorModel) {
                LogMaster.error("AppsPagingSource", "fetchDeviceApps onFailure: ${errorModel.serverError?.actualError}")
                deferred.complete(Pair(null, errorModel))
            }
        }

        // Choose API based on fetchType
        LogMaster.debug("AppsPagingSource", "fetchDeviceApps: fetchType=$fetchType, businessStoreId=$businessStoreId")
        if (fetchType == AppsFetchType.ALL) {
            // The distribution endpoint also receives businessStoreId, which the plain device
            // endpoint does not take.
            MDMRepository.getDeviceAppsForDistribution(
                deviceIds = sourceIds,
                params = urlParams,
                appTypeFilter = appTypeArr,
                licenseTypeFilter = licenseTypeArr,
                searchQuery = searchQuery,
                businessStoreId = businessStoreId,
                apiResponseParser = apiResponseParser
            )
        } else {
            MDMRepository.getDeviceApps(
                deviceIds = sourceIds,
                params = urlParams,
                appTypeFilter = appTypeArr,
                licenseTypeFilter = licenseTypeArr,
                searchQuery = searchQuery,
                apiResponseParser = apiResponseParser
            )
        }

        // Suspends until the repository invokes one of the parser callbacks.
        val result = deferred.await()
        if (result.second != null) {
            // The exception message is the server's actualError text, which may be null when the
            // error model carries no server error.
            throw Exception(result.second?.serverError?.actualError)
        }
        // Falls back to an empty model, which produces an empty page with no next key.
        return result.first ?: AppsTreeResponseModel()
    }

    /**
     * Mirrors fetchDeviceApps, passing sourceIds as group ids to the group endpoints.
     */
    private suspend fun fetchGroupApps(
        urlParams: Map<String, String>,
        appTypeArr: List<String>?,
        licenseTypeArr: List<String>?,
        searchQuery: String?
    ): AppsTreeResponseModel {
        val deferred = CompletableDeferred<Pair<AppsTreeResponseModel?, ErrorModel?>>()
        
        val apiResponseParser = object : APIResponseParser<AppsTreeResponseModel> {
            override fun onSuccess(response: AppsTreeResponseModel) {
                LogMaster.debug("AppsPagingSource", "fetchGroupApps onSuccess: appCount=${response.getAppsList().size}")
                deferred.complete(Pair(response, null))
            }

            override fun onFailure(errorModel: ErrorModel) {
                LogMaster.error("AppsPagingSource", "fetchGroupApps onFailure: ${errorModel.serverError?.actualError}")
                deferred.complete(Pair(null, errorModel))
            }
        }

        // Choose API based on fetchType
        LogMaster.debug("AppsPagingSource", "fetchGroupApps: fetchType=$fetchType, businessStoreId=$businessStoreId, groupIds=$sourceIds, urlParams=$urlParams")
        // As with devices, only the ALL path passes businessStoreId.
        if (fetchType == AppsFetchType.ALL) {
            LogMaster.debug("AppsPagingSource", "Calling getGroupAppsForDistribution with businessStoreId=$businessStoreId, groupIds=$sourceIds")
            MDMRepository.getGroupAppsForDistribution(
                groupIds = sourceIds,
                params = urlParams,
                appTypeFilter = appTypeArr,
                licenseTypeFilter = licenseTypeArr,
                searchQuery = searchQuery,
                businessStoreId = businessStoreId,
                apiResponseParser = apiResponseParser
            )
        } else {
            MDMRepository.getGroupApps(
                groupIds = sourceIds,
                params = urlParams,
                appTypeFilter = appTypeArr,
                licenseTypeFilter = licenseTypeArr,
                searchQuery = searchQuery,
                apiResponseParser = apiResponseParser
            )
        }

        // Suspends until the repository invokes one of the parser callbacks.
        val result = deferred.await()
        if (result.second != null) {
            throw Exception(result.second?.serverError?.actualError)
        }
        return result.first ?: AppsTreeResponseModel()
    }
}
