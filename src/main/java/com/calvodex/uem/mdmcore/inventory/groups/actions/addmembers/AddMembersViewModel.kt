/*
 * Backs a screen that lists candidate members for one group and adds the chosen ones to it. The
 * list is a paged LiveData that switchMap rebuilds each time searchQuery is set, and each rebuild
 * reads the current mdmFilter. Setting the filter clears the query, which forces that rebuild. The
 * paging source reports a count through a callback that lands in itemCount. Adding members posts
 * its outcome to memberAddResponse.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.addmembers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.module.mdm.actions.AddMembersToGroupRequestModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.dto.ListItemModel
import kotlinx.coroutines.launch

/**
 * ViewModel class to fetch and get list for Add Members screen
 * @see AddMembersPagingDataSource
 * @property listItems LiveData
 * @property searchQuery MutableLiveData<String?>
 * @property itemCount MutableLiveData<Int>
 * @property groupId String
 * @property memberAddResponse MutableLiveData<Pair<ErrorModel?, Boolean>?>
 * @property mdmFilter MDMFilters?
 */
class AddMembersViewModel(private val groupId: String): ViewModel() {

    val listItems: LiveData<PagingData<ListItemModel>>
    var searchQuery: MutableLiveData<String?> = MutableLiveData(null)
    val itemCount = MutableLiveData<Int>()
    val memberAddResponse = MutableLiveData<Pair<ErrorModel?, Boolean>?>(null)

    /**
     * A filter whose isEmpty() is true is stored as null, so the paging source gets no filter at
     * all. Clearing the query afterwards makes switchMap build a new Pager that picks up the new
     * value. Without that step, the old filter would stay in use until the next search.
     * clearSearchQuery uses setValue, so this setter must run on the main thread.
     */
    var mdmFilter: MDMFilters? = null
        set(value) {
            field = if (value?.isEmpty() == true){
                null
            }else{
                value
            }
            clearSearchQuery()
        }

    init {
        // Each new query value, even a repeated null, yields a new Pager, so the previous list and
        // its loaded pages are dropped.
        listItems = searchQuery.switchMap { fullText->
            getMembersForGroup(fullText)
        }
    }

    /**
     * Clear search query
     */
    fun clearSearchQuery(){
        searchQuery.value = null
    }

    /**
     * Get list from paging data
     * @param searchString String?
     * @return LiveData<PagingData<ListItemModel>>
     */
    private fun getMembersForGroup(searchString: String?): LiveData<PagingData<ListItemModel>> {
        // postValue lets the count callback run off the main thread, and cachedIn keeps loaded
        // pages for the life of the ViewModel.
        return getPagingData(itemCount = {
            itemCount.postValue(it)
        }, searchString, mdmFilter)
            .cachedIn(viewModelScope)
    }

    /**
     * Fetch paged list data
     * @param itemCount Function1<Int, Unit>
     * @param searchString String?
     * @param filters MDMFilters?
     * @return LiveData<PagingData<ListItemModel>>
     */
    private fun getPagingData(itemCount: (Int) -> Unit, searchString: String?, filters: MDMFilters?): LiveData<PagingData<ListItemModel>> {
        return Pager(
            config = PagingConfig(pageSize = 25, prefetchDistance = 15),
            pagingSourceFactory = {
                AddMembersPagingDataSource(
                    count = itemCount, groupId = groupId, searchString = searchString, filters = filters)
            }).liveData
    }

    /**
     * Add members to group
     * @param memberIds Set<String>
     */
    fun addMembersToGroup(memberIds: Set<String>) {
        viewModelScope.launch {
            val requestModel = AddMembersToGroupRequestModel(memberIds = memberIds.toList(), groupIds = listOf(groupId))
            // The outcome is posted as (error, false) on failure or (null, true) on success.
            // postValue is used because the callback thread is not fixed here.
            val response = object : ApiResponseListener {
                override fun onFailure(errorModel: ErrorModel) {
                    memberAddResponse.postValue(Pair(errorModel, false))
                }
                override fun onSuccess(successResponse: SuccessResponse) {
                    memberAddResponse.postValue(Pair(null, true))
                }
            }
            MDMRepository.addMembersToGroup(requestModel, apiResponse = response)
        }
    }

}
