/*
 * A top-level suspend wrapper that packs the profile IDs into a ProfileIDsRequestModel and returns
 * MDMRepository.upgradeDataUsageGroupsProfile's result, null included.
 */
package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseSealed
import com.calvodex.uem.module.mdm.actions.ProfileIDsRequestModel

suspend fun upgradeGroupsProfileResponse2(
    groupID: String,
    dataUsageProfileIDs: List<String>,
    params: Map<String, String>,
    headers: Map<String, String>,
    apiResponse: ApiResponseListener
): ApiResponseSealed? {
    // Only the ID list is transformed. Everything else, including the listener, is forwarded
    // unchanged.
    return MDMRepository.upgradeDataUsageGroupsProfile(
        groupID,
        ProfileIDsRequestModel(dataUsageProfileIDs),
        params,
        headers,
        apiResponse
    )
}
