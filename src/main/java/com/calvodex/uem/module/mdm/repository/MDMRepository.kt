package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.module.mdm.actions.AddMembersToGroupRequestModel
import com.calvodex.uem.module.mdm.actions.AddUserRequestModel
import com.calvodex.uem.module.mdm.actions.CreateGroupRequestModel
import com.calvodex.uem.module.mdm.actions.DeleteMemberRequestModel
import com.calvodex.uem.module.mdm.actions.GroupIDsRequestModel
import com.calvodex.uem.module.mdm.actions.ModifyGroupRequestModel
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceListModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupCustomizationResponseModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupsListModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.MemberDetailsModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UserDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UsersListModel
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import kotlinx.serialization.encodeToString

// Suspending calls that fetch and change devices, users, groups and group members on the server.
object MDMRepository {

    /**
     * One shared empty, read-only map is the default for every params and headers argument, so a
     * call that omits them sends no query parameters and no extra headers.
     */
    private val dummyMap = mapOf<String, String>()

    /**
     * Unlike every other call here, the base URL comes from appendMdmVersionWithServerURL rather
     * than the V1 variant, so the device list uses a different path prefix. The parser comes last
     * with no default, so a caller relying on the default params and headers must pass it by name.
     */
    suspend fun getDevicesList(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<DeviceListModel>
    ) {
        val api = MdmApiModels.devicesListApiModel()
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(ServerDataHandler.getServerUrl(apiResponseParser, true)) + api.endpoint
        // The wrapper receives a new, empty model of the expected response type along with the
        // parser that gets the result.
        MDMAPIServiceWrapper.fetchDataFromServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            DeviceListModel(),
            apiResponseParser
        )
    }

    /**
     * The device ID is part of the endpoint path, not a query parameter.
     */
    suspend fun getDeviceDetail(
        deviceID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<DeviceDetailModel>
    ) {
        val api = MdmApiModels.deviceDetailApiModel(deviceID)
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)
            ) + api.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            DeviceDetailModel(),
            apiResponseParser
        )
    }

    suspend fun getUsersList(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<UsersListModel>
    ) {
        val api = MdmApiModels.usersApiModel(Enums.RequestMethod.GET)
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)
            ) + api.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            UsersListModel(),
            apiResponseParser
        )
    }

    suspend fun getUserDetail(
        userID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<UserDetailModel>
    ) {
        val api = MdmApiModels.usersDetailApiModel(userID, Enums.RequestMethod.GET)
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)
            ) + api.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            UserDetailModel(),
            apiResponseParser
        )
    }

    /**
     * This hits the same GET groups endpoint as getGroupsList, but the raw response goes to the
     * listener unparsed. The listener is first, so it can be passed positionally while params and
     * headers keep their defaults.
     */
    suspend fun getMDMGroupsForFilter(
        apiResponse: ApiResponseListener,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
    ) {
        val api = MdmApiModels.groupsApiModel(Enums.RequestMethod.GET)
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponse, true)
            ) + api.endpoint
        // sendAPIRequestToServer takes no response model, unlike fetchDataFromServer.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            apiResponse
        )
    }

    suspend fun getGroupsList(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<GroupsListModel>
    ) {
        val api = MdmApiModels.groupsApiModel(Enums.RequestMethod.GET)
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)
            ) + api.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            GroupsListModel(),
            apiResponseParser
        )
    }

    suspend fun getGroupDetail(
        groupID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<GroupDetailModel>
    ) {
        val api = MdmApiModels.groupsAndGroupsIDApiModel(groupID, Enums.RequestMethod.GET)
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)
            ) + api.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            GroupDetailModel(),
            apiResponseParser
        )
    }

    suspend fun getGroupMembersList(
        groupID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<MemberDetailsModel>
    ) {
        val api = MdmApiModels.groupsMemberApiModel(groupID, Enums.RequestMethod.GET)
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)
            ) + api.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            MemberDetailsModel(),
            apiResponseParser
        )
    }

    /**
     * The members to remove travel in the JSON body of the DELETE request, and the group is
     * identified only in the URL.
     */
    suspend fun removeMembersFromGroup(
        groupID: String,
        deleteMemberRequestModel: DeleteMemberRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ) {
        val api = MdmApiModels.groupsMemberApiModel(groupID, Enums.RequestMethod.DELETE)
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponse, true)
            ) + api.endpoint
        // The request model is serialized with the shared Utilities.json configuration, so its
        // encoding settings apply to every payload sent here.
        val json = Utilities.json
        val requestPayload =
            json.encodeToString(deleteMemberRequestModel)
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            apiResponse,
            requestPayload
        )
    }

    /**
     * The created group comes back parsed as GroupCustomizationResponseModel, the same type
     * modifyGroup returns.
     */
    suspend fun createGroup(
        createGroupRequestModel: CreateGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<GroupCustomizationResponseModel>
    ) {
        val api = MdmApiModels.groupsApiModel(Enums.RequestMethod.POST)
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)
            ) + api.endpoint
        val json = Utilities.json
        // The explicit type argument fixes which serializer is used.
        val requestPayload =
            json.encodeToString<CreateGroupRequestModel>(createGroupRequestModel)
        MDMAPIServiceWrapper.fetchDataFromServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            GroupCustomizationResponseModel(),
            apiResponseParser,
            requestPayload
        )
    }

    /**
     * The request model comes before groupID here, the reverse of the other group calls, so
     * positional callers must keep this order.
     */
    suspend fun modifyGroup(
        modifyGroupRequestModel: ModifyGroupRequestModel,
        groupID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<GroupCustomizationResponseModel>
    ) {
        // PUT on the single-group endpoint, whereas createGroup POSTs to the collection endpoint.
        val api = MdmApiModels.groupsAndGroupsIDApiModel(
            groupID,
            Enums.RequestMethod.PUT
        )
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)
            ) + api.endpoint
        val json = Utilities.json
        val requestPayload =
            json.encodeToString<ModifyGroupRequestModel>(modifyGroupRequestModel)
        MDMAPIServiceWrapper.fetchDataFromServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            GroupCustomizationResponseModel(),
            apiResponseParser,
            requestPayload
        )
    }

    /**
     * The groups to delete go in the JSON body of a DELETE on the collection endpoint, so one
     * request can name several group IDs.
     */
    suspend fun deleteGroup(
        deleteGroupRequestModel: GroupIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ) {
        val api = MdmApiModels.groupsApiModel(Enums.RequestMethod.DELETE)
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponse, true)
            ) + api.endpoint
        val json = Utilities.json
        val requestPayload =
            json.encodeToString<GroupIDsRequestModel>(deleteGroupRequestModel)
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            apiResponse,
            requestPayload
        )
    }

    /**
     * No group ID is passed separately, and the endpoint comes only from
     * addMembersToGroupApiModel, so the request model is the only per-call input besides params
     * and headers.
     */
    suspend fun addMembersToGroup(
        addMembersToGroupRequestModel: AddMembersToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ) {
        val api = MdmApiModels.addMembersToGroupApiModel(
            Enums.RequestMethod.POST
        )
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponse, true)
            ) + api.endpoint
        val json = Utilities.json
        val requestPayload =
            json.encodeToString<AddMembersToGroupRequestModel>(addMembersToGroupRequestModel)
        // Only the listener learns the outcome. Nothing here parses the response or returns a
        // value.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            apiResponse,
            requestPayload
        )
    }
}
