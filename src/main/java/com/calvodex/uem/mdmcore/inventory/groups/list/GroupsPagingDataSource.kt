/*
 * Loads groups from the repository in pages of 25, keyed by record offset. Each load builds query
 * parameters, then waits on a CompletableDeferred that the callback listener completes with either
 * a response or an error. It turns that result into a Page with the next offset, or into an Error.
 * The total record count goes to groupsCount only when the first page loads, and a refresh always
 * starts again from offset 0.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.devices.CallbackInt
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.Group
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupsListModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.CompletableDeferred

class GroupsPagingDataSource(
    private val searchString: String?,
    private val groupType: MDMEnumTypes.GroupType?,
    private val groupsCount: CallbackInt?
) : PagingSource<Int, Group>() {

    /**
     * A refresh reloads from the first record, whatever position was in view.
     */
    override fun getRefreshKey(state: PagingState<Int, Group>): Int = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Group> {
        // The first load has a null key, and each later key is the previous page's nextKey.
        val offset = params.key ?: 0

        val queryParams = HashMap<String, String>().apply {
            put("offset",  offset.toString())
            put("limit",   "25")
            put("service", "mdm")
            put("summary", "true")
            // An empty search is left out, but a string of spaces is sent as it is.
            if (!searchString.isNullOrEmpty()) put("search", searchString)
            if (groupType != null)             put("group_type", groupType.groupId)
        }

        return try {
            // Each listener method completes the deferred with one side of the pair set, and load
            // resumes only after one of them runs.
            val deferredResult = CompletableDeferred<Pair<GroupsListModel?, ErrorModel?>>()

            val responseListener = object : APIResponseParser<GroupsListModel> {
                override fun onSuccess(response: GroupsListModel) {
                    deferredResult.complete(response to null)
                }
                override fun onFailure(errorModel: ErrorModel) {
                    deferredResult.complete(null to errorModel)
                }
            }

            MDMRepository.getGroupsList(
                params = queryParams,
                apiResponseParser = responseListener
            )

            val result = deferredResult.await()
            if (result.second != null) {
                // With no serverError, the exception carries a null message.
                return LoadResult.Error(Exception(result.second?.serverError?.actualError))
            }

            // Missing metadata gives a total of 0, so no next page is requested.
            val totalCount = result.first?.metadata?.totalRecordCount?.let { Utilities.toCheckedInt(it) } ?: 0
            if (offset == 0) {
                groupsCount?.count(totalCount)
            }
            // No next page once the offset reaches the total record count
            val nextOffset = if (offset + 25 < totalCount)
                // With a total of 60, the offsets run 0, 25 and 50, and at 50 the sum 75 is not
                // below 60, so paging stops. A total of exactly 50 stops after offset 25.
                offset + 25
            else
                null

            // A null prevKey blocks loading backward, and dropping null entries can leave a page
            // with fewer than 25 groups.
            LoadResult.Page(
                data    = result.first?.groups?.filterNotNull() ?: emptyList(),
                prevKey = null,
                nextKey = nextOffset
            )
        } catch (e: Exception) {
            // Any exception thrown while loading, including one from the repository call, becomes
            // an Error result.
            LoadResult.Error(e)
        }
    }
}
