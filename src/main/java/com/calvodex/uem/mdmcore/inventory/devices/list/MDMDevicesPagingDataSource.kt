/*
 * Loads the device inventory page by page for an Android Paging list, fetching 25 devices per call
 * from MDMRepository. Each load builds query parameters from the offset and the active search
 * filter, then bridges the repository's callback-based parser into the suspend function with a
 * CompletableDeferred. The response is re-encoded to JSON, parsed into MDMDeviceModel items and
 * converted into DeviceListDetails rows. The raw models go to the optional listDetailsCallback,
 * and the total record count goes to callbackInt.
 */
package com.calvodex.uem.mdmcore.inventory.devices.list

import android.content.Context

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.devices.CallbackInt
import com.calvodex.uem.mdmcore.inventory.devices.DeviceListDetails
import com.calvodex.uem.mdmcore.inventory.devices.DeviceUtil
import com.calvodex.uem.mdmcore.inventory.search.SearchFilterModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceListModel
import com.calvodex.uem.module.mdm.datamodels.mdm.MDMDeviceModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.zoho.apptics.analytics.AppticsApiTracker

import java.io.IOException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.encodeToString

import org.json.JSONObject

/**
 * listDetailsCallback gets the parsed models on success and an empty list on any error, so
 * listeners can clear stale data.
 */
class MDMDevicesPagingDataSource(val applicationContext: Context,
                                 private val searchFilterValue: SearchFilterModel,
                                 internal val callbackInt: CallbackInt?,
                                 private val listDetailsCallback: ((List<MDMDeviceModel>) -> Unit)? = null) :
    PagingSource<Int, DeviceListDetails>() {


    internal val className = "DevicePagingDataSource"

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DeviceListDetails> {
        // The first load has a null key, so it starts at offset 0. Later keys come from nextKey
        // below.
        val offset = params.key ?: 0
        val limit = 25

        val requestsParams = HashMap<String, String>().apply {
            put("exclude_removed", "true")
            put("service", "mdm")
            put("offset", "$offset")
            put("limit", "$limit")
            // Each filter is sent only when it is set, so an unset filter leaves that dimension
            // unrestricted.
            searchFilterValue.filters?.let {
                it.deviceType?.let { put("device_type", it.deviceTypeID) }
                it.platform?.let { put("platform", it.platformID) }
                it.ownedBy?.let { put("owned_by", it.ownedByID) }
                it.group?.let { put("group_id", "${it.id}") }
            }

            val searchString = searchFilterValue.searchString
            // The search text is sent under the key named by searchKey and only when it is
            // non-empty.
            if (searchString.isNullOrEmpty().not()) {
                put(searchFilterValue.searchKey, "$searchString")
            }
        }

        return try {
            // Exactly one of onSuccess or onFailure completes this deferred, which lets the
            // callback result be awaited below.
            val responseDeferred =
                CompletableDeferred<Pair<DeviceListModel?, ErrorModel?>>()

            val deviceTrackId = AppticsApiTracker.startTrackApi(
                2142034120257L,
                Enums.RequestMethod.GET.method
            )

            val apiResponseParser = object : APIResponseParser<DeviceListModel> {
                override fun onSuccess(response: DeviceListModel) {
                    AppticsApiTracker.endTrackApi(deviceTrackId, 200)
                    LogMaster.info(className, "DeviceFetchSuccess")
                    // A missing or non-numeric total is reported as 0.
                    callbackInt?.count(
                        response.metadata?.totalRecordCount?.toIntOrNull() ?: 0
                    )
                    responseDeferred.complete(Pair(response, null))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    AppticsApiTracker.endTrackApi(
                        deviceTrackId,
                        errorModel.httpError.statusCode
                    )
                    LogMaster.info(
                        className,
                        "DeviceFetchFailed${errorModel.serverError.actualError}"
                    )
                    responseDeferred.complete(Pair(null, errorModel))
                }
            }

            MDMRepository.getDevicesList(
                requestsParams,
                emptyMap(),
                apiResponseParser
            )

            // Suspends until the repository invokes one of the parser callbacks.
            val (responseData, errorResponse) = responseDeferred.await()

            if (errorResponse != null) {
                listDetailsCallback?.invoke(emptyList())
                return LoadResult.Error(Exception(errorResponse.serverError.actualError))
            }

            // A null response body becomes "{}", which parses to whatever MDMDeviceModel.parseJSON
            // yields for an empty object.
            val jsonString = responseData?.let {
                Utilities.json.encodeToString(it) } ?: "{}"

            val jsonObject = JSONObject(jsonString)

            val mdmDeviceModel = MDMDeviceModel()
            val modelArrayList = mdmDeviceModel.parseJSON(jsonObject.toString())
            val devicesArrayList = DeviceUtil.populateDevicesList(modelArrayList)


            listDetailsCallback?.invoke(modelArrayList)

            // If the metadata object is absent, the total falls back to 0, which ends paging after
            // this page.
            val totalRecordCount = jsonObject
                .optJSONObject("metadata")
                ?.optString("total_record_count")
                ?.toInt()
                ?: 0

            // With offset 25, limit 25 and a total of 60, 50 < 60 gives nextKey 50. At offset 50,
            // 75 < 60 is false, so the key is null and paging stops.
            val nextKey = if (offset + limit < totalRecordCount) offset + limit else null


            // prevKey is always null, so the list only pages forward from the start.
            return LoadResult.Page(
                data = devicesArrayList,
                prevKey = null,
                nextKey = nextKey
            )

        } catch (e: IOException) {
            // Network failures and all other exceptions are handled the same way: listeners are
            // cleared and the error goes back to Paging.
            listDetailsCallback?.invoke(emptyList())
            LoadResult.Error(e)
        } catch (e: Exception) {
            listDetailsCallback?.invoke(emptyList())
            LoadResult.Error(e)
        }
    }

    /**
     * A refresh always reloads from offset 0 rather than from the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, DeviceListDetails>): Int? = 0
}
