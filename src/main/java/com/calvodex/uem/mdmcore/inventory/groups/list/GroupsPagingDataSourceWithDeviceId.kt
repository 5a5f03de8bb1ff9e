/*
 * Loads one device's groups page by page for the Paging library, using the record offset as the
 * page key. Each load builds a device tree request from the constructor's device, search text,
 * platform and association type. It then waits for the repository callback and turns the result
 * into a Page or an Error. The offset and the page size of 25 decide the next key, and the total
 * from the first page goes to the optional count callback.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.devices.CallbackInt
import com.calvodex.uem.mdmcore.inventory.profiles.GroupOrProfileAssociationType
import com.calvodex.uem.module.mdm.actions.DevicesTreeRequestModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.Group
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.TreeGroupListModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMRepository

import kotlinx.coroutines.CompletableDeferred

class GroupsPagingDataSourceWithDeviceId(
    private val deviceId: String,
    private val searchString: String?,
    private val platform: MDMEnumTypes.DevicePlatformType?,
    private val groupOrProfileAssociationType: GroupOrProfileAssociationType,
    private val groupsCount: CallbackInt?
) :
    PagingSource<Int, Group>() {
    /**
     * Every refresh restarts from offset 0, wherever the user had scrolled, so pages are reloaded
     * from the beginning.
     */
    override fun getRefreshKey(state: PagingState<Int, Group>): Int? {
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Group> {
        // The key is a record offset, not a page index: a missing key means the first load, and
        // later keys move in steps of 25.
        val pageNumber = params.key ?: 0

        val conditions = HashMap<String, String>()
        conditions["offset"] = pageNumber.toString()
        conditions["limit"] = "25"
        conditions["service"] = "mdm"

        return try {
            // Bridges the callback-based repository call into this suspend function
            val deferredResult = CompletableDeferred<Pair<TreeGroupListModel?, ErrorModel?>>()
            val devicesTreeRequestModel = DevicesTreeRequestModel(
                listOf(deviceId),
                groupOrProfileAssociationType.apiValue,
                false,
                searchString ?: "",
                listOf(platform?.platformID ?: "")
            )

            MDMRepository.getDevicesTreeGroups(devicesTreeRequestModel, conditions, apiResponseParser = object :
                APIResponseParser<TreeGroupListModel> {
                override fun onSuccess(response: TreeGroupListModel) {
                    deferredResult.complete(Pair(response, null))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    deferredResult.complete(Pair(null, errorModel))
                }

            })

            val response = deferredResult.await()
            // A reported error wins over any model; its server error text becomes the exception
            // message, which may be null.
            if (response.second != null) {
                return LoadResult.Error(Exception(response.second?.serverError?.actualError))
            }
            val totalCount = response.first?.metadata?.totalRecordCount?.let { Utilities.toCheckedInt(it) } ?: 0
            // Only the first page reports the total, so the count is updated once per refresh
            // rather than on every scroll.
            if (pageNumber == 0) {
                groupsCount?.count(totalCount)
            }
            // For 60 records, offset 0 gives 25 and offset 25 gives 50, but offset 50 gives null
            // because 75 is not below 60.
            val nextKey = if (pageNumber + 25 < totalCount) pageNumber + 25 else null

            // Associated groups come from the applied list, and any other type comes from the
            // yet-to-apply list; null entries are dropped.
            val groups = when (groupOrProfileAssociationType) {
                GroupOrProfileAssociationType.ASSOCIATED -> response.first?.successfullyApplied?.filterNotNull()
                    ?: emptyList()
                else -> response.first?.yetToApply?.filterNotNull()
                    ?: emptyList()
            }.map {
                Group(
                    groupId = it.groupId,
                    name = it.groupName,
                    groupType = it.groupType,
                    memberCount = it.memberCount
                )
            }

            // No previous key is given, so paging only runs forward from the refresh key.
            LoadResult.Page(
                data = groups,
                prevKey = null,
                nextKey = nextKey
            )
        } catch (e: Exception) {
            // Anything thrown while building the request or reading the response is returned as a
            // load error instead of escaping the pager.
            LoadResult.Error(e)
        }
    }
}
