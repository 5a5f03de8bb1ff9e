/*
 * Holds the search text and two filters for a paged app list, and exposes the result as LiveData.
 * Each time searchQuery emits, switchMap builds a new Pager whose AppsPagingSource reads the
 * current query and both filters. This includes refresh and the filter setters writing back
 * searchQuery's own value. A filter is read only when that Pager is built, so it must be set
 * before the query is emitted again.
 */
package com.calvodex.uem.mdmcore.inventory.apps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.mdmcore.inventory.apps.paging.AppsFetchType
import com.calvodex.uem.mdmcore.inventory.apps.paging.AppsPagingSource
import com.calvodex.uem.mdmcore.inventory.apps.paging.AppsSourceType

class AppsListViewModel(
    private val sourceType: AppsSourceType,
    private val sourceIds: List<String>,
    private val fetchType: AppsFetchType = AppsFetchType.ASSOCIATED,
    private val businessStoreId: String? = null
) : ViewModel() {

    companion object {
        private const val TAG = "AppsViewModel"
    }

    // Filter values
    var appTypeFilter: String? = null
        set(value) {
            // Assigning searchQuery its current value still notifies observers, which makes
            // switchMap rebuild the list with the new filter. Without it, the filter would only
            // apply on the next search.
            field = value
            // Trigger refresh by updating search query
            searchQuery.value = searchQuery.value
        }

    var licenseTypeFilter: String? = null
        set(value) {
            field = value
            // Trigger refresh by updating search query
            searchQuery.value = searchQuery.value
        }

    var searchQuery: MutableLiveData<String?> = MutableLiveData(null)

    val apps: LiveData<PagingData<AppItem>> = searchQuery.switchMap { query ->
        getAppsList(query)
    }

    fun setSearchQuery(query: String?) {
        LogMaster.debug(TAG, "setSearchQuery called with: $query")
        searchQuery.value = query
    }

    fun clearSearchQuery() {
        LogMaster.debug(TAG, "clearSearchQuery called")
        searchQuery.value = null
    }

    private fun getAppsList(searchString: String? = null): LiveData<PagingData<AppItem>> {
        LogMaster.debug(
            TAG,
            "getAppsList called with searchString: $searchString, appTypeFilter: $appTypeFilter, licenseTypeFilter: $licenseTypeFilter"
        )
        // cachedIn keeps the loaded pages in viewModelScope, so observers that re-subscribe to the
        // same LiveData do not reload them. Each new query replaces this LiveData with a fresh
        // one.
        return getAppsPagingData(searchString, appTypeFilter, licenseTypeFilter).cachedIn(viewModelScope)
    }

    private fun getAppsPagingData(
        searchString: String?,
        appType: String?,
        licenseType: String?
    ): LiveData<PagingData<AppItem>> {
        // Loads 20 rows per page and fetches the next page once the view is within 5 rows of the
        // loaded end. Placeholders are off, so the list counts only loaded rows.
        return Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                enablePlaceholders = false
            ),
            initialKey = null,
            pagingSourceFactory = {
                AppsPagingSource(
                    sourceType = sourceType,
                    sourceIds = sourceIds,
                    searchQuery = searchString,
                    appTypeFilter = appType,
                    licenseTypeFilter = licenseType,
                    fetchType = fetchType,
                    businessStoreId = businessStoreId
                )
            }
        ).liveData
    }

    /**
     * Re-emits the unchanged query, which makes switchMap build a new Pager and reload from the
     * first page.
     */
    fun refresh() {
        searchQuery.value = searchQuery.value
    }
}
