/*
 * Serves a paged list of the devices linked to one software item, and reloads that list whenever
 * the search text or filter changes. Both update methods write a new pair into one state flow.
 * flatMapLatest then cancels the previous Pager and builds a new one. That Pager's factory turns
 * the current query and filter into a paging source. cachedIn keeps the loaded pages in
 * viewModelScope, so a collector that returns after a configuration change gets the same pages.
 */
package com.calvodex.desktopcentral.ui.software.detail.devicelist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn

import com.calvodex.desktopcentral.helper.filter.DeviceFilters
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.desktopcentral.ui.software.detail.devicelist.source.SoftwareBasedDevicePagingSource
import com.calvodex.uem.uisdk.components.search.utils.InBuiltSearchResult
import com.calvodex.uem.uisdk.dto.ListItemDetails

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest

class SoftwareBasedDevicesViewModel(private val softwareViewType: SoftwareViewType, private val softwareId:String) : ViewModel() {

    /**
     * A staged filter. It reaches the list only when the no-argument updateParams runs, so
     * assigning it alone leaves the list unchanged.
     */
    var deviceFilter: DeviceFilters? = null

    // The counter forces a new emission even when the search config is unchanged
    private val _params = MutableStateFlow(Pair(0, InBuiltSearchResult<DeviceFilters>(filter = DeviceFilters())))

    @OptIn(ExperimentalCoroutinesApi::class)
    val devices: Flow<PagingData<ListItemDetails>> = _params.flatMapLatest { param ->
        val (_, searchConfig) = param
        // Each emitted pair builds its own Pager with pages of 20. The counter is dropped here,
        // and only the search config reaches the source.
        Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { getDeviceList(searchConfig) }
        ).flow
    }.cachedIn(viewModelScope)

    /**
     * Keeps the current filter and replaces only the query. The counter moves from, say, 3 to 4,
     * so typing the same query again still reloads.
     */
    fun updateParams(query: String) {
        val currentParams = _params.value
        val newParams = Pair(currentParams.first + 1, currentParams.second.copy(searchQuery = query))
        _params.value = newParams
    }

    /**
     * Keeps the current query and swaps in deviceFilter. If deviceFilter is null, nothing is
     * emitted and the list stays as it is.
     */
    fun updateParams() {
        deviceFilter?.let {
            val currentParams = _params.value
            val newParams = Pair(currentParams.first + 1, currentParams.second.copy(filter = it))
            _params.value = newParams
        }
    }

    /**
     * The pager calls this each time it needs a new source, including after invalidation. Every
     * source is built from the config of the pair that created that Pager.
     */
    fun getDeviceList(searchConfig: InBuiltSearchResult<DeviceFilters>): PagingSource<Int, ListItemDetails> {
        return SoftwareBasedDevicePagingSource(softwareViewType, softwareId, searchConfig.searchQuery, searchConfig.filter)
    }
}
