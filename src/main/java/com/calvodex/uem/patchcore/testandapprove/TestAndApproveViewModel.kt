/*
 * Holds the test and approve groups for their screen. fetchGroups loads them all, once from init
 * and again whenever it is called. groups recomputes the visible rows whenever the full list or
 * searchQuery changes, reusing TestAndApprovePagingSource.toPage for the filtering. loadState and
 * groupCount report how the load went.
 */
package com.calvodex.uem.patchcore.testandapprove

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestAndApproveDCAPIModel
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.coroutines.launch

/**
 * The test and approve groups, narrowed by the search text, with the load's state.
 */
internal class TestAndApproveViewModel(application: Application) : AndroidViewModel(application) {
    val loadState = MutableLiveData<TestAndApproveLoadState>()
    val searchQuery = MutableLiveData<String?>(null)
    /**
     * The number of groups received, which the search does not change.
     */
    val groupCount = MutableLiveData<Int>()
    private val allGroups = MutableLiveData<TestAndApproveDCAPIModel>()

    val groups: LiveData<List<ListItemDetails>> = MediatorLiveData<List<ListItemDetails>>().apply {
        // Does nothing until a response has arrived; a search typed before then is applied once
        // allGroups is set. The empty callback discards the paging source's count.
        val update = {
            allGroups.value?.let { value = TestAndApprovePagingSource(getApplication(), searchQuery.value) {}.toPage(it).first }
        }
        addSource(allGroups) { update() }
        addSource(searchQuery) { update() }
    }

    init {
        fetchGroups()
    }

    fun fetchGroups() {
        loadState.value = TestAndApproveLoadState.Loading
        viewModelScope.launch {
            PMPRepository.getTestAndApproveGroup(apiResponseParser = object : APIResponseParser<TestAndApproveDCAPIModel> {
                override fun onSuccess(response: TestAndApproveDCAPIModel) {
                    groupCount.postValue(response.items.size)
                    // Posted in this order: the count, the state, then the groups.
                    loadState.postValue(TestAndApproveLoadState.Success)
                    allGroups.postValue(response)
                }

                override fun onFailure(errorModel: ErrorModel) {
                    // A failure leaves allGroups, and so groups, as they were.
                    loadState.postValue(TestAndApproveLoadState.Error(errorModel.serverError.actualError))
                }
            })
        }
    }

    fun clearSearchQuery() {
        // Setting null makes groups show every group again.
        searchQuery.value = null
    }
}
