/*
 * Holds the configuration screen's search state and turns it into a paged, cached stream of list
 * items, plus a live count of matches. updateSearch and updateFilters each change one field of
 * searchQuery, and every changed value restarts paging. The UI collects configList and observes
 * configCount.
 */
package com.calvodex.desktopcentral.ui.config

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.calvodex.desktopcentral.helper.filter.SearchData
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

@OptIn(ExperimentalCoroutinesApi::class)
class ConfigViewModel(application: Application) : AndroidViewModel(application) {

    var configCount: MutableLiveData<Int> = MutableLiveData()
    val searchQuery = MutableStateFlow(SearchData(null, null))
    /**
     * transformLatest cancels the previous pager's flow when a new query arrives. cachedIn keeps
     * loaded pages in viewModelScope, so a UI that collects again does not reload them. Null
     * filters become an empty list.
     */
    val configList = searchQuery.transformLatest {
        emitAll(getConfigList(it.searchResult, it.filters ?: listOf()))
    }.cachedIn(viewModelScope)

     /**
      * With pageSize 25 and prefetchDistance 15, the next page is requested once the user scrolls
      * within 15 items of the loaded end. The factory builds a fresh paging source on each
      * invalidation, using the same search and filters.
      */
     fun getConfigList(search: SearchResult? = null, filters: List<SearchFilter> = listOf()): Flow<PagingData<ListItemDetails>> {
        return Pager(
            config = PagingConfig(
                pageSize = 25,
                prefetchDistance = 25 - 10,
                enablePlaceholders = false),
            pagingSourceFactory = { ConfigListPagingSource(getApplication<Application>().applicationContext, search, filters) {
                // postValue is used because the count callback may run off the main thread.
                configCount.postValue(it)
            } }
        ).flow
    }

    fun updateSearch(search: SearchResult?) {
        // MutableStateFlow skips a value equal to the current one, so setting the same search
        // again does not restart paging.
        searchQuery.update { oldData -> oldData.copy(searchResult = search) }
    }

    fun updateFilters(filters: List<SearchFilter>?) {
        searchQuery.update { oldData -> oldData.copy(filters = filters) }
    }

}
