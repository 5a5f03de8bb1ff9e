package com.calvodex.uem.mdmcore.inventory.profiles.list

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.profiles.GroupOrProfileAssociationType
import com.calvodex.uem.mdmcore.inventory.profiles.ProfileSourcePoint
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject

/**
 * Keys are item offsets that advance by this amount, e.g. 0, 25, 50, and every request asks for
 * this many items whatever params.loadSize is.
 */
private const val PAGING_LIMIT = 25

/**
 * Loads profiles linked to one group or device. Keys are item offsets, not page numbers.
 *
 * PagingSource attached with LiveData implementation
 *
 * @property sourcePoint Value representing where the data is being fetched from
 * @property sourceId ID of the group or device
 * @property opType Operation type, related to where the list is being used
 * @property searchString Query string to refine the list
 * @property filters Filter options available for the data set
 */
class ProfilesPagingSource(
	private val sourcePoint: ProfileSourcePoint,
	private val sourceId: String,
	private val opType: GroupOrProfileAssociationType,
	private val searchString: String? = null,
	private val filters: MDMFilters
) : PagingSource<Int, ProfileObject>() {

	override fun getRefreshKey(state: PagingState<Int, ProfileObject>): Int? {
		// Every refresh restarts from the first page instead of the visible position: pages are
		// only loaded forward, so a refresh from the anchor's page would drop the pages above it.
		return 0
	}

	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProfileObject> {
		return try {
			// The first load has no key and starts at offset 0.
			val startIndex = params.key ?: 0
			when(sourcePoint) {
				ProfileSourcePoint.GROUPS -> {
					// A null result becomes an Error page rather than an empty one. A missing
					// profiles list still gives an empty page, and nextKey is set only while the
					// server reports a next link.
					val results = MDMDataHandler.getProfilesList(sourceId, startIndex, PAGING_LIMIT, opType, searchString, filters).results?.getOrNull()
					if (results != null) {
						LoadResult.Page(
							data = results.profiles ?: listOf(),
							prevKey = null, // Only paging forward.
							nextKey = if (results.links?.next != null) startIndex + PAGING_LIMIT else null
						)
					} else {
						val errorDetail = "An unknown issue was encountered by the MDM base while executing the operation"
						UemCoreAnalytics.loge(errorDetail)
						LoadResult.Error(Throwable(errorDetail))
					}
				}

				ProfileSourcePoint.DEVICES -> {
					val results = MDMDataHandler.getProfilesListForDevice(sourceId, searchString, filters, startIndex, PAGING_LIMIT, opType).results?.getOrNull()
					if (results != null) {
						LoadResult.Page(
							data = results.profiles ?: listOf(),
							prevKey = null, // Only paging forward.
							nextKey = if (results.links?.next != null) startIndex + PAGING_LIMIT else null
						)
					} else {
						val errorDetail = "An unknown issue was encountered by the MDM base while executing the operation"
						UemCoreAnalytics.loge(errorDetail)
						LoadResult.Error(Throwable(errorDetail))
					}
				}
			}

		} catch (e: Exception) {
			// Any exception is returned as LoadResult.Error so the Paging library reports it
			// through load state; it is logged only when it has a message.
			if(e.message !=null)
				UemCoreAnalytics.loge(e.message.toString())
			LoadResult.Error(e)
		}
	}

}
