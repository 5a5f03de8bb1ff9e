/*
 * Both entry points build the same offset and limit query parameters and put the id, list type,
 * search and platform in the request body. Each wraps the repository's callback in a
 * CompletableDeferred and awaits it. They differ only in which tree they ask, groups or devices,
 * and in their argument order. The awaited pair goes to page(), which throws on an error and
 * otherwise builds a ProfilesPage whose next link is the next offset as a string.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.list

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.profiles.GroupOrProfileAssociationType
import com.calvodex.uem.module.mdm.actions.DevicesTreeRequestModel
import com.calvodex.uem.module.mdm.actions.GroupsTreeRequestModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.TreeProfileListModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.CompletableDeferred

/**
 * The profiles of one group or device, a page at a time, from the groups' and devices' profile
 * trees: the repository's call is awaited and its answer becomes a page whose next link is set
 * while profiles remain past it. A failing answer is thrown with the server's message.
 */
object MDMDataHandler {

    /** One page of profiles; [links] names the next page's offset, if there is one. */
    class ProfilesPage(val profiles: List<ProfileObject>?, val links: Links?)

    /**
     * next carries the next offset as text, e.g. "50", or null on the last page.
     */
    class Links(val next: String?)

    /** What a handler call hands back: [results] holds the page. */
    class DataResponse<T>(val results: Result<T>?)

    /**
     * Profiles of the group whose id is given, from the groups' profile tree.
     */
    suspend fun getProfilesList(
        groupOrDeviceId: String,
        offset: Int,
        limit: Int,
        profileType: GroupOrProfileAssociationType,
        searchString: String?,
        mdmFilters: MDMFilters?
    ): DataResponse<ProfilesPage> {
        /**
         * limit is both the requested page size and the step added to offset for the next key.
         */
        val queryParams = hashMapOf<String, String>().apply {
            put("offset", offset.toString())
            // Paging travels in the query string, while the filters go in the body.
            put("limit", limit.toString())
        }

        // Turns the callback-based repository call into a value this suspend function can
        // await.
        val deferredResponse = CompletableDeferred<Pair<TreeProfileListModel?, ErrorModel?>>()

        val searchString = searchString ?: ""
        // A missing search or platform filter is sent as an empty string.
        val platformId = mdmFilters?.platform?.platformID ?: ""

        /**
         * The id is sent as a one-element list.
         */
        MDMRepository.getGroupsTreeProfiles(
            GroupsTreeRequestModel(
                listOf(groupOrDeviceId),
                profileType.apiValue,
                searchString,
                listOf(platformId),
                false
            ),
            queryParams,
            apiResponseParser = object : APIResponseParser<TreeProfileListModel> {
                override fun onSuccess(response: TreeProfileListModel) {
                    // Each callback completes the deferred once, with the other half of the pair
                    // null, so await resumes with exactly one side set.
                    deferredResponse.complete(Pair(response, null))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    deferredResponse.complete(Pair(null, errorModel))
                }
            }
        )
        return page(deferredResponse.await(), offset, limit, profileType)
    }

    /**
     * Same as getProfilesList but for a device, from the devices' profile tree, with select_all
     * sent as false.
     */
    suspend fun getProfilesListForDevice(
        groupOrDeviceId: String,
        searchString: String?,
        mdmFilters: MDMFilters?,
        offset: Int,
        limit: Int,
        profileType: GroupOrProfileAssociationType
    ): DataResponse<ProfilesPage> {
        val queryParams = hashMapOf<String, String>().apply {
            put("offset", offset.toString())
            put("limit", limit.toString())
        }
        val deferredResponse = CompletableDeferred<Pair<TreeProfileListModel?, ErrorModel?>>()
        val searchString = searchString ?: ""
        // Mirrors the group call: the device id and the platform each go out as a one-element
        // list.
        val platformId = mdmFilters?.platform?.platformID ?: ""

        MDMRepository.getDevicesTreeProfiles(
            DevicesTreeRequestModel(
                listOf(groupOrDeviceId),
                profileType.apiValue,
                false,
                searchString = searchString,
                platform = listOf(platformId)
            ),
            queryParams,
            apiResponseParser = object : APIResponseParser<TreeProfileListModel> {
                override fun onSuccess(response: TreeProfileListModel) {
                    deferredResponse.complete(Pair(response, null))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    deferredResponse.complete(Pair(null, errorModel))
                }
            }
        )
        return page(deferredResponse.await(), offset, limit, profileType)
    }

    /**
     * Shared by both entry points, so the error handling, next-key rule and list choice are the
     * same for groups and devices.
     */
    private fun page(
        answer: Pair<TreeProfileListModel?, ErrorModel?>,
        offset: Int,
        limit: Int,
        profileType: GroupOrProfileAssociationType
    ): DataResponse<ProfilesPage> {
        // The callbacks always fill exactly one half, so an absent error means a response is
        // present.
        val (response, error) = answer

        error?.let {
            // Turning the error into an exception sends it through the paging source's catch as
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

        // The result is always a success here, since errors were thrown above; the links object is
        // always present, with next null on the last page.
        return DataResponse(Result.success(ProfilesPage(successFullyApplied ?: emptyList(), Links(nextKey?.toString()))))
    }
}
