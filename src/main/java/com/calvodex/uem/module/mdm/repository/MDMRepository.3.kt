package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums.RequestMethod
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseSealed
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels.APIVersionModel
import com.calvodex.uem.module.mdm.actions.ProfileIDsRequestModel
import com.calvodex.uem.module.mdm.actions.ProfileToGroupRequestModel
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.encodeToString

// Suspend functions that send profile association and disassociation requests to the server.
object MDMRepository {

    /**
     * Shared empty default for params and headers, so callers can omit them.
     */
    private val dummyMap: Map<String, String> = emptyMap()

    /**
     * Posts the association model to the groups profiles app config actions endpoint and returns
     * the server's response.
     */
    private suspend fun associateOEMProfileToGroup(
        associateProfileToGroupRequestModel: ProfileToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val groupsProfilesAppConfigActionsApiModel =
            MdmApiModels.groupsProfilesAppConfigActionsApiModel(RequestMethod.POST)

        // apiResponse is only handed to getServerUrl here. The request result comes back as the
        // return value, not through that listener.
        val apiURL = APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponse,
                true
            )
        ) + groupsProfilesAppConfigActionsApiModel.endpoint

        val requestBody = Utilities.json.encodeToString(associateProfileToGroupRequestModel)

        // Bridges the callback-based sendAPIRequestToServer to a suspend result. await has no
        // timeout, so it suspends until onResponse runs, and complete ignores any later calls.
        val completableDeferred = CompletableDeferred<ApiResponseSealed>()

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            groupsProfilesAppConfigActionsApiModel.httpMethod,
            apiURL,
            params,
            headers,
            object : ApiResponseListener {
                override fun onResponse(apiResponseSealed: ApiResponseSealed) {
                    completableDeferred.complete(apiResponseSealed)
                }
            },
            requestBody
        )
        return completableDeferred.await()
    }

    /**
     * Posts the association model to the data usage actions endpoint and returns the server's
     * response.
     */
    private suspend fun associateDataUsageProfileToGroup(
        associateProfileToGroupRequestModel: ProfileToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val groupsProfilesDataUsageActionsApiModel =
            MdmApiModels.groupsProfilesDataUsageActionsApiModel(RequestMethod.POST)

        // Data usage endpoints are built with appendMdmVersionWithServerURL, while the OEM and MDM
        // policy calls use the V1 variant.
        val apiURL = APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponse,
                true
            )
        ) + groupsProfilesDataUsageActionsApiModel.endpoint

        val requestBody = Utilities.json.encodeToString(associateProfileToGroupRequestModel)

        val completableDeferred = CompletableDeferred<ApiResponseSealed>()

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            groupsProfilesDataUsageActionsApiModel.httpMethod,
            apiURL,
            params,
            headers,
            object : ApiResponseListener {
                override fun onResponse(apiResponseSealed: ApiResponseSealed) {
                    completableDeferred.complete(apiResponseSealed)
                }
            },
            requestBody
        )
        return completableDeferred.await()
    }

    /**
     * Removes the given profiles from a group, routing to the MDM policy, OEM config or data usage
     * endpoint by the first profile's mdmType. It returns the server's result, or an Error for any
     * other type.
     */
    suspend fun disassociateProfileToGroup(
        profileObject: List<ProfileObject>,
        groupID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed = coroutineScope {

        // Null entries and profiles without an id are dropped, so the request can carry fewer ids
        // than profileObject has, or none at all.
        val profileIDsList =
            profileObject.filterNotNull().mapNotNull { it.id }

        // Each branch completes this exactly once, before the await, so the await below returns
        // without suspending.
        val completableDeferred = CompletableDeferred<ApiResponseSealed>()

        // The endpoint is picked from the first element's mdmType only, so every profile in the
        // list goes to that one endpoint. An empty list gives null here and falls through to the
        // error branch.
        when (profileObject.getOrNull(0)?.mdmType) {

            EnrollmentMDMType.MDMPolicy -> {
                val profileIDsRequestModel = ProfileIDsRequestModel(profileIDsList)
                completableDeferred.complete(
                    disassociateMDMPolicyProfileGroup(
                        groupID = groupID,
                        profileIDsRequestModel = profileIDsRequestModel,
                        params = params,
                        headers = headers,
                        apiResponse = apiResponse
                    )
                )
            }

            EnrollmentMDMType.OEMConfig -> {
                val profileIDsRequestModel = ProfileIDsRequestModel(profileIDsList)
                completableDeferred.complete(
                    disassociateOEMProfileGroup(
                        groupID = groupID,
                        profileIDsRequestModel = profileIDsRequestModel,
                        params = params,
                        headers = headers,
                        apiResponse = apiResponse
                    )
                )
            }

            EnrollmentMDMType.DataUsage -> {
                // For data usage the group is not part of the URL or the body; only the ids under
                // profilesToDissociate are sent.
                val dataUsageProfilesRequestModel = ProfileToGroupRequestModel(
                    isDelete = false,
                    profilesToAssociate = emptyList(),
                    profilesToDissociate = profileIDsList
                )
                completableDeferred.complete(
                    disassociateDataUsageProfileGroup(
                        disassociateProfileToGroupRequestModel = dataUsageProfilesRequestModel,
                        params = params,
                        headers = headers,
                        apiResponse = apiResponse
                    )
                )
            }

            else -> {
                // url is left empty because no request was built. The message carries the mdmType,
                // which reads null for an empty list.
                val errorResponse = ApiResponseSealed.Error(
                    url = "",
                    responseCode = ResponseCodeConstants.HTTP_ERROR_UNKNOWN,
                    exception = Exception(
                        "Invalid MDM Type: ${profileObject.getOrNull(0)?.mdmType}"
                    )
                )
                completableDeferred.complete(errorResponse)
            }
        }

        return@coroutineScope completableDeferred.await()
    }

    private suspend fun disassociateMDMPolicyProfileGroup(
        groupID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val groupIDProfilesActionsApiModel =
            MdmApiModels.groupIDProfilesActionsApiModel(groupID,RequestMethod.DELETE)
        // groupID is built into the endpoint path here, and the body holds only the profile ids.
        val apiURL = APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponse,
                true
            )
        ) + groupIDProfilesActionsApiModel.endpoint

        val requestBody = Utilities.json.encodeToString(profileIDsRequestModel)

        val completableDeferred = CompletableDeferred<ApiResponseSealed>()

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            groupIDProfilesActionsApiModel.httpMethod,
            apiURL,
            params,
            headers,
            object : ApiResponseListener {
                override fun onResponse(apiResponseSealed: ApiResponseSealed) {
                    completableDeferred.complete(apiResponseSealed)
                }
            },
            requestBody
        )
        return completableDeferred.await()
    }

    private suspend fun disassociateOEMProfileGroup(
        groupID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val groupIDAppConfigProfilesActionsApiModel =
            MdmApiModels.groupIDAppConfigProfilesActionsApiModel(groupID,RequestMethod.DELETE)

        val apiURL = APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponse,
                true
            )
        ) + groupIDAppConfigProfilesActionsApiModel.endpoint

        val requestBody = Utilities.json.encodeToString(profileIDsRequestModel)

        val completableDeferred = CompletableDeferred<ApiResponseSealed>()

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            groupIDAppConfigProfilesActionsApiModel.httpMethod,
            apiURL,
            params,
            headers,
            object : ApiResponseListener {
                override fun onResponse(apiResponseSealed: ApiResponseSealed) {
                    completableDeferred.complete(apiResponseSealed)
                }
            },
            requestBody
        )
        return completableDeferred.await()
    }

    private suspend fun disassociateDataUsageProfileGroup(
        disassociateProfileToGroupRequestModel: ProfileToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val dataUsageProfileGroupActionsApiModel =
            MdmApiModels.dataUsageProfileGroupActionsApiModel(RequestMethod.DELETE)

        // Same non-V1 base as the data usage association call.
        val apiURL = APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponse,
                true
            )
        ) + dataUsageProfileGroupActionsApiModel.endpoint

        val requestBody = Utilities.json.encodeToString(disassociateProfileToGroupRequestModel)

        val completableDeferred = CompletableDeferred<ApiResponseSealed>()

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            dataUsageProfileGroupActionsApiModel.httpMethod,
            apiURL,
            params,
            headers,
            object : ApiResponseListener {
                override fun onResponse(apiResponseSealed: ApiResponseSealed) {
                    completableDeferred.complete(apiResponseSealed)
                }
            },
            requestBody
        )

        return completableDeferred.await()
    }

    /**
     * Sends a GET for the group's profiles, passing the given profile ids as mustHaveProfiles, and
     * returns the server's result.
     */
    suspend fun upgradeGroupsProfile(
        profileObject: List<ProfileObject>,
        groupID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed = coroutineScope {

        // Worked example: ids [12, 34] print as "[12, 34]", and stripping the brackets gives "12,
        // 34", with a space after each comma. An empty list gives an empty string.
        val rollbackProfileIDsList =
            profileObject.filterNotNull().mapNotNull { it.id }

        // Comma separated profile IDs without the list brackets
        val mustHaveProfiles = rollbackProfileIDsList.toString()
            .replace("[", "")
            .replace("]", "")

        val apiModel = MdmApiModels.groupsProfilesActions(RequestMethod.GET)

        val apiURL = APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponse,
                true
            )
        ) + apiModel.endpoint


        // The body is a JSON object holding one string field, e.g. {"mustHaveProfiles":"12, 34"}.
        // The group travels as a query parameter instead.
        val body = Utilities.json.encodeToString(mapOf("mustHaveProfiles" to mustHaveProfiles))

        val completableDeferred = CompletableDeferred<ApiResponseSealed>()

        // On a duplicate key, the right-hand map of + wins, so a caller-supplied "groupId" in
        // params is replaced by groupID.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            apiModel.httpMethod,
            apiURL,
            params + mapOf("groupId" to groupID),
            headers,
            object : ApiResponseListener {
                override fun onResponse(apiResponseSealed: ApiResponseSealed) {
                    completableDeferred.complete(apiResponseSealed)
                }
            },
            body
        )
        return@coroutineScope completableDeferred.await()
    }
}
