/*
 * Drives a screen that picks groups for one device and submits them as an association. There are
 * two paged lists, one of all groups and one of groups already associated. switchMap rebuilds each
 * list from its own search query, reading the matching filter's platform and the device id at
 * build time. Setting a filter clears its query, which forces that rebuild. Picks collect in
 * selectedGroup, and associateGroup sends the device id with those group ids.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.association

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
import com.calvodex.uem.mdmcore.inventory.groups.actions.association.datasource.GroupsTreePagingSource
import com.calvodex.uem.mdmcore.inventory.profiles.GroupOrProfileAssociationType
import com.calvodex.uem.module.mdm.actions.AddMembersToGroupRequestModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupObject
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.launch

/**
 * View model class for Group Association
 * @see GroupAssociationFragment
 * @property selectedGroup MutableLiveData<MutableSet<GroupObject>?>
 * @property available LiveData<PagingData<GroupObject>>
 * @property availableSearchQuery MutableLiveData<String?>
 * @property associated LiveData<PagingData<GroupObject>>
 * @property associatedSearchQuery MutableLiveData<String?>
 * @property deviceId String?
 * @property fragmentShown MutableLiveData<Int?>
 * @property associateGroup MutableLiveData<Pair<SuccessResponse?, ErrorModel?>?>
 * @property associatedFilter MDMFilters?
 * @property availableFilter MDMFilters?
 */
class GroupAssociationViewModel: ViewModel() {

    private var deviceId: String? = null

    val selectedGroup = MutableLiveData<MutableSet<GroupObject>?>(null)
    val available: LiveData<PagingData<GroupObject>>
    var availableSearchQuery: MutableLiveData<String?> = MutableLiveData(null)

    val associated: LiveData<PagingData<GroupObject>>
    var associatedSearchQuery: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * Only stored here and cleared by resetValues; nothing in this class reads it.
     */
    val fragmentShown = MutableLiveData<Int?>(null)
    val associateGroup = MutableLiveData<Pair<SuccessResponse?, ErrorModel?>?>(null)

    /**
     * A filter without a platform is stored as null, because platform is the only part
     * getGroupsList uses. Clearing the associated query then rebuilds that list with the new
     * platform.
     */
    var associatedFilter: MDMFilters? = null
        set(value) {
            field = if (value?.platform == null){
                null
            }else{
                value
            }
            clearSearchQuery(isAvailable = false)
        }

    /**
     * Same rule as associatedFilter, but this one rebuilds the all-groups list.
     */
    var availableFilter: MDMFilters? = null
        set(value) {
            field = if (value?.platform == null){
                null
            }else{
                value
            }
            clearSearchQuery(isAvailable = true)
        }

    init {
        available = availableSearchQuery.switchMap { fulltext ->
            getGroupsList(fulltext, GroupOrProfileAssociationType.ALL)
        }

        associated = associatedSearchQuery.switchMap { fulltext ->
            getGroupsList(fulltext, GroupOrProfileAssociationType.ASSOCIATED)
        }
    }

    /**
     * Set group or device id
     * @param id String
     */
    fun setGroupOrDeviceID(id: String) {
        deviceId = id
    }

    /**
     * Reset group or device id
     */
    fun resetGroupOrDeviceID() {
        deviceId = null
    }

    /**
     * Add group to list
     * @param groupObject GroupObject
     */
    fun addGroup(groupObject: GroupObject) {
        // When a selection exists, the set is changed in place, so observers get the same set
        // instance back. A new set is made only when nothing is selected yet.
        val selectedGroupSet = this.selectedGroup.value ?: mutableSetOf()
        selectedGroupSet.add(groupObject)
        this.selectedGroup.postValue(selectedGroupSet)
    }

    /**
     * Remove group from list
     * @param groupObject GroupObject?
     */
    fun removeGroup(groupObject: GroupObject?) {
        val selectedGroupSet = this.selectedGroup.value
        // Posts only when the group was present, so removing an absent group, or removing with no
        // selection, causes no update.
        if (selectedGroupSet != null && selectedGroupSet.remove(groupObject))
            this.selectedGroup.postValue(selectedGroupSet)
    }

    fun containsGroup(groupObject: GroupObject?) = this.selectedGroup.value?.contains(groupObject) == true

    /**
     * Clear query string
     * @param isAvailable Boolean
     */
    fun clearSearchQuery(isAvailable: Boolean) {
        if (isAvailable) {
            availableSearchQuery.value = null
        } else {
            associatedSearchQuery.value = null
        }
    }

    /**
     * Set query string
     * @param isAvailable Boolean
     * @param value String?
     */
    fun setSearchQuery(isAvailable: Boolean, value: String?) {
        if (isAvailable) {
            availableSearchQuery.value = value
        } else {
            associatedSearchQuery.value = value
        }
    }

    /**
     * Add group to the device
     */
    fun associateGroup() {
        viewModelScope.launch {
            // Sends one member, the device, against every selected group. A null device id or
            // group id is sent as an empty string, and no selection gives an empty group list.
            val requestModel = AddMembersToGroupRequestModel(memberIds = listOf(deviceId ?: ""), groupIds = selectedGroup.value?.map { it.groupId ?: "" }?: emptyList())
            val response = object : ApiResponseListener {
                // Only one side of the pair is set: (response, null) on success or (null, error)
                // on failure.
                override fun onSuccess(successResponse: SuccessResponse) {
                    associateGroup.postValue(Pair(successResponse, null))
                }
                override fun onFailure(errorModel: ErrorModel) {
                    associateGroup.postValue(Pair(null, errorModel))
                }
            }
            MDMRepository.addMembersToGroup(requestModel, apiResponse = response)
        }
    }

    /**
     * Get paged group list
     * @param searchString String?
     * @param type GroupOrProfileAssociationType
     * @return LiveData<PagingData<GroupObject>>
     */
    private fun getGroupsList(searchString: String?, type: GroupOrProfileAssociationType): LiveData<PagingData<GroupObject>> {

        // The platform is read once per rebuild, so a filter change takes effect only through the
        // query reset its setter performs.
        val platform = if (type == GroupOrProfileAssociationType.ASSOCIATED) associatedFilter?.platform else availableFilter?.platform

        return Pager(
            config = PagingConfig(pageSize = 20, prefetchDistance = 5, enablePlaceholders = false),
            pagingSourceFactory = {
                GroupsTreePagingSource(deviceId ?: "", type, searchString, mdmFilters = MDMFilters(platform, null))
            }).liveData.cachedIn(viewModelScope)

    }

    /**
     * Uses setValue, so it must run on the main thread. The filter setters already clear both
     * queries, and the queries are then set to null again, so each list may rebuild more than
     * once. deviceId is left unchanged.
     */
    fun resetValues() {
        availableFilter = null
        associatedFilter = null
        availableSearchQuery.value = null
        associatedSearchQuery.value = null
        selectedGroup.value = null
        fragmentShown.value = null
        associateGroup.value = null
    }
}
