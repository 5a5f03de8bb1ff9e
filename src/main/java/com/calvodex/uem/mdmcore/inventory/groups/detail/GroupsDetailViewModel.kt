/*
 * Keeps one group's detail screen state, shared across the activity. getGroupMeta loads the
 * details into groupMeta and groupName. setGroupId and setSearchQuery feed a mediator, and every
 * change to it builds a new Pager over MembersPagingSource. Each source reads the group id, search
 * and mdmFilter when it is created, then walks the members forward by offset, 25 a page, awaiting
 * the repository's callback as a value. Nothing is paged until setGroupId or setSearchQuery first
 * gives the mediator a value.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.Member
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.MemberDetailsModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Activity-scoped state of one group's detail pager: its details (groupMeta as (error, details)),
 * its name, the tab shown, and its members paged by the current search and filter.
 */
class GroupsDetailViewModel : ViewModel() {

    val groupMeta = MutableStateFlow<Pair<ErrorModel?, GroupDetailModel?>?>(null)
    val groupName = MutableLiveData<String?>()
    val fragmentShown = MutableLiveData<Int?>()
    /**
     * Read each time the pager factory creates a MembersPagingSource, so a new value takes effect
     * on the next search or group change, or when the list is refreshed.
     */
    var mdmFilter: MDMFilters? = null

    private val groupId = MutableLiveData<String?>()
    private val searchQuery = MutableLiveData<String?>()
    /**
     * Combines id and search into one value so a change to either one rebuilds the pager; each
     * branch reads the other LiveData's current value.
     */
    private val membersSource = MediatorLiveData<Pair<String?, String?>>().apply {
        addSource(groupId) { value = Pair(it, searchQuery.value) }
        addSource(searchQuery) { value = Pair(groupId.value, it) }
    }

    /** The members of the current group, paged again whenever the group or the search changes. */
    val membersList: LiveData<PagingData<Member>> = membersSource.switchMap { (id, query) ->
        Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) {
            // A reset group id pages with an empty id rather than stopping.
            MembersPagingSource(id.orEmpty(), query, mdmFilter)
        }.liveData.cachedIn(viewModelScope)
    }

    fun setGroupId(id: String) {
        groupId.value = id
    }

    fun resetGroupId() {
        groupId.value = null
    }

    fun setSearchQuery(query: String) {
        searchQuery.value = query
    }

    fun clearSearchQuery() {
        // The guard skips the emission, and so a needless reload of the members, when no search is
        // set.
        if (searchQuery.value != null) searchQuery.value = null
    }

    fun getGroupMeta(groupId: String) {
        viewModelScope.launch {
            MDMRepository.getGroupDetail(groupId, apiResponseParser = object : APIResponseParser<GroupDetailModel> {
                override fun onSuccess(response: GroupDetailModel) {
                    // Success always pairs a null error with the details, and failure the reverse,
                    // so collectors can branch on which half is set.
                    groupMeta.value = Pair(null, response)
                    groupName.postValue(response.name)
                }

                override fun onFailure(errorModel: ErrorModel) {
                    groupMeta.value = Pair(errorModel, null)
                }
            })
        }
    }

    private class MembersPagingSource(
        private val groupId: String,
        private val searchString: String?,
        private val filters: MDMFilters?
    ) : PagingSource<Int, Member>() {

        /**
         * With no refresh key, a refresh always starts over at offset 0.
         */
        override fun getRefreshKey(state: PagingState<Int, Member>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Member> {
            val offset = params.key ?: 0
            val query = hashMapOf("offset" to "$offset", "limit" to "$PAGE_SIZE")
            // An empty search is left out of the query, the same as no search.
            searchString?.takeIf { it.isNotEmpty() }?.let { query["search"] = it }
            filters?.platform?.let { query["platform"] = it.platformID }
            filters?.deviceType?.let { query["device_type"] = it.deviceTypeID }
            val result = CompletableDeferred<Pair<MemberDetailsModel?, ErrorModel?>>()
            MDMRepository.getGroupMembersList(groupId, query, apiResponseParser = object : APIResponseParser<MemberDetailsModel> {
                override fun onSuccess(response: MemberDetailsModel) { result.complete(Pair(response, null)) }
                override fun onFailure(errorModel: ErrorModel) { result.complete(Pair(null, errorModel)) }
            })
            val (members, error) = result.await()
            // Only a failure leaves members null; its server message becomes the load error.
            if (members == null) return LoadResult.Error(Exception(error?.serverError?.actualError))
            val total = Utilities.toCheckedInt(members.metadata?.totalRecordCount)
            // Example: offset 0 and total 30 give next key 25; at offset 25, 50 is not below 30,
            // so paging ends. There is no previous key, so paging only moves forward.
            return LoadResult.Page(
                data = members.members.orEmpty(),
                prevKey = null,
                nextKey = if (offset + PAGE_SIZE < total) offset + PAGE_SIZE else null
            )
        }
    }

    private companion object {
        /**
         * Used both as the Pager's page size and as each request's limit and offset step, so keys
         * line up with pages.
         */
        const val PAGE_SIZE = 25
    }
}
