package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler.getServerUrl
import com.calvodex.uem.framework.helper.Enums.RequestMethod
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseSealed
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels.APIVersionModel
import com.calvodex.uem.module.mdm.actions.AddUserRequestModel
import com.calvodex.uem.module.mdm.actions.DevicesTreeRequestModel
import com.calvodex.uem.module.mdm.actions.GroupsTreeRequestModel
import com.calvodex.uem.module.mdm.actions.ProfileToGroupRequestModel
import com.calvodex.uem.module.mdm.actions.UserIDsRequestModel
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.TreeGroupListModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.GroupProfileExecutionStatusModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileWithVersionDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfilesAssociatedWithGroupDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.TreeProfileListModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes.APITree
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.encodeToString

object MDMRepository {

    /**
     * Shared read-only empty map used as the default for params and headers; callers pass their
     * own map to add entries.
     */
    private val dummyMap = emptyMap<String, String>()

    // MARK: Users
    suspend fun createUser(
        addUserRequestModel: AddUserRequestModel,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiResponseListener
    ) {

        val endpoint = MdmApiModels.usersApiModel(RequestMethod.POST)
        // URL is the server URL, then the MDM v1 version segment, then the endpoint path; the
        // endpoint must be appended after the version prefix.
        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponse,
                true
            )
        ) + endpoint.endpoint

        // Serialized with the shared Utilities.json configuration; the explicit type argument
        // fixes the serializer to AddUserRequestModel.
        val data = with(Utilities.json) {
            encodeToString<AddUserRequestModel>(
                addUserRequestModel
            )
        }

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            endpoint.httpMethod,
            url,
            params,
            headers,
            apiResponse,
            data
        )
    }

    suspend fun modifyUser(
        userID: String,
        addUserRequestModel: AddUserRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ) {

        // Uses the per-user detail endpoint with PUT and the same body model as createUser.
        val endpoint = MdmApiModels.usersDetailApiModel(userID, RequestMethod.PUT)
        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponse,
                true
            )
        ) + endpoint.endpoint

        val data = with(Utilities.json) {
            encodeToString<AddUserRequestModel>(
                addUserRequestModel
            )
        }

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            endpoint.httpMethod,
            url,
            params,
            headers,
            apiResponse,
            data
        )
    }

    suspend fun removeMultipleUser(
        userIDsRequestModel: UserIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ) {

        // DELETE on the users collection endpoint, with the IDs to remove sent as a JSON body
        // instead of in the path.
        val endpoint = MdmApiModels.usersApiModel(RequestMethod.DELETE)
        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponse,
                true
            )
        ) + endpoint.endpoint

        val data = with(Utilities.json) {
            encodeToString<UserIDsRequestModel>(
                userIDsRequestModel
            )
        }

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            endpoint.httpMethod,
            url,
            params,
            headers,
            apiResponse,
            data
        )
    }

    // MARK: Profiles
    suspend fun getProfileAssociatedWithGroupDetail(
        groupID: String,
        profileID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ProfilesAssociatedWithGroupDetailModel>
    ) {

        val endpoint =
            MdmApiModels.getProfileDetailsAssociateWithGroupApiModel(groupID, profileID)
        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponseParser,
                true
            )
        ) + endpoint.endpoint

        // A new empty model is built on every call and handed to fetchDataFromServer, so requests
        // share no model instance.
        val data = ProfilesAssociatedWithGroupDetailModel()

        // No request body is passed; only the URL, params and headers describe the request.
        MDMAPIServiceWrapper.fetchDataFromServer(
            endpoint.httpMethod,
            url,
            params,
            headers,
            data,
            apiResponseParser
        )
    }

    suspend fun getProfileWithVersionDetail(
        profileID: String,
        versionID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ProfileWithVersionDetailModel>
    ) {

        val endpoint =
            MdmApiModels.getProfileDetailWithVersionApiModel(profileID, versionID)
        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponseParser,
                true
            )
        ) + endpoint.endpoint

        val data = ProfileWithVersionDetailModel()

        MDMAPIServiceWrapper.fetchDataFromServer(
            endpoint.httpMethod,
            url,
            params,
            headers,
            data,
            apiResponseParser
        )
    }

    suspend fun getGroupProfileExecutionStatus(
        profileID: String,
        groupID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<GroupProfileExecutionStatusModel>
    ) {

        val endPointModel =
            MdmApiModels.getGroupProfileExecutionStatusApiModel()

        // Copies the caller's params so their map is never changed; profile_id and group_id are
        // set last and overwrite any entries with those keys.
        val mutableParam = params.toMutableMap()
        mutableParam["profile_id"] = profileID
        mutableParam["group_id"] = groupID

        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponseParser,
                true
            )
        ) + endPointModel.endpoint

        val data = GroupProfileExecutionStatusModel()

        MDMAPIServiceWrapper.fetchDataFromServer(
            endPointModel.httpMethod,
            url,
            mutableParam,
            headers,
            data,
            apiResponseParser
        )
    }

    // MARK: Groups
    suspend fun getGroupsTreeProfiles(
        groupTreeRequestModel: GroupsTreeRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<TreeProfileListModel>
    ) {

        // APITree.PROFILES selects the profiles variant of the groups tree endpoint.
        val tree = APITree.PROFILES
        val endPointModel =
            MdmApiModels.getGroupsTreeApiModel(tree)

        val data = with(Utilities.json) {
            encodeToString<GroupsTreeRequestModel>(
                groupTreeRequestModel
            )
        }

        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponseParser,
                true
            )
        ) + endPointModel.endpoint

        val parser = TreeProfileListModel()

        // The serialized request model is passed as the body, after the parser.
        MDMAPIServiceWrapper.fetchDataFromServer(
            endPointModel.httpMethod,
            url,
            params,
            headers,
            parser,
            apiResponseParser,
            data
        )
    }

    // MARK: Device Manager
    suspend fun getDevicesTreeProfiles(
        devicesTreeRequestModel: DevicesTreeRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<TreeProfileListModel>
    ) {

        // Same device tree endpoint as getDevicesTreeGroups; only the APITree value and the result
        // model differ.
        val tree = APITree.PROFILES
        val endPointModel =
            MdmApiModels.getDevicesTreeApiModel(tree)

        val data = with(Utilities.json) {
            encodeToString<DevicesTreeRequestModel>(
                devicesTreeRequestModel
            )
        }

        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponseParser,
                true
            )
        ) + endPointModel.endpoint

        val parser = TreeProfileListModel()

        MDMAPIServiceWrapper.fetchDataFromServer(
            endPointModel.httpMethod,
            url,
            params,
            headers,
            parser,
            apiResponseParser,
            data
        )
    }

    suspend fun getDevicesTreeGroups(
        devicesTreeRequestModel: DevicesTreeRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<TreeGroupListModel>
    ) {

        // APITree.GROUPS selects the groups variant, parsed into TreeGroupListModel.
        val tree = APITree.GROUPS
        val endPointModel =
            MdmApiModels.getDevicesTreeApiModel(tree)

        val data = with(Utilities.json) {
            encodeToString<DevicesTreeRequestModel>(
                devicesTreeRequestModel
            )
        }

        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponseParser,
                true
            )
        ) + endPointModel.endpoint

        val parser = TreeGroupListModel()

        MDMAPIServiceWrapper.fetchDataFromServer(
            endPointModel.httpMethod,
            url,
            params,
            headers,
            parser,
            apiResponseParser,
            data
        )
    }

    // MARK: Associate Profile To Group
    suspend fun associateProfileToGroup(
        profileObject: List<ProfileObject>,
        groupIDs: List<String>,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed = coroutineScope {

        // selectAll is fixed to false, so the request carries the explicit group and profile
        // lists.
        val associateMDMPolicyProfileToGroupRequest = ProfileToGroupRequestModel(
            selectAll = false,
            groupIDsList = groupIDs,
            profilesList = profileObject,

            )
        associateMDMPolicyProfileToGroup(
            associateMDMPolicyProfileToGroupRequest,
            params,
            headers,
            apiResponse
        )
    }

    /**
     * Unlike the other calls, this one does not hand the response to a caller-supplied listener
     * but waits for it and returns it.
     */
    internal suspend fun associateMDMPolicyProfileToGroup(
        associateProfileToGroupRequestModel: ProfileToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {

        // Despite its name, tree holds the HTTP method here, not an APITree value.
        val tree = RequestMethod.POST
        val endPointModel = MdmApiModels.groupsProfilesActionsApiModel(tree)
        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponse,
                true
            )
        ) + endPointModel.endpoint

        val data = with(Utilities.json) {
            encodeToString<ProfileToGroupRequestModel>(
                associateProfileToGroupRequestModel
            )
        }

        // The deferred is completed only by the listener passed below; the caller's apiResponse is
        // used just to resolve the server URL, so the result reaches the caller as this function's
        // return value.
        val deferred = CompletableDeferred<ApiResponseSealed>()

        // The server response completes the deferred, which is then awaited and returned
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            endPointModel.httpMethod,
            url,
            params,
            headers,
            object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deferred.complete(response)
                }
            },
            data
        )

        // Suspends until onResponse runs; if the wrapper never invokes the listener, this call
        // never returns. Cancelling the calling coroutine cancels the wait.
        return deferred.await()
    }

}
