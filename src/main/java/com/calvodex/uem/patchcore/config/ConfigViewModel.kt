/*
 * Keeps the state behind a paged list of patch deployments and turns it into one stream of pages.
 * The selected subview, the search text and the config filter are each held in a state flow. A
 * change to any of them starts a new pager and drops the old one. The subview picks which paging
 * source fills that pager, and each source reports its total through a callback into that
 * subview's count. Setting the config filter also clears the search.
 */
package com.calvodex.uem.patchcore.config

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.calvodex.uem.module.pmp.datamodel.legacyapi.patchConfig.Viewconfig
import com.calvodex.uem.module.pmp.helper.filters.ConfigViewType
import com.calvodex.uem.patchcore.apd.data.APDTaskPagingSource
import com.calvodex.uem.patchcore.filter.PatchFilters
import com.calvodex.uem.patchcore.testandapprove.TestAndApprovePagingSource
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest

class ConfigViewModel(application: Application) : AndroidViewModel(application) {
    private val appContext = application.applicationContext

    val searchQuery = MutableStateFlow<String?>(null)

    var configCount: MutableLiveData<Int> = MutableLiveData()
    var apdTaskCount: MutableLiveData<Int> = MutableLiveData()
    var testAndApproveCount: MutableLiveData<Int> = MutableLiveData()
    val configData = MutableLiveData<Viewconfig>()
    val refreshAPDList = MutableLiveData(false)
    val selectedDeploymentSubview = MutableStateFlow(DeploymentSubview.MANUAL)
    private val configFilterState =
        MutableStateFlow<PatchFilters?>(getDefaultConfigFilter())
    /**
     * Reading this gives null after an empty filter is set. The pager watches the mirrored state
     * flow, not this field.
     */
    var configFilter: PatchFilters? = getDefaultConfigFilter()
        set(value) {
            // An empty filter is treated as no filter at all
            val normalized = value?.takeIf { !it.isEmpty }
            field = normalized
            configFilterState.value = normalized
            // A new filter therefore always starts with no search text, even when the same filter
            // is set again.
            clearSearchQuery()
        }

    /**
     * combine waits until all three flows have a value, and state flows always have one, so the
     * first pager starts at once. flatMapLatest cancels the old pager whenever any input changes.
     * cachedIn keeps the loaded pages for new collectors within the view model's scope.
     */
    val deploymentsFlow: Flow<PagingData<ListItemDetails>> = combine(
        selectedDeploymentSubview,
        searchQuery,
        configFilterState
    ) { subview, query, filters ->
        Triple(subview, query, filters)
    }.flatMapLatest { (subview, query, filters) ->
        Pager(
            config = PagingConfig(
                pageSize = 25,
                prefetchDistance = 15,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                when (subview) {
                    DeploymentSubview.MANUAL -> {
                        // Only this source receives the filters. postValue lets the count callback
                        // run on any thread.
                        ConfigurationsPagingDataSource(
                            query,
                            filters,
                            { count -> configCount.postValue(count) }
                        )
                    }

                    DeploymentSubview.APD -> {
                        APDTaskPagingSource(
                            query,
                            { count -> apdTaskCount.postValue(count) }
                        )
                    }

                    DeploymentSubview.TEST_AND_APPROVE -> {
                        TestAndApprovePagingSource(
                            appContext,
                            query,
                            { count -> testAndApproveCount.postValue(count) }
                        )
                    }
                }
            }
        ).flow
    }.cachedIn(viewModelScope)

    fun setDeploymentSubview(subView: DeploymentSubview) {
        selectedDeploymentSubview.value = subView
    }

    fun clearSearchQuery() {
        searchQuery.value = null
    }

    /**
     * This goes through the setter, so the search query is cleared as well.
     */
    fun resetConfigFilterToDefault() {
        configFilter = getDefaultConfigFilter()
    }

    /**
     * Every field is null except the created-by view, which is set to all. Each call builds a new
     * instance.
     */
    private fun getDefaultConfigFilter() = PatchFilters(
        null, null, null, null, null, null, null, null,
        null,ConfigViewType.CREATED_BY_ALL,null,null,null
    )
}
