package com.calvodex.uem.mdmcore.inventory.profiles.list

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

import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.profiles.GroupOrProfileAssociationType
import com.calvodex.uem.mdmcore.inventory.profiles.ProfileSourcePoint
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes

/**
 * ViewModel for the MDM group or device profiles list
 *
 * @param groupOrDeviceID The ID of the target group or device
 * @param sourceId ID of the source point
 */
class ProfilesViewModel(
	private val groupOrDeviceID: String,
	sourceId: Int
) : ViewModel() {

	/**
	 * A filter without a platform is stored as null, because only the platform reaches the paging
	 * source.
	 */
	var profileFilter: MDMFilters? = null
		set(filter) {
			field = if (filter?.platform == null) {
				null
			} else {
				filter
			}
			// This re-emits searchQuery even if it was already null, so switchMap builds a new
			// Pager with the new filter; any active search is dropped.
			clearSearchQuery()
		}

	val sourcePoint = ProfileSourcePoint.fromId(sourceId)
	var searchQuery = MutableLiveData<String?>(null)

	/**
	 * profileFilter is read only when a query is emitted, so a filter change takes effect only
	 * through its setter.
	 */
	val profiles = searchQuery.switchMap {
		getProfilesList(it)
	}

	/**
	 * Clears the searchQuery object
	 *
	 */
	fun clearSearchQuery() {
		searchQuery.value = null
	}

	/**
	 * Sets the searchQuery object to the provided value
	 *
	 * @param query The new search query
	 */
	fun setSearchQuery(query: String?) {
		searchQuery.value = query
	}

	/**
	 * Fetches the profiles of the group or device, in a paging source format
	 *
	 * @param searchString The search query string
	 * @return [PagingData] containing the profiles list
	 */
	private fun getProfilesList(searchString: String? = null): LiveData<PagingData<ProfileObject>> {
		// cachedIn keeps loaded pages in viewModelScope, so configuration changes do not reload
		// them.
		return getProfilesPagingData(searchString, profileFilter?.platform).cachedIn(viewModelScope)
	}

	private fun getProfilesPagingData(searchString: String?, type: MDMEnumTypes.DevicePlatformType?): LiveData<PagingData<ProfileObject>> {
		return Pager(
			PagingConfig(pageSize = 20, prefetchDistance = 5, enablePlaceholders = false),
			null
		) {
			// A fresh source is built on every invalidation, always for associated profiles.
			ProfilesPagingSource(
				sourcePoint,
				groupOrDeviceID,
				GroupOrProfileAssociationType.ASSOCIATED,
				searchString,
				MDMFilters(type, null)
			)
		}.liveData
	}
}
