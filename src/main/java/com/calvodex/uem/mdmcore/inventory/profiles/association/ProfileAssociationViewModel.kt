/*
 * Holds two paged profile lists, available and associated, each rebuilt through switchMap whenever
 * its search query changes. Changing a list's filter clears that query, and that is what repages
 * it with the new platform. Each new pager reads sourcePoint and groupOrDeviceId at that moment,
 * so both must be set before the lists are observed or repaged. The picked profiles live in one
 * mutable set that addProfile and removeProfile change in place and repost. associateProfiles
 * sends that set and stores the outcome in associateProfile.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.association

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
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseSealed
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.profiles.GroupOrProfileAssociationType
import com.calvodex.uem.mdmcore.inventory.profiles.ProfileSourcePoint
import com.calvodex.uem.mdmcore.inventory.profiles.list.ProfilesPagingSource
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.launch

/**
 * Activity-scoped state of the profile association pager for one device or group: the available
 * and associated profiles (each with its own search and platform filter), the profiles picked to
 * associate, and the result of associating them.
 */
class ProfileAssociationViewModel : ViewModel() {

    /**
     * Defaults to DEVICES, the same value resetSourcePoint restores.
     */
    private var sourcePoint = ProfileSourcePoint.DEVICES
    private var groupOrDeviceId: String? = null

    val selectedProfile = MutableLiveData<MutableSet<ProfileObject>?>(null)
    val fragmentShown = MutableLiveData<Int?>(null)
    /**
     * Holds (success, null) or (null, error) after an association; null means none has finished
     * since the last reset.
     */
    val associateProfile = MutableLiveData<Pair<SuccessResponse?, ErrorModel?>?>(null)

    private val availableSearchQuery = MutableLiveData<String?>(null)
    private val associatedSearchQuery = MutableLiveData<String?>(null)

    /** A filter without a platform counts as no filter; setting one starts its list's search over. */
    var availableFilter: MDMFilters? = null
        set(value) {
            // Example: a filter whose platform is null is stored as null, so the list goes back to
            // all platforms.
            field = value?.takeIf { it.platform != null }
            clearSearchQuery(isAvailable = true)
        }
    var associatedFilter: MDMFilters? = null
        set(value) {
            field = value?.takeIf { it.platform != null }
            clearSearchQuery(isAvailable = false)
        }

    /**
     * Both queries start as null, so each list loads once its first observer arrives, without a
     * search.
     */
    val available: LiveData<PagingData<ProfileObject>> =
        availableSearchQuery.switchMap { getProfilesList(it, GroupOrProfileAssociationType.ALL) }
    val associated: LiveData<PagingData<ProfileObject>> =
        associatedSearchQuery.switchMap { getProfilesList(it, GroupOrProfileAssociationType.ASSOCIATED) }

    fun setSourcePoint(sourcePoint: ProfileSourcePoint) {
        this.sourcePoint = sourcePoint
    }

    fun resetSourcePoint() {
        sourcePoint = ProfileSourcePoint.DEVICES
    }

    fun setGroupOrDeviceID(id: String) {
        groupOrDeviceId = id
    }

    fun resetGroupOrDeviceID() {
        groupOrDeviceId = null
    }

    fun addProfile(profile: ProfileObject) {
        val profiles = selectedProfile.value ?: mutableSetOf()
        // The set is changed in place, so containsProfile sees the new entry at once even though
        // postValue delivers it to observers later.
        profiles.add(profile)
        selectedProfile.postValue(profiles)
    }

    fun removeProfile(profile: ProfileObject?) {
        val profiles = selectedProfile.value
        // Observers are notified only when a profile was actually removed.
        if (profiles != null && profiles.remove(profile)) selectedProfile.postValue(profiles)
    }

    fun containsProfile(profile: ProfileObject?) = selectedProfile.value?.contains(profile) == true

    fun setSearchQuery(isAvailable: Boolean, value: String?) {
        if (isAvailable) availableSearchQuery.value = value else associatedSearchQuery.value = value
    }

    fun clearSearchQuery(isAvailable: Boolean) = setSearchQuery(isAvailable, null)

    /** Associates the picked profiles with the device or the group, by the screen's source point. */
    fun associateProfiles() {
        val profiles = selectedProfile.value?.toList() ?: emptyList()
        // Without an id the request goes out with an empty one.
        val id = groupOrDeviceId ?: ""
        viewModelScope.launch {
            // These calls hand back the response rather than calling a listener.
            val response = if (sourcePoint == ProfileSourcePoint.GROUPS) {
                // For a group, the single id is sent as a one-element list of groups.
                MDMRepository.associateProfileToGroup(profiles, listOf(id), apiResponse = object : ApiResponseListener {})
            } else {
                MDMRepository.associateProfilesWithDevice(profiles, id, apiResponse = object : ApiResponseListener {})
            }
            associateProfile.value = when (response) {
                is ApiResponseSealed.Success -> Pair(response.data, null)
                is ApiResponseSealed.Error -> Pair(null, response.error)
            }
        }
    }

    /**
     * The platform is read from the matching filter now, and only the platform is passed on in a
     * fresh MDMFilters.
     */
    private fun getProfilesList(searchString: String?, type: GroupOrProfileAssociationType): LiveData<PagingData<ProfileObject>> {
        val platform = if (type == GroupOrProfileAssociationType.ASSOCIATED) associatedFilter?.platform else availableFilter?.platform
        return Pager(PagingConfig(pageSize = 25, enablePlaceholders = false)) {
            ProfilesPagingSource(sourcePoint, groupOrDeviceId ?: "", type, searchString, MDMFilters(platform, null))
        }.liveData.cachedIn(viewModelScope)
    }

    /** Back to the start state before the pager is opened again. */
    fun resetValues() {
        // Assigning the filters through their setters also clears both searches, so both lists are
        // paged again; sourcePoint and the id are left for their own reset calls.
        availableFilter = null
        associatedFilter = null
        selectedProfile.value = null
        fragmentShown.value = null
        associateProfile.value = null
    }
}
