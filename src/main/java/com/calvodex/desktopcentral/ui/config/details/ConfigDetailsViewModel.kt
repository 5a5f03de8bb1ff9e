/*
 * Holds the state for the config details screen: a one-shot details fetch and a paged, searchable
 * exec status list. fetchConfigDetails posts progress true, calls ConfigRepository inside
 * viewModelScope and posts a pair with one side set, then progress false. The exec status list is
 * derived from searchQuery through switchMap. Each new query value, a cleared query, or a new
 * deviceFilter (which re-posts the current query) builds a fresh Pager.
 */
package com.calvodex.desktopcentral.ui.config.details

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.liveData
import com.calvodex.desktopcentral.helper.filter.DeviceFilters
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.config.datamodel.details.ConfigDetailsModel
import com.calvodex.uem.module.config.repository.ConfigRepository
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.coroutines.launch

class ConfigDetailsViewModel(
    private val application: Application, private val ecViewName: String, private val configId: String
) : ViewModel() {
    /**
     * Every assignment reloads the list, even one that sets the same filter again.
     */
    var deviceFilter: DeviceFilters? = null
        set(value) {
            field = value
            refreshParams()
        }

    /**
     * Both are written with postValue, so the repository callbacks may run on any thread.
     */
    val progress = MutableLiveData<Boolean>()
    val configDetails = MutableLiveData<Pair<ConfigDetailsModel?, ErrorModel?>>()

    /**
     * Starts with a null value, so the first observer of execStatusResList gets an unfiltered
     * pager.
     */
    private val searchQuery = MutableLiveData<String?>(null)

    /**
     * Runs only while observed; each new query value swaps in a new pager's LiveData and drops the
     * previous one.
     */
    val execStatusResList: LiveData<PagingData<ListItemDetails>> = searchQuery.switchMap { searchString ->
        getExecStatusResPagingSource(searchString)
    }

    /**
     * The configId parameter shadows the constructor property, and only the argument is sent to
     * the repository.
     */
    fun fetchConfigDetails(configId: String) {
        progress.postValue(true)
        viewModelScope.launch {
            ConfigRepository.fetchConfigDetails(
                configId,
                apiResponseParser = object : APIResponseParser<ConfigDetailsModel> {
                    override fun onSuccess(response: ConfigDetailsModel) {
                        LogMaster.info(
                            "ConfigDetailsViewModel::fetchConfigDetails", "Config Details fetch success"
                        )
                        configDetails.postValue(Pair(response, null))
                        progress.postValue(false)
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        LogMaster.error(
                            "ConfigDetailsViewModel::fetchConfigDetails failure",
                            errorModel.httpError.toString() + ":" + errorModel.serverError.errorCode + " - " + errorModel.serverError.actualError
                        )
                        configDetails.postValue(Pair(null, errorModel))
                        progress.postValue(false)
                    }
                })
        }
    }

    /**
     * Pager calls the factory for every new source, for example on refresh, so searchString is
     * fixed per pager but deviceFilter is read at that call. With pageSize 25 and prefetchDistance
     * 15, the next page loads when 15 loaded items remain past the visible ones, and without
     * placeholders the list holds only loaded items.
     */
    fun getExecStatusResPagingSource(searchString: String? = null): LiveData<PagingData<ListItemDetails>> {
        val pagingSourceFactory: () -> PagingSource<Int, ListItemDetails> = {
            ConfigDetailsExecStatusPagingSource(
                application.applicationContext, ecViewName, configId, searchString, deviceFilter
            ) {
            }
        }

        return Pager(
            config = PagingConfig(
                pageSize = 25, prefetchDistance = 15, enablePlaceholders = false
            ), pagingSourceFactory = pagingSourceFactory
        ).liveData
    }

    /**
     * Uses setValue, so it must be called on the main thread; a null query reloads the list
     * unfiltered.
     */
    fun clearSearchQuery() {
        searchQuery.value = null
    }

    fun setSearchString(searchString: String) {
        searchQuery.value = searchString
    }

    /**
     * LiveData emits even an unchanged value, so re-posting the current query makes switchMap
     * build a new Pager that reads the latest filter.
     */
    fun refreshParams() {
        searchQuery.postValue(searchQuery.value)
    }
}
