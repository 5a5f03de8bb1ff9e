/*
 * Backs the devices list screen with a paged stream of devices and the options for its filters.
 * The selected list type and the search data are combined, and each change builds a fresh Pager
 * whose source comes from the type's content provider. Each source reports a total that is pushed
 * into devicesCount. Filter options are fetched through repository callbacks inside viewModelScope
 * and handed back as Result values. Server properties are cached after the first successful fetch,
 * but the operating system options are not.
 */
package com.calvodex.desktopcentral.ui.devices.devices

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import com.calvodex.desktopcentral.helper.filter.SearchData
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.filters.FilterRepository
import com.calvodex.uem.framework.filters.model.ServerProperties
import com.calvodex.uem.framework.filters.model.ServerPropertiesFilterModel
import com.calvodex.uem.framework.filters.som.SOMFilterHandler
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.module.inventory.datamodels.inventoryfilterparams.InventoryFilterParamsLegacyAPIModel
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import com.calvodex.uem.toolscore.sysmngr.SysMgrUtil
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DevicesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds both the search result and the filters, so a change to either one rebuilds the pager.
     */
    val searchQuery = MutableStateFlow(SearchData(null, null))
    /**
     * Stays null until a paging source reports its total through the callback in
     * getCommonPagerSourceFlow.
     */
    var devicesCount: MutableStateFlow<Int?> = MutableStateFlow(null)

    var selectedStateView: MutableStateFlow<DevicesListType> =
        MutableStateFlow(DevicesListType.ALL_COMPUTERS)
    /**
     * Set from the first successful server properties response and not cleared anywhere in this
     * class, so later domain, custom group and branch office lookups reuse it.
     */
    private var filterCache: ServerProperties? = null

    /**
     * flatMapLatest cancels the previous Pager whenever the view type or the query changes.
     * cachedIn keeps the loaded pages in viewModelScope so that a new collector does not reload
     * them. With a page size of 25 and a prefetch distance of 15, the next page is requested once
     * the user scrolls within 15 items of the loaded end.
     */
    private val devicesFlow: Flow<PagingData<ListItemDetails>> = selectedStateView
        .combine(searchQuery) { selectedStateView, searchQuery -> selectedStateView to searchQuery }
        .flatMapLatest { (selectedStateView, searchData) ->
            Pager(
                config = PagingConfig(
                    pageSize = 25,
                    prefetchDistance = 15,
                    enablePlaceholders = false
                ),
                pagingSourceFactory = {
                    // Reads the latest query each time a paging source is created
                    getCommonPagerSourceFlow(
                        selectedStateView,
                        searchQuery.value.searchResult,
                        searchQuery.value.filters.orEmpty()
                    )
                }
            ).flow
        }
        .cachedIn(viewModelScope)

    val selectedViewValue: DevicesListType
        get() = selectedStateView.value

    fun updateSearch(search: SearchResult?) {
        // copy keeps the current filters, so a new search does not reset them.
        searchQuery.update { it.copy(searchResult = search) }
    }

    fun updateFilters(filters: List<SearchFilter>?) {
        // copy keeps the current search result, so only the filter list changes.
        searchQuery.update { it.copy(filters = filters) }
    }

    fun getDevicesFlow(): Flow<PagingData<ListItemDetails>> {
        return devicesFlow
    }

    fun getCommonPagerSourceFlow(
        source: DevicesListType,
        search: SearchResult?,
        filters: List<SearchFilter>
    ): PagingSource<Int, ListItemDetails> {
        // The count callback writes devicesCount directly, so the shown total comes from whichever
        // source last reported.
        return source.listContentProvider.getPagingDataSource(
            getApplication<Application>().applicationContext,
            search,
            filters) { count ->
            devicesCount.value = count
        }
    }

    /**
     * The outcome is only logged, and no state in this view model changes on success or failure.
     */
    fun getSystemManagerSettings(hardReload: Boolean = false) {
        SysMgrUtil.checkAndSyncSysManagerSettings(
            getApplication<Application>().applicationContext,
            viewModelScope,
            object : ApiResponseListener {
                override fun onFailure(errorModel: ErrorModel) {
                    LogMaster.error(
                        "EndpointsViewModel",
                        "sys Manager Pre-requisite Sync failure"
                    )
                }

                override fun onSuccess(successResponse: SuccessResponse) {
                    LogMaster.info("EndpointsViewModel", "Sys Manager Pre-requisite Sync Success")
                }
            },
            hardReload
        )
    }

    /**
     * Answers with display and value pairs that use the same string twice. A key matching none of
     * the three mappers yields an empty list even after a fetch.
     */
    fun getFilter(key: String, onResult: (Result<List<Pair<String, String>>>) -> Unit) {
        // The operating system key skips the cache and the mapper and always goes to the inventory
        // API.
        if (key == "osfilter")
            return getFilterForOperatingSystem(onResult)

        val listMapper: (ServerProperties) -> List<Pair<String,String>> = {
            when {
                key == SOMFilterHandler.getFilterKeyForDomain(APIVersion.LEGACY_API)-> {
                    it.domains.map { domain -> domain to domain }
                }
                key == SOMFilterHandler.getFilterKeyForCustomGroup(APIVersion.LEGACY_API)-> {
                    it.custom_groups.map { group -> group to group }
                }
                key == SOMFilterHandler.getFilterKeyForBranchOffice(APIVersion.LEGACY_API) -> {
                    it.branch_offices.map { branchOffice -> branchOffice to branchOffice }
                }
                else -> emptyList()
            }
        }

        // On a cache hit, onResult runs synchronously before getFilter returns. On a miss, it runs
        // later from the coroutine.
        if(filterCache != null){
            onResult(Result.success(listMapper(filterCache!!)))
            return
        }

        getFilterFromApi {
            // If the response carried no properties, the cache is set back to null and an empty
            // list is returned, so the next call fetches again.
            it.onSuccess { properties ->
                filterCache = properties
                filterCache?.let {
                    onResult(Result.success(listMapper(it)))
                } ?: onResult(Result.success(emptyList()))
            }
            // A failure leaves filterCache untouched and passes the exception on as is.
            it.exceptionOrNull()?.let {
                onResult(Result.failure(it))
            }
        }
    }

    /**
     * The result is never cached, so every call makes a fresh repository request.
     */
    private fun getFilterForOperatingSystem(onResult: (Result<List<Pair<String, String>>>) -> Unit) {
        viewModelScope.launch {
            InventoryRepository.getInvFilterParamsLegacyApi(apiResponseParser = object :
                APIResponseParser<InventoryFilterParamsLegacyAPIModel> {
                override fun onSuccess(response: InventoryFilterParamsLegacyAPIModel) {
                    val os = response.message_response.filterparams.os_filter_params.params
                    // Each operating system name becomes both the label and the value of its
                    // option.
                    onResult(Result.success(os.map { it to it}))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    onResult(Result.failure(Exception(errorModel.serverError.message)))
                }

            })
        }
    }

    private fun getFilterFromApi(onResult: (Result<ServerProperties?>) -> Unit) {
        viewModelScope.launch {
            FilterRepository.getServerProperties(apiResponseParser = object :
                APIResponseParser<ServerPropertiesFilterModel> {

                override fun onSuccess(response: ServerPropertiesFilterModel) {
                    // This is null when message_response is absent, which getFilter treats as an
                    // empty result.
                    onResult(Result.success(response.message_response?.serverProperties))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    // Only the server's error message survives, wrapped in a plain Exception for
                    // the Result.
                    onResult(Result.failure(Exception(errorModel.serverError.message)))
                }
            })
        }
    }
}
