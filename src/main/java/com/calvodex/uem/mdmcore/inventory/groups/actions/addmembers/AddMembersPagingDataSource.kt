/*
 * Supplies the Paging library with pages of a group's available members, fetched 25 at a time by
 * item offset. Each load builds query parameters from the group, search text and filters, calls
 * the repository with a callback parser, and suspends on a CompletableDeferred until that callback
 * completes it. A successful load reports the server's total record count through the count
 * callback, then uses it to decide the next offset. Members become list items in one of two ways,
 * one for user groups and one for every other group type. Paging only moves forward, so prevKey is
 * always null.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.addmembers

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.dto.ListItemModel
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred

/**
 * count receives the total record count after each successful page, and groupId selects the group
 * whose available members are listed.
 */
class AddMembersPagingDataSource (
    private val count: (Int) -> Unit,
    private val groupId: String,
    private val searchString: String? = null,
    private val filters: MDMFilters? = null
) : PagingSource<Int, ListItemModel>() {

    /**
     * A refresh always restarts from offset 0, whatever the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemModel>): Int? = 0

    companion object {
        private val  TAG ="AddMembersPagingDataSource"
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemModel> {
        return try {
            val pageSize = 25
            // The key is an item offset, not a page number, and the first load has a null key, so
            // it starts at 0.
            val page = params.key ?: 0

            val queryParams = hashMapOf<String, String>()
            queryParams["service"] = "mdm"
            queryParams["offset"] = page.toString()
            queryParams["limit"] = pageSize.toString()
            queryParams["include"] = "available"

            // Only filters that are set add parameters, so an unset filter leaves that field
            // unfiltered.
            filters?.apply {
                user?.let { queryParams["user_type"] = it.userTypeID }
                deviceType?.let { queryParams["device_type"] = it.deviceTypeID }
                platform?.let { queryParams["platform_type"] = it.platformID }
                unassignedDeviceType?.let { queryParams["device_group_unassigned"] = it }
            }

            // Empty search text is skipped, so no empty search parameter is sent.
            searchString?.let {
                if (it.length > 0) {
                    queryParams["search"] = it
                }
            }

            // Bridges the callback API into this suspending load, because load cannot return until
            // one of the two callbacks completes the deferred.
            val deferred = CompletableDeferred<Pair<GroupDetailModel?, ErrorModel?>>()
            val apiResponseParser=object : APIResponseParser<GroupDetailModel> {
                override fun onFailure(errorModel: ErrorModel) {
                    LogMaster.info(TAG, "UsersFetchFailedForMembers${errorModel.serverError.actualError}")
                    deferred.complete(Pair(null, errorModel))
                }
                override fun onSuccess(response: GroupDetailModel) {
                    LogMaster.info(TAG, "UsersFetchSuccess")
                    deferred.complete(Pair(response, null))
                }
            }
            MDMRepository.getGroupDetail(
                groupId, queryParams, emptyMap(), apiResponseParser)
            val (groupDetailResponse, errorModel) = deferred.await()

            if (errorModel != null) {
                // Error occurred, pass it on
                return LoadResult.Error(Exception(errorModel.serverError?.actualError))
            } else {
                // A missing count becomes 0, which also means no next key.
                val totalCount = groupDetailResponse?.available?.metadata?.totalRecordCount?.let { Utilities.toCheckedInt(it) } ?: 0
                count(totalCount)
                
                // With offset 25 and a total of 60, 50 < 60 gives a next key of 50; at offset 50,
                // 75 ≥ 60 gives null, which ends paging.
                val nextKey = if (page + pageSize < totalCount) page + pageSize else null

                val gmDTO = groupDetailResponse?.available?.members?.filterNotNull()

                val data = gmDTO?.map {
                    // A missing or unrecognised group type does not match USER_GROUP, so it falls
                    // to the device branch.
                    val uGroupType= MDMEnumTypes.GroupType.Companion.getGroupTypeByID(groupDetailResponse?.groupType ?: "")
                    when (uGroupType) {
                        MDMEnumTypes.GroupType.USER_GROUP -> {
                            val memberId = it.userId ?: ""
                            // The name is cut to 40 characters, and an ellipsis is appended
                            // whenever the result is 40 long, so a 55-character name becomes its
                            // first 40 characters plus the ellipsis.
                            val name = it.userName?.take(40)?.let { if (it.length ==40) it + "\u2026" else it } ?: ""
                            val groupInfo= it.domainName?.take(40)?:""
                            // A domain other than "mdm" (ignoring case) gets the directory-user
                            // icon, while a null domain gets the plain user icon because the
                            // comparison then yields null, not false.
                            val imgResId= if (it.domainName?.equals("mdm",true) == false) R.drawable.ad_user_icon
                            else R.drawable.user_icon
                            ListItemModel(memberId, name, groupInfo, MDMCoreUtil.getBackgroundImg(), imgResId)
                        }

                        else -> {
                            val memberId = it.deviceId ?: ""
                            val name = it.deviceName?.take(40)?.let { if (it.length ==40) it + "\u2026" else it } ?: ""
                            val groupInfo= it.model?.take(40)?:""
                            val imgResId=MDMCoreUtil.getMobileDevicePlatformIcon(MDMEnumTypes.DevicePlatformType.Companion.setPlatformTypeByID(it.platformTypeId ?: ""))
                            ListItemModel(memberId, name, groupInfo, MDMCoreUtil.getBackgroundImg(), imgResId)
                        }
                    }
                } ?: emptyList()

                LoadResult.Page(
                    data = data,
                    prevKey = null,
                    nextKey = nextKey
                )
            }
        } catch (exception: IOException) {
            // Network failures and any other exception become an error result instead of
            // propagating to the pager.
            LoadResult.Error(exception)
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }
}
