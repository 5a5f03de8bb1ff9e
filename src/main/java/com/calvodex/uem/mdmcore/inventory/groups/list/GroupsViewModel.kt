/*
 * Exposes a paged, searchable list of groups to the UI, either for one device or for all groups
 * under an optional type filter. Changing the search query rebuilds the pager through a switch
 * map. The switch map picks the device-specific or the general paging source by whether a device
 * id is set. The total count from either source lands in groupsCount. It also sends a group
 * restart command through the repository and suspends until the answer arrives.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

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

import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.inventory.devices.CallbackInt
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.profiles.GroupOrProfileAssociationType
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.Group
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.CompletableDeferred

class GroupsViewModel : ViewModel() {
    var searchQuery = MutableLiveData<String?>(null)

    val groupsCount = MutableLiveData<Int>()

    var refreshAdapter = MutableLiveData(false)

    var groupFilter: MDMFilters? = null
        set(value) {
            // A filter without a group type is dropped whole, platform included, and every
            // assignment clears the search, which sets the query again and rebuilds the list.
            field = if (value?.groupType == null) {
                null
            } else {
                value
            }
            clearSearchQuery()
        }

    val profileAction = MutableLiveData<Int?>(null)

    var deviceId = MutableLiveData<String?>(null)

    /**
     * Only search changes drive this map; the device id is read here but not observed, so setting
     * it alone does not rebuild the list until the query is set or cleared.
     */
    val groups: LiveData<PagingData<Group>> = searchQuery.switchMap {
        getGroupsList(deviceId = deviceId.value ?: "", searchString = it)
    }

    fun clearSearchQuery() {
        searchQuery.value = null
    }

    fun setValueForDeviceId(deviceId: String) {
        this.deviceId.value = deviceId
    }
    fun setSearchQuery(searchQuery: String?) {
        this.searchQuery.value = searchQuery
    }
    fun resetDeviceIdValue (){
        deviceId.value = null
    }
    private fun getGroupsList(
        deviceId: String,
        searchString: String? = null
    ): LiveData<PagingData<Group>> {

        // An empty id, including a null one turned into empty text, selects the general source,
        // filtered by the group type of the current groupFilter.
        return if (deviceId.isNotEmpty())
            getGroupsPagingDataWithDeviceId(searchStr = searchString, { count ->
                groupsCount.postValue(count)
            }, ).cachedIn(
                viewModelScope
            )
        else
            getGroupsPagingData(searchString, groupFilter?.groupType, { count ->
                groupsCount.postValue(count)
            }).cachedIn(
                viewModelScope
            )

    }

    private fun getGroupsPagingData(
        searchStr: String?,
        groupType: MDMEnumTypes.GroupType?,
        count: CallbackInt
    ) = Pager(config = PagingConfig(
        pageSize = 25,
        prefetchDistance = 5,
        enablePlaceholders = false
    ),
        pagingSourceFactory = {
            GroupsPagingDataSource(searchString = searchStr, groupType = groupType, count)
        }
    ).liveData

    private fun getGroupsPagingDataWithDeviceId(
        searchStr: String?, count: CallbackInt
    ) = Pager(config = PagingConfig(
        pageSize = 25,
        prefetchDistance = 5,
        enablePlaceholders = false
    ),
        pagingSourceFactory = {
            GroupsPagingDataSourceWithDeviceId(
                deviceId = deviceId.value ?: "",
                searchString = searchStr,
                platform = groupFilter?.platform,
                groupOrProfileAssociationType = GroupOrProfileAssociationType.ASSOCIATED,
                groupsCount = count
            )
        }
    ).liveData

    /** Restarts the devices of one group; true once the server has taken the command. */
    suspend fun remoteRestartGroup(groupId: String, reason: String): Boolean {
        // A failure completes with false rather than throwing, so callers get no error details.
        val result = CompletableDeferred<Boolean>()
        MDMRepository.executeGroupRestart(listOf(groupId), reason, object : ApiResponseListener {
            override fun onSuccess(successResponse: SuccessResponse) { result.complete(true) }
            override fun onFailure(errorModel: ErrorModel) { result.complete(false) }
        })
        return result.await()
    }
}
