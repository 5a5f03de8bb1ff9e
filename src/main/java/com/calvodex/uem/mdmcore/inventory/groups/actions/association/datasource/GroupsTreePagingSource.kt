/*
 * Loads group objects in pages of 25 by offset from the repository's device-tree groups request,
 * for use with Android Paging. Each load builds the offset and limit query map and sends a request
 * for the single group or device id with the search and platform filters. It waits for the
 * repository's callback, then turns an error into an error result. Otherwise it returns the
 * applied or the not-yet-applied list, depending on the association type. Paging only moves
 * forward, and a refresh restarts from offset 0.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.association.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.profiles.GroupOrProfileAssociationType
import com.calvodex.uem.module.mdm.actions.DevicesTreeRequestModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupObject
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.TreeGroupListModel
import com.calvodex.uem.module.mdm.repository.MDMRepository

import kotlinx.coroutines.CompletableDeferred

class GroupsTreePagingSource(
    private val groupOrDeviceId: String,
    private val profileType: GroupOrProfileAssociationType,
    private val searchString: String?,
    private val mdmFilters: MDMFilters?
) : PagingSource<Int, GroupObject>() {

    /**
     * Refresh always restarts at the first page, whatever the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, GroupObject>): Int? {
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GroupObject> {
        // The first load has no key, so it starts at offset 0.
        val offset = params.key ?: 0
        val hashMap: HashMap<String, String> = HashMap()
        hashMap["offset"] = offset.toString()
        // This page size must match the step of 25 used for nextKey below, or pages would skip or
        // repeat rows.
        hashMap["limit"] = "25"
        try {
            // The repository reports through a callback; the deferred turns it into a suspending result
            val deferredResult: CompletableDeferred<Pair<TreeGroupListModel?, ErrorModel?>> =
                CompletableDeferred()
            MDMRepository.getDevicesTreeGroups(
                DevicesTreeRequestModel(
                    listOf(groupOrDeviceId),
                   profileType.apiValue,
                    false,
                    searchString?:"",
                    listOf(mdmFilters?.platform?.platformID?:"")
                ),
                hashMap,
                apiResponseParser = object:APIResponseParser<TreeGroupListModel>{
                    override fun onSuccess(response: TreeGroupListModel) {
                        deferredResult.complete(Pair(response, null))
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        deferredResult.complete(Pair(null, errorModel))
                    }

                }
            )
            // Suspends until onSuccess or onFailure completes the deferred.
            val (response, error) = deferredResult.await()
            if(error!=null){
                return LoadResult.Error(Exception(error.serverError.actualError))
            }
            // A missing total counts as 0, so nextKey becomes null and paging stops after this
            // page.
            val total= response?.metadata?.totalRecordCount?.let { Utilities.toCheckedInt(it) } ?: 0
            return LoadResult.Page(
                data = if(profileType==GroupOrProfileAssociationType.ASSOCIATED){
                    response?.successfullyApplied?.filterNotNull()?: emptyList()
                } else{
                    response?.yetToApply?.filterNotNull()?: emptyList()
                },
                prevKey = null,
                nextKey = if (offset+25<total) offset+25 else null
            )
        } catch (e: Exception) {
            // Any exception raised while requesting or mapping becomes an error result for the
            // pager.
            return LoadResult.Error(e)
        }
    }
}
