/*
 * Loads group member users page by page for Paging 3 and turns each repository response into list
 * rows. load builds query parameters from the offset key, the search text and the user filter. It
 * then suspends on a CompletableDeferred that the repository callback completes, reports the
 * server total through count, and returns a page that only pages forward. A callback failure or a
 * thrown exception becomes LoadResult.Error.
 */
package com.calvodex.uem.mdmcore.inventory.groups.members.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UsersListModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.dto.ListItemModel
import kotlinx.coroutines.CompletableDeferred
import java.io.IOException

/**
 * count is called with the server total on every successful load, so it fires again for each page.
 */
class MemberUsersPagingDataSource(
    private val count: (Int) -> Unit,
    private val searchString: String? = null,
    private val filters: MDMFilters? = null
) : PagingSource<Int, ListItemModel>() {

    private val className: String = "MemberUsersPagingDataSource"

    /**
     * Refresh always restarts at offset 0, so invalidation reloads from the first record and not
     * from the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemModel>): Int? = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemModel> {
        return try {
            // The key is a record offset, not a page number; the first load has a null key.
            val offset = params.key ?: 0
            val hashMap = HashMap<String, String>()
            hashMap["service"] = "mdm"
            hashMap["offset"] = offset.toString()
            hashMap["limit"] = "25"
            hashMap["include"] = "aduser"
            filters?.user?.let { hashMap["user_type"] = it.userTypeID }

            if (!searchString.isNullOrEmpty()) {
                hashMap["search"] = searchString
            }
            // Bridges the callback-based API into the coroutine
            val usersList = CompletableDeferred<Pair<UsersListModel?, ErrorModel?>>()
            MDMRepository.getUsersList(
                hashMap,
                mapOf(),
                object : APIResponseParser<UsersListModel> {
                    override fun onSuccess(response: UsersListModel) {
                        LogMaster.info(className, "UsersFetchSuccess")
                        usersList.complete(Pair(response, null))
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        LogMaster.info(
                            className,
                            "UsersFetchFailed: ${errorModel.serverError.actualError}"
                        )
                        usersList.complete(Pair(null, errorModel))
                    }

                })
            // Suspends until one of the two callbacks completes the deferred; load cannot return
            // before that.
            val (response, error) = usersList.await()
            if (error != null) {
                return LoadResult.Error(Exception(error.serverError.actualError))
            }
            // Missing metadata gives a total of 0, which makes nextKey null.
            val recordCount = response?.metadata?.totalRecordCount?.let { Utilities.toCheckedInt(it) } ?: 0
            count(recordCount)
            // Example: at offset 25 with 60 records, 50 < 60 gives next key 50; at offset 50, 75 ≥
            // 60 gives null and paging stops.
            val nextKey = if (offset + 25 < recordCount) {
                offset + 25
            } else {
                null
            }
            LoadResult.Page(
                data = response?.users?.filterNotNull()?.map {
                    // A name of 25 or more characters is cut to 25 and gets an ellipsis; a null
                    // name becomes an empty string.
                    val name = it.userName?.take(25).let { cutName ->
                        if (cutName?.length == 25) "${cutName}\u2026" else cutName ?: ""
                    }
                    ListItemModel(
                        id = it.userId ?: "",
                        primaryInfo = name,
                        secondaryInfo = it.domainName?.take(25) ?: "",
                        icon = if (it.domainName != null) R.drawable.ad_user_icon else R.drawable.user_icon,
                        iconBg = MDMCoreUtil.getBackgroundImg()
                    )
                } ?: emptyList(),
                prevKey = null,
                nextKey = nextKey
            )
        } catch (exception: IOException) {
            LoadResult.Error(exception)
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }
}
