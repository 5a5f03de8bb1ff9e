package com.calvodex.uem.mdmcore.inventory.profiles.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.profiles.GroupOrProfileAssociationType
import com.calvodex.uem.mdmcore.inventory.profiles.ProfileSourcePoint
import com.calvodex.uem.module.mdm.actions.DevicesTreeRequestModel
import com.calvodex.uem.module.mdm.actions.GroupsTreeRequestModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.TreeProfileListModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.CompletableDeferred

/**
 * Loads profiles linked to one group or device. Keys are item offsets, not page numbers.
 */
class ProfilesPagingSource(
    private val sourcePoint: ProfileSourcePoint,
    private val groupOrDeviceId: String,
    private val profileType: GroupOrProfileAssociationType,
    private val searchString: String?,
    private val mdmFilters: MDMFilters?
) : PagingSource<Int, ProfileObject>() {

    override fun getRefreshKey(state: PagingState<Int, ProfileObject>): Int? {
        // Every refresh restarts from the first page instead of the visible position.
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProfileObject> {
        return try {
            // The first load has no key and starts at offset 0.
            val offset = params.key ?: 0
            // The page size is fixed at 25 and ignores params.loadSize.
            val limit = 25

            val queryParams = hashMapOf<String, String>().apply {
                put("offset", offset.toString())
                put("limit", limit.toString())
            }

            // Turns the callback-based repository call into a value this suspend function can
            // await.
            val deferredResponse = CompletableDeferred<Pair<TreeProfileListModel?, ErrorModel?>>()

            val searchString = searchString ?: ""
            // A missing search or platform filter is sent as an empty string.
            val platformId = mdmFilters?.platform?.platformID ?: ""

            // GROUPS uses the group endpoint; every other source point is treated as a device.
            if (sourcePoint == ProfileSourcePoint.GROUPS) {
                MDMRepository.getGroupsTreeProfiles(
                    GroupsTreeRequestModel(
                        listOf(groupOrDeviceId),
                        profileType.apiValue,
                        searchString,
                        listOf(platformId),
                        false
                    ),
                    apiResponseParser = object : APIResponseParser<TreeProfileListModel> {
                        override fun onSuccess(response: TreeProfileListModel) {
                            deferredResponse.complete(Pair(response, null))
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            deferredResponse.complete(Pair(null, errorModel))
                        }
                    }
                )
            } else {
                MDMRepository.getDevicesTreeProfiles(
                    DevicesTreeRequestModel(
                        listOf(groupOrDeviceId),
                        profileType.apiValue,
                        false,
                        searchString = searchString,
                        platform = listOf(platformId)
                    ),
                    apiResponseParser = object : APIResponseParser<TreeProfileListModel> {
                        override fun onSuccess(response: TreeProfileListModel) {
                            deferredResponse.complete(Pair(response, null))
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            deferredResponse.complete(Pair(null, errorModel))
                        }
                    }
                )
            }

            val (response, error) = deferredResponse.await()

            error?.let {
                // Turning the error into an exception sends it through the catch below as
                // LoadResult.Error.
                throw Exception(it?.serverError?.actualError)
            }

            // A missing total counts as 0, so no next page is requested.
            val total = response?.metadata?.totalRecordCount?.let { Utilities.toCheckedInt(it) } ?: 0
            // Example: offset 25 with total 60 gives next key 50; at offset 50, 75 is not below
            // 60, so paging stops.
            val nextKey = if (offset + limit < total) offset + limit else null

            // ASSOCIATED lists applied profiles; any other type lists those yet to apply. Null
            // entries are dropped.
            val successFullyApplied = if (profileType == GroupOrProfileAssociationType.ASSOCIATED) {
                response?.successfullyApplied?.filterNotNull()
            } else {
                response?.yetToApply?.filterNotNull()
            }

            LoadResult.Page(
                data = successFullyApplied ?: emptyList(),
                prevKey = null,
                nextKey = nextKey
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
