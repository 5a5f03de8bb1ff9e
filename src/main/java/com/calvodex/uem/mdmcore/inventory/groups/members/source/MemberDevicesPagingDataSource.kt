/*
 * Loads devices in pages of 25 and turns each one into a display row. load builds query parameters
 * from the offset key, the optional filters and the search text, calls
 * MDMRepository.getDevicesList, and suspends on a CompletableDeferred until the callback completes
 * it. Each successful load reports the total record count through count before returning the rows
 * and the next offset.
 */
package com.calvodex.uem.mdmcore.inventory.groups.members.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceListModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.dto.ListItemModel
import kotlinx.coroutines.CompletableDeferred
import java.io.IOException

/**
 * count is invoked on each successful load with the total, or with 0 when the response has no
 * total. It is not invoked when the server returns an error.
 */
class MemberDevicesPagingDataSource(
    private val count: (Int) -> Unit,
    private val searchString: String? = null,
    private val filters: MDMFilters? = null,
) : PagingSource<Int, ListItemModel>() {
    private val className: String = "MemberDevicesPagingDataSource"

    /**
     * A refresh always restarts at offset 0 and ignores the position held in state.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemModel>): Int? = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemModel> {
        return try {
            // Keys are record offsets, not page numbers. The first load has no key, so it starts
            // at 0.
            val nextPage = params.key ?: 0
            val queryParams = HashMap<String, String>()
            queryParams["exclude_removed"] = "true"
            queryParams["service"] = "mdm"
            queryParams["offset"] = nextPage.toString()
            queryParams["limit"] = "25"

            // Each filter field is sent only when it is set. An unset field leaves its parameter
            // out of the query.
            filters?.let { filterListRequest ->
                filterListRequest.deviceType?.let { queryParams.put("device_type", it.deviceTypeID) }
                filterListRequest.platform?.let { queryParams.put("platform", it.platformID) }
                filterListRequest.unassignedDeviceType?.let {
                    queryParams.put("device_group_unassigned", it)
                }
            }
            // An empty search string adds no parameter, the same as having no search at all.
            searchString?.let { if (it.isNotEmpty()) queryParams["search"] = it }

            // This links the callback API to the suspend function. Whichever callback runs
            // completes the deferred with a pair, and await resumes with that pair.
            val deferred = CompletableDeferred<Pair<DeviceListModel?, ErrorModel?>>()
            MDMRepository.getDevicesList(
                params = queryParams,
                headers = mapOf<String, String>(),
                apiResponseParser = object : APIResponseParser<DeviceListModel> {
                    override fun onSuccess(response: DeviceListModel) {
                        LogMaster.info(className, "DeviceFetchSuccess")
                        deferred.complete(Pair(response, null))
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        LogMaster.info(className, "DeviceFetchFailed: ${errorModel.serverError.actualError}")
                        deferred.complete(Pair(null, errorModel))
                    }
                },
            )
            val result = deferred.await()

            val (response, error) = result
            // A server error becomes LoadResult.Error carrying the server's message, and count is
            // not invoked.
            if (error != null) return LoadResult.Error(Exception(error.serverError.actualError))
            val totalCount = response?.metadata?.totalRecordCount?.let { Utilities.toCheckedInt(it) } ?: 0
            count.invoke(totalCount)
            // At offset 50 with 60 records, 75 < 60 is false, so nextKey is null and paging stops.
            // At offset 0 with 60 records, nextKey would be 25.
            val nextKey = if (nextPage + 25 < totalCount) nextPage + 25 else null
            // Null devices are dropped, and a missing device list gives an empty page.
            val listItems = response
                ?.devices
                ?.filterNotNull()
                ?.map { device ->
                    // Long values are cut and marked with an ellipsis
                    val truncateUserName = device.user?.userName?.take(30)?.let { "$it${if (it.length == 30) "…" else ""}" }.orEmpty()
                    // The model keeps at most 25 characters. For example, a 40-character model
                    // becomes its first 25 characters followed by an ellipsis.
                    val truncateModel = device.model?.take(25)?.let {
                        "$it${if (it.length == 25) "…" else ""}"
                    }.orEmpty()
                    // The subtitle always contains the separator, so a device with no user and no
                    // model shows " | ".
                    ListItemModel(
                        device.deviceId.orEmpty(),
                        device.deviceName?.take(30)?.let { "$it${if (it.length == 30) "…" else ""}" }.orEmpty(),
                        "$truncateUserName | $truncateModel",
                        iconBg = MDMCoreUtil.getBackgroundImg(),
                        icon = MDMCoreUtil.getMobileDevicePlatformIcon(device.platformTypeEnum ?: MDMEnumTypes.DevicePlatformType.DEFAULT),
                    )
                }.orEmpty()

            // prevKey is null, so the list only pages forward from the point where it was
            // refreshed.
            LoadResult.Page(listItems, null, nextKey)
        } catch (exception: IOException) {
            LoadResult.Error(exception)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
