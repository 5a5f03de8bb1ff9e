/*
 * Loads users page by page for Paging 3, using the record offset as the page key. Each load builds
 * query parameters from the optional search text and user type and calls the callback-based
 * MDMRepository.getUsersList. It then suspends until the parser's success or failure callback
 * completes a CompletableDeferred. The total record count from the first page is reported through
 * usersCount, and that total decides when paging stops.
 */
package com.calvodex.uem.mdmcore.inventory.users.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.devices.CallbackInt
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UserDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UsersListModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.CompletableDeferred

class UsersPagingDataSource(
    private val searchString: String?,
    private val userType: MDMEnumTypes.UserType?,
    private val usersCount: CallbackInt?
) : PagingSource<Int, UserDetailModel>() {
    // Refreshing always restarts from the first page
    override fun getRefreshKey(state: PagingState<Int, UserDetailModel>): Int? {
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UserDetailModel> {
        // The first load has no key, so it starts at offset 0; later keys are the offsets returned
        // as nextKey below.
        val offset = params.key ?: 0
        val queryParams = hashMapOf<String, String>().apply {
            put("offset", "$offset")
            // The page size is fixed at 25 here and in the nextKey arithmetic, matching pageSize
            // in the Pager config.
            put("limit", "25")
            put("service", "mdm")
            if(!searchString.isNullOrEmpty()){
                put("search", searchString)
            }

            userType?.let {
                put("user_type", it.userTypeID)
            }
            put("include", "aduser")
        }
        return try {
            // Whichever parser callback fires first completes the deferred; that turns the
            // callback API into a value this suspend function can await.
            val result = CompletableDeferred<Pair<UsersListModel?, ErrorModel?>>()
            val resultParser = object : APIResponseParser<UsersListModel> {
                override fun onSuccess(response: UsersListModel) {
                    result.complete(Pair(response, null))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    result.complete(Pair(null, errorModel))
                }
            }
            MDMRepository.getUsersList(queryParams, apiResponseParser = resultParser)
            val (response, errorModel) = result.await()
            if (errorModel != null) {
                // A server failure becomes a paging error carrying the server's error text as its
                // message.
                LoadResult.Error(Exception(errorModel.serverError?.actualError))
            } else {
                val totalRecords =
                    response?.metadata?.totalRecordCount?.let { Utilities.toCheckedInt(it) } ?: 0
                // The total is only reported for the first page, so it is sent once per fresh load
                // or refresh.
                if (offset == 0) {
                    usersCount?.count(totalRecords)
                }
                // Offset of the next page, or null once all records are loaded
                val nextPageNumber: Int? =
                    if (offset + 25 < totalRecords) offset + 25 else null
                // With 60 records, offsets run 0, 25, 50, and at 50 the next offset of 75 is not
                // below 60, so nextKey is null; a missing total counts as 0 and stops after the
                // first page.
                LoadResult.Page(
                    data = response?.users?.filterNotNull() ?: emptyList(),
                    prevKey = null,
                    nextKey = nextPageNumber
                )
            }
        } catch (e: Exception) {
            // Exceptions thrown during the request or parsing become a paging error rather than
            // escaping.
            LoadResult.Error(e)
        }
    }
}
