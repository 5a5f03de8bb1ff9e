package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.core.ServerDataHandler.getServerUrl
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Enums.RequestMethod
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.helper.Utilities.combineMap
import com.calvodex.uem.framework.helper.Utilities.json
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseSealed
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels.APIVersionModel
import com.calvodex.uem.module.mdm.actions.AddMembersToGroupRequestModel
import com.calvodex.uem.module.mdm.actions.AddUserRequestModel
import com.calvodex.uem.module.mdm.actions.CreateGroupRequestModel
import com.calvodex.uem.module.mdm.actions.DeleteMemberRequestModel
import com.calvodex.uem.module.mdm.actions.DeviceDistributedAppsRequestModel
import com.calvodex.uem.module.mdm.actions.DevicesTreeRequestModel
import com.calvodex.uem.module.mdm.actions.DistributeAppsToDevicesRequestModel
import com.calvodex.uem.module.mdm.actions.DistributeAppsToGroupsRequestModel
import com.calvodex.uem.module.mdm.actions.GroupDistributedAppsRequestModel
import com.calvodex.uem.module.mdm.actions.GroupIDsRequestModel
import com.calvodex.uem.module.mdm.actions.GroupsTreeRequestModel
import com.calvodex.uem.module.mdm.actions.ModifyGroupRequestModel
import com.calvodex.uem.module.mdm.actions.ProfileIDsRequestModel
import com.calvodex.uem.module.mdm.actions.ProfileToGroupRequestModel
import com.calvodex.uem.module.mdm.actions.UpdateAppsRequestModel
import com.calvodex.uem.module.mdm.actions.UserIDsRequestModel
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.datamodels.actions.AppPicklistResponseModel
import com.calvodex.uem.module.mdm.datamodels.actions.ClearAppDataRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.ClearAppDataValidationResponseModel
import com.calvodex.uem.module.mdm.datamodels.actions.DeviceActionExecuteRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.DeviceActionValidationRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.DeviceClearAppDataValidationRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.GroupActionExecuteRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.GroupActionValidationRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.GroupClearAppDataValidationRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.ValidateActionResponseModel
import com.calvodex.uem.module.mdm.datamodels.apps.AppUpdateSettingsModel
import com.calvodex.uem.module.mdm.datamodels.apps.AppsTreeResponseModel
import com.calvodex.uem.module.mdm.datamodels.apps.DeviceAppsResponseModel
import com.calvodex.uem.module.mdm.datamodels.apps.GroupAppDetailsModel
import com.calvodex.uem.module.mdm.datamodels.apps.VppAccountModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceListModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceSummaryModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.DataUsageGroupVerifyModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupCustomizationResponseModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupsListModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.MemberDetailsModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.TreeGroupListModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.GroupProfileExecutionStatusModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileWithVersionDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfilesAssociatedWithGroupDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.TreeProfileListModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UserDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UsersListModel
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateDetailsModel
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateListModel
import com.calvodex.uem.module.mdm.datamodels.summary.MobDevicePlatformSummaryModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes.APITree
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import com.calvodex.uem.module.mdm.network.MDMNetworkConstants
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.StringFormat
import kotlinx.serialization.encodeToString

// Suspending calls that fetch and change devices, users, groups and group members on the server.
object MDMRepository {

    /**
     * Shared empty default for the params and headers arguments of many methods. Its type is
     * read-only Map, so a method that must add keys copies it first, as
     * getGroupProfileExecutionStatus does with toMutableMap. The enrollment, clear-app-data and
     * app methods further down default to emptyMap() instead, which callers see as the same empty
     * map.
     */
    private val dummyMap = mapOf<String, String>()

    /**
     * Requests the device list and delivers the parsed result only through apiResponseParser; the
     * function itself returns Unit once fetchDataFromServer returns. Unlike the other device, user
     * and group reads above the profile section, its base URL comes from
     * appendMdmVersionWithServerURL rather than the V1 helper, so keep that helper when editing
     * this method. Callers that omit params or headers send dummyMap for both.
     */
    suspend fun getDevicesList(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<DeviceListModel>
    ) {
        val api = MdmApiModels.devicesListApiModel()
        // The full URL is plain string concatenation of the version-qualified server URL and
        // api.endpoint with nothing added between them, so any slash must come from the prefix or
        // the endpoint. Every URL in this object is joined this way.
        val allApiUrl =
            CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(ServerDataHandler.getServerUrl(apiResponseParser, true)) + api.endpoint
        // The DeviceListModel() instance passed here has the same type as the parser's model; the
        // same pairing of an empty model with a matching parser appears in every
        // fetchDataFromServer call below.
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
     * Fetches one device. deviceID goes into the path built by deviceDetailApiModel, not into
     * params, so params carries only what the caller adds. This read uses the V1 prefix, unlike
     * getDevicesList just above.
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

    /**
     * Lists users with usersApiModel and GET. createUser uses the same builder with POST and
     * removeMultipleUser with DELETE, so the httpMethod argument alone decides which operation
     * runs on the users endpoint.
     */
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

    /**
     * Reads one user through usersDetailApiModel with GET; modifyUser uses the same builder with
     * PUT, so both share the userID path and differ only in method and body.
     */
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
     * Hits the same GET groups endpoint as getGroupsList but through sendAPIRequestToServer, so
     * the caller's listener gets the raw ApiResponseSealed instead of a parsed GroupsListModel.
     * The listener is the first parameter here, unlike the other methods, so callers passing
     * positional arguments must put it first.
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
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            apiResponse
        )
    }

    /**
     * Parsed counterpart of getMDMGroupsForFilter: same endpoint model and method, with the result
     * delivered to apiResponseParser as a GroupsListModel.
     */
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

    /**
     * Reads one group. modifyGroup also uses groupsAndGroupsIDApiModel, with PUT, so the group
     * path is shared and only the method separates reading from updating.
     */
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

    /**
     * Lists the members of groupID. removeMembersFromGroup builds its endpoint with the same
     * groupsMemberApiModel and DELETE, so member reads and removals target the same group path.
     */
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
     * Removes members from groupID with a DELETE that carries a JSON body: the encoded
     * DeleteMemberRequestModel is the last argument of sendAPIRequestToServer. Nothing is parsed
     * here; apiResponse receives whatever the wrapper reports.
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
        // Every request body in this object is encoded with this one instance, some methods
        // reaching it through the imported name json, so field names and default handling follow
        // its configuration everywhere.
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
     * Creates a group with a POST to the groups collection and parses the reply as
     * GroupCustomizationResponseModel, the same result type modifyGroup uses. Unlike the member
     * and delete calls, the body goes through fetchDataFromServer, which takes the JSON string as
     * its last argument after the parser.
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
     * Updates groupID with a PUT whose body is the encoded ModifyGroupRequestModel. The request
     * model comes before groupID in the parameter list, the reverse of most methods here, so
     * positional callers must keep that order.
     */
    suspend fun modifyGroup(
        modifyGroupRequestModel: ModifyGroupRequestModel,
        groupID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<GroupCustomizationResponseModel>
    ) {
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
     * Deletes with a DELETE on the groups collection endpoint, not on a per-group path; the URL
     * names no group, so which groups are affected is given only by the encoded
     * GroupIDsRequestModel body.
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
     * Adds members with a POST to the endpoint from addMembersToGroupApiModel; the group and the
     * members are given only by the encoded body. addDeviceToGroup sends the same kind of request
     * through the same builder and method.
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
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            api.httpMethod,
            allApiUrl,
            params,
            headers,
            apiResponse,
            requestPayload
        )
    }

    // MARK: Users
    suspend fun createUser(
        addUserRequestModel: AddUserRequestModel,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiResponseListener
    ) {

        // Creates a user with a POST of the encoded AddUserRequestModel to the users collection.
        // params and headers have no defaults here, unlike modifyUser and removeMultipleUser, so
        // every caller must pass both, even if empty.
        val endpoint = MdmApiModels.usersApiModel(RequestMethod.POST)
        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponse,
                true
            )
        ) + endpoint.endpoint

        // The explicit type argument makes encodeToString use the AddUserRequestModel serializer;
        // with(Utilities.json) only lets the call be written without a receiver.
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

    /**
     * Updates userID with a PUT of the same AddUserRequestModel shape that createUser posts; the
     * user is identified by the path from usersDetailApiModel, not by the body.
     */
    suspend fun modifyUser(
        userID: String,
        addUserRequestModel: AddUserRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ) {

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

    /**
     * Deletes users with a DELETE on the users collection endpoint; which users is decided only by
     * the encoded UserIDsRequestModel body.
     */
    suspend fun removeMultipleUser(
        userIDsRequestModel: UserIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ) {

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

        // Reads one profile as associated with one group. Both ids go into the path built by
        // getProfileDetailsAssociateWithGroupApiModel, and the HTTP method comes from that model
        // rather than being chosen here.
        val endpoint =
            MdmApiModels.getProfileDetailsAssociateWithGroupApiModel(groupID, profileID)
        val url = APIVersionModel.appendMdmV1VersionWithServerURL(
            getServerUrl(
                apiResponseParser,
                true
            )
        ) + endpoint.endpoint

        // This is the empty model passed as modelToFetch, not a request body; this call sends no
        // body.
        val data = ProfilesAssociatedWithGroupDetailModel()

        MDMAPIServiceWrapper.fetchDataFromServer(
            endpoint.httpMethod,
            url,
            params,
            headers,
            data,
            apiResponseParser
        )
    }

    /**
     * Reads one version of a profile; getProfileDetailWithVersionApiModel places profileID and
     * versionID in the path, in that argument order, and supplies the method.
     */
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

    /**
     * Reads the execution status of a profile in a group. Unlike the neighbouring profile reads,
     * the ids travel as query parameters, since getGroupProfileExecutionStatusApiModel takes no
     * arguments and its endpoint names neither.
     */
    suspend fun getGroupProfileExecutionStatus(
        profileID: String,
        groupID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<GroupProfileExecutionStatusModel>
    ) {

        val endPointModel =
            MdmApiModels.getGroupProfileExecutionStatusApiModel()

        // Copying keeps the caller's map, often the read-only dummyMap, untouched. The two puts
        // run after the copy, so they overwrite any profile_id or group_id the caller supplied:
        // params with group_id "x" and groupID "g7" sends group_id=g7.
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

        // Loads the profiles tree for groups: getGroupsTreeApiModel with APITree.PROFILES picks
        // the endpoint, and the GroupsTreeRequestModel filter is sent as the JSON body. The reply
        // is parsed as TreeProfileListModel; the local named parser is the empty model instance,
        // not the APIResponseParser.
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

        // Devices-tree twin of getGroupsTreeProfiles: getDevicesTreeApiModel with APITree.PROFILES
        // and a DevicesTreeRequestModel body, parsed as TreeProfileListModel.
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

    /**
     * Devices tree with APITree.GROUPS, parsed as TreeGroupListModel. The tree value and the model
     * type are chosen together: GROUPS with TreeGroupListModel here, PROFILES with
     * TreeProfileListModel in the two methods above.
     */
    suspend fun getDevicesTreeGroups(
        devicesTreeRequestModel: DevicesTreeRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<TreeGroupListModel>
    ) {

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

        // The request carries the explicit group and profile lists.
        val associateMDMPolicyProfileToGroupRequest = ProfileToGroupRequestModel(
            groupIds = groupIDs,
            profileIds = profileObject.mapNotNull { it.id },

            )
        // The first profile's mdmType alone picks the endpoint for the whole list, so every id
        // goes in one request to that kind: [OEMConfig p1, MDMPolicy p2] goes to
        // associateOEMProfileToGroup with both ids. An empty list, a null mdmType, or any value
        // other than OEMConfig and DataUsage falls to the MDM policy call. Profiles without an id
        // were dropped by mapNotNull above, and the chosen call's ApiResponseSealed becomes the
        // value of coroutineScope.
        when (profileObject.getOrNull(0)?.mdmType) {
            EnrollmentMDMType.OEMConfig -> associateOEMProfileToGroup(
                associateMDMPolicyProfileToGroupRequest,
                params,
                headers,
                apiResponse
            )
            EnrollmentMDMType.DataUsage -> associateDataUsageProfileToGroup(
                associateMDMPolicyProfileToGroupRequest,
                params,
                headers,
                apiResponse
            )
            else -> associateMDMPolicyProfileToGroup(
                associateMDMPolicyProfileToGroupRequest,
                params,
                headers,
                apiResponse
            )
        }
    }

    /**
     * Posts the group and profile lists to groupsProfilesActionsApiModel and suspends until the
     * server answers. apiResponse is only handed to getServerUrl; the request's own result goes to
     * an anonymous listener, so the returned value, not the caller's listener, carries the
     * outcome. Being internal, it can also be called with an already built
     * ProfileToGroupRequestModel.
     */
    internal suspend fun associateMDMPolicyProfileToGroup(
        associateProfileToGroupRequestModel: ProfileToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {

        val requestMethod = RequestMethod.POST
        // upgradeGroupsProfile uses this same builder with GET; the method argument is what
        // separates assigning from that request.
        val endPointModel = MdmApiModels.groupsProfilesActionsApiModel(requestMethod)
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

        // complete has effect only once, so if the wrapper reported more than once only the first
        // response would be returned. If the waiting coroutine is cancelled, await throws
        // CancellationException; nothing in this method withdraws the request already handed to
        // the wrapper.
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

        return deferred.await()
    }

    // Suspend functions that send profile association and disassociation requests to the server.

    private suspend fun associateOEMProfileToGroup(
        associateProfileToGroupRequestModel: ProfileToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        // OEMConfig branch of associateProfileToGroup: the same ProfileToGroupRequestModel body is
        // posted to groupsProfilesAppConfigActionsApiModel, and the answer is returned through the
        // same deferred pattern as associateMDMPolicyProfileToGroup. It is private, so only
        // associateProfileToGroup reaches it.
        val groupsProfilesAppConfigActionsApiModel =
            MdmApiModels.groupsProfilesAppConfigActionsApiModel(RequestMethod.POST)

        val apiURL = APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponse,
                true
            )
        ) + groupsProfilesAppConfigActionsApiModel.endpoint

        val requestBody = Utilities.json.encodeToString(associateProfileToGroupRequestModel)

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
     * DataUsage branch of associateProfileToGroup: same body, sent to
     * groupsProfilesDataUsageActionsApiModel with POST.
     */
    private suspend fun associateDataUsageProfileToGroup(
        associateProfileToGroupRequestModel: ProfileToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val groupsProfilesDataUsageActionsApiModel =
            MdmApiModels.groupsProfilesDataUsageActionsApiModel(RequestMethod.POST)

        // Every data usage call in this object builds its prefix with
        // appendMdmVersionWithServerURL, while the MDM policy and OEM branches use the V1 helper;
        // keep the pairing when copying one of these methods.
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
     * Unassigns profiles from one group, picking the endpoint from the first profile's mdmType as
     * associateProfileToGroup does, with every id in one request. Unlike association, only the
     * three known kinds are accepted: an empty list or an unmatched mdmType returns an Error
     * without any request. Each branch finishes its suspending helper before completing the
     * deferred, so the await at the end returns at once.
     */
    suspend fun disassociateProfileToGroup(
        profileObject: List<ProfileObject>,
        groupID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed = coroutineScope {

        // Profiles without an id are left out: [p1 with id "a", p2 with id null] gives ["a"]. The
        // same list feeds all three branches.
        val profileIDsList =
            profileObject.filterNotNull().mapNotNull { it.id }

        val completableDeferred = CompletableDeferred<ApiResponseSealed>()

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
                // For data usage the group is not part of the URL or the body; only the profile
                // ids are sent.
                val dataUsageProfilesRequestModel = ProfileToGroupRequestModel(
                    groupIds = emptyList(),
                    profileIds = profileIDsList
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
                // Returned without contacting the server, so url is empty; the message carries the
                // value that failed to match, e.g. "Invalid MDM Type: null" for an empty profile
                // list.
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

    /**
     * Sends a DELETE with the ProfileIDsRequestModel body to
     * groupIDProfilesActionsApiModel(groupID); upgradeMDMPolicyGroupsProfile uses the same builder
     * with POST, so both act on the same group path. apiResponse only builds the server URL, and
     * the first response given to the anonymous listener is returned.
     */
    private suspend fun disassociateMDMPolicyProfileGroup(
        groupID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val groupIDProfilesActionsApiModel =
            MdmApiModels.groupIDProfilesActionsApiModel(groupID,RequestMethod.DELETE)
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

    /**
     * OEM counterpart of disassociateMDMPolicyProfileGroup: DELETE on
     * groupIDAppConfigProfilesActionsApiModel(groupID), which upgradeOEMGroupsProfile uses with
     * POST. Body encoding and the return path are the same.
     */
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

    /**
     * Data usage removal takes no groupID: dataUsageProfileGroupActionsApiModel is built from the
     * method only, and the body is a ProfileToGroupRequestModel whose groupIds
     * disassociateProfileToGroup sets to an empty list. upgradeDataUsageGroupsProfile, by
     * contrast, puts the group in the path.
     */
    private suspend fun disassociateDataUsageProfileGroup(
        disassociateProfileToGroupRequestModel: ProfileToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val dataUsageProfileGroupActionsApiModel =
            MdmApiModels.dataUsageProfileGroupActionsApiModel(RequestMethod.DELETE)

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
     * Sends one request for all given profiles on a group and returns the response through a
     * deferred. Unlike the other group profile calls it does not branch on mdmType, it sends a
     * JSON body with GET, and the group id travels in the query as groupId rather than in the path
     * or body.
     */
    suspend fun upgradeGroupsProfile(
        profileObject: List<ProfileObject>,
        groupID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed = coroutineScope {

        val rollbackProfileIDsList =
            profileObject.filterNotNull().mapNotNull { it.id }

        // Comma separated profile IDs without the list brackets
        val mustHaveProfiles = rollbackProfileIDsList.toString()
            .replace("[", "")
            .replace("]", "")

        // Same builder as associateMDMPolicyProfileToGroup, called with GET instead of POST.
        val apiModel = MdmApiModels.groupsProfilesActionsApiModel(RequestMethod.GET)

        val apiURL = APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponse,
                true
            )
        ) + apiModel.endpoint

        // The ids end up as one string value, not a JSON array: ids ["12", "34"] print as "[12,
        // 34]", lose the brackets to "12, 34" with a space after the comma, and encode to
        // {"mustHaveProfiles":"12, 34"}. An empty list gives an empty string.
        val body = Utilities.json.encodeToString(mapOf("mustHaveProfiles" to mustHaveProfiles))

        val completableDeferred = CompletableDeferred<ApiResponseSealed>()

        // params + mapOf(...) builds a new map and leaves the caller's untouched; the right-hand
        // entry wins, so a groupId already in params is replaced by groupID.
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

    /**
     * POSTs the profile ids to groupIDProfilesActionsApiModel(groupID), the path
     * disassociateMDMPolicyProfileGroup deletes on, and suspends until the listener completes the
     * deferred. upgradeGroupsProfile does not route to it; a caller picks this per-kind method
     * directly.
     */
    internal suspend fun upgradeMDMPolicyGroupsProfile(
        groupID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val selectedAPI = MdmApiModels.groupIDProfilesActionsApiModel(
            groupID,
            Enums.RequestMethod.POST
        )
        val urlEndPoint =
            APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponse,
                    true
                )
            ) + selectedAPI.endpoint

        // Passing ProfileIDsRequestModel.serializer() explicitly gives the same JSON as the
        // reified encodeToString used for this model elsewhere; the StringFormat type only narrows
        // the local's declared type.
        val json: StringFormat = Utilities.json
        val jsonRequest: String =
            json.encodeToString(ProfileIDsRequestModel.serializer(), profileIDsRequestModel)

        val deffered = CompletableDeferred<ApiResponseSealed>()
        // The request's result is handed back through the deferred
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            selectedAPI.httpMethod,
            urlEndPoint,
            params,
            headers,
            object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deffered.complete(response)
                }
            },
            jsonRequest
        )
        return deffered.await()
    }

    /**
     * OEM variant of upgradeMDMPolicyGroupsProfile: POST to
     * groupIDAppConfigProfilesActionsApiModel(groupID), the path disassociateOEMProfileGroup
     * deletes on, with the same body encoding and deferred return.
     */
    internal suspend fun upgradeOEMGroupsProfile(
        groupID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val selectedAPI = MdmApiModels.groupIDAppConfigProfilesActionsApiModel(
            groupID,
            Enums.RequestMethod.POST
        )
        val urlEndPoint =
            APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponse,
                    true
                )
            ) + selectedAPI.endpoint

        val json: StringFormat = Utilities.json
        val jsonRequest: String =
            json.encodeToString(ProfileIDsRequestModel.serializer(), profileIDsRequestModel)

        val deffered = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            selectedAPI.httpMethod,
            urlEndPoint,
            params,
            headers,
            object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deffered.complete(response)
                }
            },
            jsonRequest
        )
        return deffered.await()
    }

    /**
     * Data usage variant: the group goes in the path through
     * groupIDDataUsageProfilesActionsApiModel, unlike disassociateDataUsageProfileGroup, and the
     * prefix is the non-V1 helper every data usage call uses.
     */
    internal suspend fun upgradeDataUsageGroupsProfile(
        groupID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val selectedAPI = MdmApiModels.groupIDDataUsageProfilesActionsApiModel(
            groupID,
            Enums.RequestMethod.POST
        )
        val urlEndPoint = APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponse,
                true
            )
        ) + selectedAPI.endpoint

        val json: StringFormat = Utilities.json
        val jsonRequest: String =
            json.encodeToString(ProfileIDsRequestModel.serializer(), profileIDsRequestModel)

        val deffered = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            selectedAPI.httpMethod,
            urlEndPoint,
            params,
            headers,
            object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deffered.complete(response)
                }
            },
            jsonRequest
        )
        return deffered.await()
    }

    /**
     * Public entry that runs associateProfilesWithDeviceScope inside coroutineScope and returns
     * its response. Here the ids are split by each profile's mdmType, whereas the group
     * association sends every id to the first profile's kind.
     */
    suspend fun associateProfilesWithDevice(
        profileObject: List<ProfileObject>,
        deviceID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed = coroutineScope {
        associateProfilesWithDeviceScope(profileObject, deviceID, params, headers, apiResponse)
    }

    /**
     * Assigns the profiles to the device: one request per kind of profile (OEM configuration,
     * data usage, MDM policy), one after the other. The last response is returned.
     */
    private suspend fun associateProfilesWithDeviceScope(
        profileObject: List<ProfileObject>,
        deviceID: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        // This initial Error is returned only when profileObject is empty, since each kind in the
        // loop replaces it; url is empty because no request was sent.
        var response: ApiResponseSealed = ApiResponseSealed.Error(
            url = "", responseCode = ResponseCodeConstants.HTTP_ERROR_UNKNOWN, exception = Exception("No profiles to associate")
        )
        // groupBy keeps keys in the order they first appear, so requests go out in that order.
        // Example: [OEMConfig a, MDMPolicy b, OEMConfig c] sends the OEM request with ids of a and
        // c, then the MDM policy request with b's id, and only the second response is returned. A
        // profile without an id is left out of its kind's list, and a kind whose ids are all null
        // still sends a request with an empty list.
        profileObject.groupBy { it.mdmType }.forEach { (mdmType, profiles) ->
            val request = ProfileIDsRequestModel(ArrayList(profiles.mapNotNull { it.id }))
            response = when (mdmType) {
                EnrollmentMDMType.OEMConfig -> associateOEMProfilesWithDevice(deviceID, request, params, headers, apiResponse)
                EnrollmentMDMType.DataUsage -> associateDataUsageProfilesWithDevice(deviceID, request, params, headers, apiResponse)
                EnrollmentMDMType.MDMPolicy -> associateMDMPolicyProfilesWithDevice(deviceID, request, params, headers, apiResponse)
            }
        }
        return response
    }

    /**
     * POSTs the ids to profilesForDevicesApiModel(deviceID);
     * disassociateMDMPolicyProfilesWithDevice uses the same builder with DELETE. apiResponse
     * serves only to build the server URL, and the returned value is the first response the
     * anonymous listener receives.
     */
    internal suspend fun associateMDMPolicyProfilesWithDevice(
        deviceID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val selectedAPI = MdmApiModels.profilesForDevicesApiModel(
            deviceID,
            Enums.RequestMethod.POST
        )
        val urlEndPoint = APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponse,
                true
            )
        ) + selectedAPI.endpoint

        val json: StringFormat = Utilities.json
        val jsonRequest: String =
            json.encodeToString(ProfileIDsRequestModel.serializer(), profileIDsRequestModel)

        val deffered = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            selectedAPI.httpMethod, urlEndPoint, params, headers,
            object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deffered.complete(response)
                }
            }, jsonRequest
        )
        return deffered.await()
    }

    /**
     * Same pattern on appConfigProfilesForDevicesApiModel(deviceID), which
     * disassociateOEMProfilesWithDevice uses with DELETE.
     */
    internal suspend fun associateOEMProfilesWithDevice(
        deviceID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val selectedAPI = MdmApiModels.appConfigProfilesForDevicesApiModel(
            deviceID,
            Enums.RequestMethod.POST
        )
        val urlEndPoint = APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponse,
                true
            )
        ) + selectedAPI.endpoint

        val json: StringFormat = Utilities.json
        val jsonRequest: String =
            json.encodeToString(ProfileIDsRequestModel.serializer(), profileIDsRequestModel)

        val deffered = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            selectedAPI.httpMethod, urlEndPoint, params, headers,
            object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deffered.complete(response)
                }
            }, jsonRequest
        )
        return deffered.await()
    }


    /**
     * Same pattern on dataUsageProfilesForDevicesApiModel with named arguments, using the non-V1
     * prefix like every data usage call; disassociateDataUsageProfilesWithDevice is its DELETE
     * twin.
     */
    internal suspend fun associateDataUsageProfilesWithDevice(
        deviceID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val api = MdmApiModels.dataUsageProfilesForDevicesApiModel(
            deviceID = deviceID, httpMethod = Enums.RequestMethod.POST
        )
        val apiUrl =
            APIVersionModel.appendMdmVersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            ProfileIDsRequestModel.serializer(),
            profileIDsRequestModel
        )

        val deferred = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = api.httpMethod,
            url = apiUrl,
            params = params,
            headers = headers,
            apiResponseListener = object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deferred.complete(response)
                }
            },
            jsonBodyAsString = strBody
        )
        return deferred.await()
    }

    /**
     * Unassigns each profile with its own request and returns the response for the last profile in
     * the list. The endpoint is chosen per item from payload_type, profile_type and from_config
     * rather than mdmType, and the id sent is identifier, not the id field the associate methods
     * read; each item's identifier must be non-null, since !! throws on null.
     */
    suspend fun disassociateProfilesWithDevice(
        profileObject: List<ProfileObject>,
        deviceID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        return coroutineScope {
            var response: ApiResponseSealed? = null
            for (item in profileObject) {
                // Each profile kind is unassigned through its own endpoint
                val deferred = async{
                    // Branch order decides the endpoint: a non-zero payload_type wins over
                    // everything, then profile_type 4, then from_config. Examples: payload_type 3
                    // with profile_type 4 goes to the OEM call; payload_type 0 with profile_type 4
                    // goes to data usage; payload_type 0, profile_type 1 and from_config null or
                    // true go to the MDM policy call; only from_config false reaches the last
                    // branch.
                    if(item.payload_type!=0) {
                        disassociateOEMProfilesWithDevice(
                            deviceID = deviceID,
                            profileIDsRequestModel = ProfileIDsRequestModel(arrayListOf(item.identifier!!)),
                            params = params, headers = headers, apiResponse = apiResponse
                        )
                    }
                    else if (item.profile_type == 4) {
                        disassociateDataUsageProfilesWithDevice(
                            deviceID = deviceID,
                            profileIDsRequestModel = ProfileIDsRequestModel(arrayListOf(item.identifier!!)),
                            params = params, headers = headers, apiResponse = apiResponse
                        )
                    }
                    else if (item.from_config != false){
                        disassociateMDMPolicyProfilesWithDevice(
                            deviceID = deviceID,
                            profileIDsRequestModel = ProfileIDsRequestModel(arrayListOf(item.identifier!!)),
                            params = params, headers = headers, apiResponse = apiResponse
                        )
                    }
                    else {
                        // disassociateAllIOSProfilesWithDevice forwards straight to
                        // disassociateMDMPolicyProfilesWithDevice, so the last two branches send
                        // the same DELETE to the device profile endpoint.
                        disassociateAllIOSProfilesWithDevice(
                            deviceID = deviceID,
                            profileIDsRequestModel = ProfileIDsRequestModel(arrayListOf(item.identifier!!)),
                            params = params, headers = headers, apiResponse = apiResponse
                        )
                    }
                }

                // Awaiting right after async means each request finishes before the next item's
                // starts, so the calls run one after another, not in parallel. If a request
                // throws, the exception leaves coroutineScope and the remaining items are not
                // sent.
                response = deferred.await()
                }
            response!!
        }

    }

    /**
     * Removes a profile that was installed on an iOS device without a configuration; the device's
     * profile endpoint removes it as it does a policy profile.
     */
    private suspend fun disassociateAllIOSProfilesWithDevice(
        deviceID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed = disassociateMDMPolicyProfilesWithDevice(deviceID, profileIDsRequestModel, params, headers, apiResponse)

    /**
     * DELETE with a ProfileIDsRequestModel body on profilesForDevicesApiModel(deviceID), the path
     * associateMDMPolicyProfilesWithDevice posts to; it serves both the from_config branches of
     * disassociateProfilesWithDevice and returns the first response its listener gets.
     */
    internal suspend fun disassociateMDMPolicyProfilesWithDevice(
        deviceID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {

        val api = MdmApiModels.profilesForDevicesApiModel(
            deviceID = deviceID, httpMethod = Enums.RequestMethod.DELETE
        )
        val apiUrl =
            APIVersionModel.appendMdmV1VersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            ProfileIDsRequestModel.serializer(),
            profileIDsRequestModel
        )

        val deferred = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = api.httpMethod,
            url = apiUrl,
            params = params,
            headers = headers,
            apiResponseListener = object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deferred.complete(response)
                }
            },
            jsonBodyAsString = strBody
        )
        return deferred.await()
    }

    /**
     * DELETE counterpart of associateOEMProfilesWithDevice on appConfigProfilesForDevicesApiModel;
     * disassociateProfilesWithDevice calls it for items whose payload_type is not 0, one
     * identifier per call.
     */
    internal suspend fun disassociateOEMProfilesWithDevice(
        deviceID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {

        val api = MdmApiModels.appConfigProfilesForDevicesApiModel(
            deviceID = deviceID, httpMethod = Enums.RequestMethod.DELETE
        )
        val apiUrl =
            APIVersionModel.appendMdmV1VersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            ProfileIDsRequestModel.serializer(),
            profileIDsRequestModel
        )

        val deferred = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = api.httpMethod,
            url = apiUrl,
            params = params,
            headers = headers,
            apiResponseListener = object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deferred.complete(response)
                }
            },
            jsonBodyAsString = strBody
        )
        return deferred.await()
    }

    /**
     * DELETE counterpart of associateDataUsageProfilesWithDevice with the non-V1 prefix;
     * disassociateProfilesWithDevice calls it for items with payload_type 0 and profile_type 4.
     */
    internal suspend fun disassociateDataUsageProfilesWithDevice(
        deviceID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {

        val api = MdmApiModels.dataUsageProfilesForDevicesApiModel(
            deviceID = deviceID, httpMethod = Enums.RequestMethod.DELETE
        )
        val apiUrl =
            APIVersionModel.appendMdmVersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            ProfileIDsRequestModel.serializer(),
            profileIDsRequestModel
        )

        val deferred = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = api.httpMethod,
            url = apiUrl,
            params = params,
            headers = headers,
            apiResponseListener = object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deferred.complete(response)
                }
            },
            jsonBodyAsString = strBody
        )
        return deferred.await()
    }

    /**
     * Same request as addMembersToGroup: POST on addMembersToGroupApiModel with the encoded
     * AddMembersToGroupRequestModel and the result left to the caller's listener. Only the
     * encoding differs, passing the serializer explicitly, which yields the same JSON.
     */
    suspend fun addDeviceToGroup(
        addMembersToGroupRequestModel: AddMembersToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ) {
        val api = MdmApiModels.addMembersToGroupApiModel(httpMethod = Enums.RequestMethod.POST)

        val apiUrl =
            APIVersionModel.appendMdmV1VersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            AddMembersToGroupRequestModel.serializer(),
            addMembersToGroupRequestModel
        )

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = api.httpMethod,
            url = apiUrl,
            params = params,
            headers = headers,
            apiResponseListener = apiResponse,
            jsonBodyAsString = strBody
        )
    }

    /**
     * DELETE on the same endpoint addDeviceToGroup posts to, reusing AddMembersToGroupRequestModel
     * as the body. This differs from removeMembersFromGroup, which sends DELETE on
     * groupsMemberApiModel with the group in the path and a DeleteMemberRequestModel body.
     */
    suspend fun removeDeviceFromGroup(
        addMembersToGroupRequestModel: AddMembersToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ) {
        val api = MdmApiModels.addMembersToGroupApiModel(httpMethod = Enums.RequestMethod.DELETE)

        val apiUrl =
            APIVersionModel.appendMdmV1VersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            AddMembersToGroupRequestModel.serializer(),
            addMembersToGroupRequestModel
        )

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = api.httpMethod,
            url = apiUrl,
            params = params,
            headers = headers,
            apiResponseListener = apiResponse,
            jsonBodyAsString = strBody
        )
    }


    /**
     * Devices Repository Calls
     */

    suspend fun getDeviceSummary(deviceID : String,
                                 params: Map<String, String>,
                                 headers: Map<String, String>,
                                 apiResponseParser: APIResponseParser<DeviceSummaryModel>) {
        // Reads a device summary by deviceID; params and headers are required here. Named
        // arguments let modelToFetch come last in the wrapper call without changing its meaning.
        val apiModel = MdmApiModels.deviceSummaryApiModel(deviceID)
        val url =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = apiModel.httpMethod,
            url = url,
            params = params,
            headers = headers,
            apiResponseParser = apiResponseParser,
            modelToFetch = DeviceSummaryModel()
        )
    }

    /**
     * Sends the encoded GroupIDsRequestModel with POST and parses the reply as
     * DataUsageGroupVerifyModel; the body is encoded inline as jsonBodyAsString. It uses the
     * non-V1 prefix, like the other data usage calls.
     */
    suspend fun getDataUsageGroupVerify(groupIDsRequestModel: GroupIDsRequestModel,
                                        params: Map<String, String> = dummyMap,
                                        headers: Map<String, String> = dummyMap,
                                        apiResponseParser: APIResponseParser<DataUsageGroupVerifyModel>) {
        val apiModel = MdmApiModels.dataUsageGroupVerifyApiModel(Enums.RequestMethod.POST)
        val url =
            CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = apiModel.httpMethod,
            url = url,
            params = params,
            headers = headers,
            apiResponseParser = apiResponseParser,
            modelToFetch = DataUsageGroupVerifyModel(),
            jsonBodyAsString = Utilities.json.encodeToString<GroupIDsRequestModel>(groupIDsRequestModel)
        )
    }

    /**
     * Enrollment Templates Repository Calls
     */

    suspend fun getEnrollmentTemplates(params: Map<String, String>,
                                       headers: Map<String, String>,
                                       apiResponseParser: APIResponseParser<EnrollmentTemplateListModel>) {
        // Enrollment template reads build their URL with MdmApiModels.appendApiWithUrl instead of
        // the APIVersionModel helpers, and merge the caller's headers with the model's own headers
        // through combineNullableMap rather than passing headers straight through.
        val apiModel = MdmApiModels.getEnrollmentTemplateListApiModel()
        val url =
            MdmApiModels.appendApiWithUrl(ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = apiModel.httpMethod,
            url = url,
            params = params,
            headers = Utilities.combineNullableMap(headers, apiModel.headers),
            apiResponseParser = apiResponseParser,
            modelToFetch = EnrollmentTemplateListModel()
        )
    }

    /**
     * Same URL and header handling as getEnrollmentTemplates, for one template whose id the model
     * builder places in the endpoint. Defaults here are emptyMap() rather than dummyMap.
     */
    suspend fun getEnrollmentTemplateByID(templateID : String,
                                          params: Map<String, String> = emptyMap(),
                                          headers: Map<String, String> = emptyMap(),
                                          apiResponseParser: APIResponseParser<EnrollmentTemplateDetailsModel>) {
        val apiModel = MdmApiModels.getEnrollmentTemplateDetailsApiModel(templateID)
        val url =
            MdmApiModels.appendApiWithUrl(ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = apiModel.httpMethod,
            url = url,
            params = params,
            headers = Utilities.combineNullableMap(headers, apiModel.headers),
            apiResponseParser = apiResponseParser,
            modelToFetch = EnrollmentTemplateDetailsModel()
        )
    }

    /**
     * The only method here without an endpoint model: the method is fixed to GET and the path is a
     * literal appended to the result of appendApiV1WithUrl. The literal has no leading slash, so
     * any separator must already end that prefix string.
     */
    suspend fun getDevicePlatformSummary(params: Map<String, String> = emptyMap(),
                                         headers: Map<String, String> = emptyMap(),
                                         apiResponseParser: APIResponseParser<MobDevicePlatformSummaryModel>) {
        val url =
            MdmApiModels.appendApiV1WithUrl(ServerDataHandler.getServerUrl(apiResponseParser, true)) +
                    "mdm/reports/device_platform_type"
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = Enums.RequestMethod.GET,
            url = url,
            params = params,
            headers = headers,
            apiResponseParser = apiResponseParser,
            modelToFetch = MobDevicePlatformSummaryModel()
        )
    }

     // Clear App Data

    suspend fun validateMultipleDevicesClearAppData(deviceIds: List<String>,
                                                    apiResponseParser:
                                                    APIResponseParser<ClearAppDataValidationResponseModel>
                                                    ) {
        // Validation step of the device clear-app-data flow, paired with
        // executeMultipleDevicesClearAppData; nothing here makes one depend on the other. It takes
        // no params or headers from the caller: the query is MDM_SERVICE_QUERY_PARAM_MAP and the
        // headers are the model's own or none. The validate URL uses the non-V1 prefix, while the
        // execute call uses the V1 one.
        val apiModel = MdmApiModels.clearAppDataValidateApiModel()
        val modalType = DeviceClearAppDataValidationRequestModel(
                devices = deviceIds)
        val requestBody :String =Utilities.json.encodeToString<DeviceClearAppDataValidationRequestModel>(modalType)
        val url = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = apiModel.httpMethod,
            url = url,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = apiModel.headers.orEmpty(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = requestBody,
            modelToFetch = ClearAppDataValidationResponseModel(clearAppData = ValidateActionResponseModel("0","0"))
        )
    }

    /**
     * Lists apps whose data can be cleared on one platform. The query starts from platform and
     * service set to "mdm" and then takes the caller's params.
     */
    suspend fun getClearAppDataPickList(platform: String,
                                        params: Map<String, String> = emptyMap(),
                                        apiResponseParser:
                                        APIResponseParser<AppPicklistResponseModel>
                                        ) {
        val apiModel = MdmApiModels.clearAppDataPickListApiModel()
        val hashMap = hashMapOf(
            "platform" to platform,
            "service" to "mdm"
        )
        // putAll after the defaults gives caller keys priority: params with platform "x" and a
        // platform argument of "y" sends platform=x. Reversing the order would let the defaults
        // win instead.
        hashMap.putAll(params)
        val url = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = apiModel.httpMethod,
            url = url,
            params = hashMap,
            headers = apiModel.headers.orEmpty(),
            apiResponseParser = apiResponseParser,
            modelToFetch = AppPicklistResponseModel(
                metadata = AppPicklistResponseModel.Metadata("0"),
                apps = emptyList()
            )
        )
    }

    /**
     * Lists a device's apps for the clear-app-data flow; the device id goes in the path, and
     * service "mdm" is set before the caller's params are added, so a caller-supplied service
     * value replaces it.
     */
    suspend fun getDeviceAppsForClearAppData(deviceId: String,
                                             params: Map<String, String> = emptyMap(),
                                             apiResponseParser: APIResponseParser<DeviceAppsResponseModel>
                                             ) {
        val apiModel = MdmApiModels.getDeviceAppsForClearAppDataApiModel(deviceId)
        val hashMap = hashMapOf(
            "service" to "mdm"
        )
        hashMap.putAll(params)
        val url = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = apiModel.httpMethod,
            url = url,
            params = hashMap,
            headers = apiModel.headers.orEmpty(),
            apiResponseParser = apiResponseParser,
            modelToFetch = DeviceAppsResponseModel()
        )
    }

    /**
     * Runs clear-app-data on the given devices. clearDataForAllApps is fixed to false and
     * inclusion to true, so appIds is the only input that varies what is cleared, and reason is
     * sent as reasonMessage. Only devices is set; executeMultipleGroupsClearAppData sets groups
     * instead.
     */
    suspend fun executeMultipleDevicesClearAppData(deviceIds: List<String>,
                                                   appIds: List<String>,
                                                   reason: String,
                                                   apiResponseListener: ApiResponseListener
                                                   ) {
        val apiModel = MdmApiModels.clearAppDataExecuteApiModel()
        val modalType = ClearAppDataRequestModel(
            clearDataForAllApps = false,
            inclusion = true,
            appIds = appIds,
            reasonMessage = reason,
            devices = deviceIds
        )
        val requestBody :String =Utilities.json.encodeToString<ClearAppDataRequestModel>(modalType)
        val url = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = apiModel.httpMethod,
            url = url,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = apiModel.headers.orEmpty(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBody)
    }

    /**
     * Group variant of the clear-app-data validation: groups instead of devices, sent to the same
     * clearAppDataValidateApiModel endpoint with the same fixed query and non-V1 prefix.
     */
    suspend fun validateMultipleGroupsClearAppData(groupIds: List<String>,
                                                   apiResponseParser:
                                                   APIResponseParser<ClearAppDataValidationResponseModel>
                                                   ) {
        val apiModel = MdmApiModels.clearAppDataValidateApiModel()
        val modalType = GroupClearAppDataValidationRequestModel(groups = groupIds)
        val requestBody :String =Utilities.json.encodeToString<GroupClearAppDataValidationRequestModel>(modalType)
        val url = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        // Same placeholder as the device variant, with ValidateActionResponseModel passed
        // positionally instead of by the clearAppData name.
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = apiModel.httpMethod,
            url = url,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = apiModel.headers.orEmpty(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = requestBody,
            modelToFetch = ClearAppDataValidationResponseModel(ValidateActionResponseModel("0","0"))
        )
    }

    /**
     * Group variant of executeMultipleDevicesClearAppData: same fixed flags, endpoint and V1
     * prefix, with groupIds sent as groups.
     */
    suspend fun executeMultipleGroupsClearAppData(groupIds: List<String>,
                                                  appIds: List<String>,
                                                  reason: String,
                                                  apiResponseListener: ApiResponseListener
                                                  ) {
        val apiModel = MdmApiModels.clearAppDataExecuteApiModel()
        val modalType = ClearAppDataRequestModel(
            clearDataForAllApps = false,
            inclusion = true,
            appIds = appIds,
            reasonMessage = reason,
            groups = groupIds
        )
        val requestBody :String =Utilities.json.encodeToString<ClearAppDataRequestModel>(modalType)
        val url = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = apiModel.httpMethod,
            url = url,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = apiModel.headers.orEmpty(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBody)
    }

    /**
     * Runs the restart action on groups through restartActionApiModelV1 with the V1 prefix and the
     * fixed MDM service query; the outcome goes only to apiResponseListener. executeDeviceRestart
     * uses the same endpoint with devices in the body.
     */
    suspend fun executeGroupRestart(groupIds: List<String>,
                                    reason: String,
                                    apiResponseListener: ApiResponseListener
                                    ) {
        val apiModel = MdmApiModels.restartActionApiModelV1()
        val modalType = GroupActionExecuteRequestModel(
            reasonMessage = reason,
            groups = groupIds,
        )
        val requestBody :String =Utilities.json.encodeToString<GroupActionExecuteRequestModel>(modalType)
        val url = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = apiModel.httpMethod,
            url = url,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = apiModel.headers.orEmpty(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBody)
    }

    /**
     * Validates restart for one group: the id is wrapped with listOf, so the body holds exactly
     * one group, while validateDeviceRestartAction takes a list. The validate calls use the non-V1
     * prefix and parse a ValidateActionResponseModel.
     */
    suspend fun validateGroupRestartAction(
        groupId: String,
        apiResponseParser: APIResponseParser<ValidateActionResponseModel>
    ) {
        val groupRestartValidateApiModel = MdmApiModels.restartActionValidateApiModel()
        val requestBody = GroupActionValidationRequestModel(
            groups = listOf(groupId)
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + groupRestartValidateApiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = groupRestartValidateApiModel.httpMethod,
            url = serverUrl,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = groupRestartValidateApiModel.headers ?: emptyMap(),
            modelToFetch = ValidateActionResponseModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = requestBodyString,
        )
    }

    /**
     * Device-list variant of validateGroupRestartAction on the same restartActionValidateApiModel
     * endpoint; the list is sent as given, empty or not.
     */
    suspend fun validateDeviceRestartAction(
        deviceIds: List<String>,
        apiResponseParser: APIResponseParser<ValidateActionResponseModel>
    ) {
        val deviceRestartValidateApiModel = MdmApiModels.restartActionValidateApiModel()
        val requestBody = DeviceActionValidationRequestModel(
            devices = deviceIds
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + deviceRestartValidateApiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = deviceRestartValidateApiModel.httpMethod,
            url = serverUrl,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = deviceRestartValidateApiModel.headers ?: emptyMap(),
            modelToFetch = ValidateActionResponseModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = requestBodyString,
        )
    }

    /**
     * Same endpoint and prefix as executeGroupRestart, with a DeviceActionExecuteRequestModel body
     * carrying the devices and reason.
     */
    suspend fun executeDeviceRestart(
        deviceIds: List<String>,
        reason:String,
        apiResponseListener: ApiResponseListener
    ) {
        val restartActionApiModel = MdmApiModels.restartActionApiModelV1()
        val requestBody = DeviceActionExecuteRequestModel(
            devices = deviceIds,
            reasonMessage = reason
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + restartActionApiModel.endpoint
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = restartActionApiModel.httpMethod,
            url = serverUrl,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = restartActionApiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBodyString,
        )
    }

    /**
     * Shutdown mirrors restart: shutdownActionApiModelV1 with the V1 prefix, the fixed query, the
     * model's own headers or none, and a GroupActionExecuteRequestModel body.
     */
    suspend fun executeGroupShutdown(
        groupIds: List<String>,
        reason: String,
        apiResponseListener: ApiResponseListener
    ) {
        val shutdownActionApiModel = MdmApiModels.shutdownActionApiModelV1()
        val requestBody = GroupActionExecuteRequestModel(
            groups = groupIds,
            reasonMessage = reason
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + shutdownActionApiModel.endpoint
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = shutdownActionApiModel.httpMethod,
            url = serverUrl,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = shutdownActionApiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBodyString,
        )
    }

    /**
     * Device variant of executeGroupShutdown on the same endpoint and prefix, with a
     * DeviceActionExecuteRequestModel body.
     */
    suspend fun executeDeviceShutdown(
        deviceIds: List<String>,
        reason: String,
        apiResponseListener: ApiResponseListener
    ) {
        val shutdownActionApiModel = MdmApiModels.shutdownActionApiModelV1()
        val requestBody = DeviceActionExecuteRequestModel(
            devices = deviceIds,
            reasonMessage = reason
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + shutdownActionApiModel.endpoint
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = shutdownActionApiModel.httpMethod,
            url = serverUrl,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = shutdownActionApiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBodyString,
        )
    }

    /**
     * Shutdown counterpart of validateGroupRestartAction: one group wrapped in a list, sent to
     * shutdownActionValidateApiModel with the non-V1 prefix.
     */
    suspend fun validateGroupShutdownAction(
        groupId: String,
        apiResponseParser: APIResponseParser<ValidateActionResponseModel>
    ) {
        val groupShutdownValidateApiModel = MdmApiModels.shutdownActionValidateApiModel()
        val requestBody = GroupActionValidationRequestModel(
            groups = listOf(groupId)
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + groupShutdownValidateApiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = groupShutdownValidateApiModel.httpMethod,
            url = serverUrl,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = groupShutdownValidateApiModel.headers ?: emptyMap(),
            modelToFetch = ValidateActionResponseModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = requestBodyString,
        )
    }

    /**
     * Device-list variant of validateGroupShutdownAction on the same endpoint.
     */
    suspend fun validateDeviceShutdownAction(
        deviceIds: List<String>,
        apiResponseParser: APIResponseParser<ValidateActionResponseModel>
    ) {
        val deviceShutdownValidateApiModel = MdmApiModels.shutdownActionValidateApiModel()
        val requestBody = DeviceActionValidationRequestModel(
            devices = deviceIds
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + deviceShutdownValidateApiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = deviceShutdownValidateApiModel.httpMethod,
            url = serverUrl,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = deviceShutdownValidateApiModel.headers ?: emptyMap(),
            modelToFetch = ValidateActionResponseModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = requestBodyString,
        )
    }

    /**
     * Reads one app's details within a group; both ids go into the path, no caller params are
     * taken, and the query is only MDM_SERVICE_QUERY_PARAM_MAP.
     */
    suspend fun getGroupAppDetails(
        groupId: String,
        appId: String,
        apiResponseParser: APIResponseParser<GroupAppDetailsModel>
    ) {
        val groupAppDetailsApiModel = MdmApiModels.getGroupAppDetailsApiModel(groupId, appId)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + groupAppDetailsApiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = groupAppDetailsApiModel.httpMethod,
            url = serverUrl,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = groupAppDetailsApiModel.headers ?: emptyMap(),
            modelToFetch = GroupAppDetailsModel(),
            apiResponseParser = apiResponseParser,
        )
    }
    /**
     * Lists apps for the given devices with filterButtonVal fixed to "associated" and filterType
     * to 2. The type and license filters are passed through as given, null included, while a null
     * searchQuery becomes an empty string. The caller's params are merged with the fixed MDM
     * service query through combineMap.
     */
    suspend fun getDeviceApps(
        deviceIds: List<String>,
        params: Map<String, String> = emptyMap(),
        appTypeFilter: List<String>? = null,
        licenseTypeFilter: List<String>? = null,
        searchQuery: String? = null,
        apiResponseParser: APIResponseParser<AppsTreeResponseModel>
    ) {
        val deviceAppsApiModel = MdmApiModels.getDeviceAppsApiModel()
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + deviceAppsApiModel.endpoint
        val requestBody = DeviceDistributedAppsRequestModel(
            filterButtonVal = "associated",
            deviceIds = deviceIds,
            filterType = 2,
            appType = appTypeFilter,
            licenseType = licenseTypeFilter,
            search = searchQuery.orEmpty()
        )
        val requestBodyString = json.encodeToString(requestBody)
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = deviceAppsApiModel.httpMethod,
            url = serverUrl,
            params = combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = deviceAppsApiModel.headers ?: emptyMap(),
            modelToFetch = AppsTreeResponseModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = requestBodyString
        )
    }

    /**
     * Group counterpart of getDeviceApps: same fixed filter values and parameter merging, on
     * getGroupAppsApiModel with a GroupDistributedAppsRequestModel body.
     */
    suspend fun getGroupApps(
        groupIds: List<String>,
        params: Map<String, String> = emptyMap(),
        appTypeFilter: List<String>? = null,
        licenseTypeFilter: List<String>? = null,
        searchQuery: String? = null,
        apiResponseParser: APIResponseParser<AppsTreeResponseModel>
    ) {
        val groupAppsApiModel = MdmApiModels.getGroupAppsApiModel()
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) +  groupAppsApiModel.endpoint
        val requestBody = GroupDistributedAppsRequestModel(
            filterButtonVal = "associated",
            groupIds = groupIds,
            filterType = 2,
            appType = appTypeFilter,
            licenseType = licenseTypeFilter,
            search = searchQuery.orEmpty()
        )
        val requestBodyString = json.encodeToString(requestBody)
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = groupAppsApiModel.httpMethod,
            url = serverUrl,
            params = combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = groupAppsApiModel.headers ?: emptyMap(),
            modelToFetch = AppsTreeResponseModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = requestBodyString
        )
    }


    /**
     * Fetches group-filtered/unfiltered device apps for app distribution
     */
    suspend fun getGroupAppsForDistribution(
        groupIds: List<String>,
        params: Map<String, String> = emptyMap(),
        appTypeFilter: List<String>? = null,
        licenseTypeFilter: List<String>? = null,
        searchQuery: String? = null,
        businessStoreId: String? = null,
        apiResponseParser: APIResponseParser<AppsTreeResponseModel>
    ) {
        // Differs from getGroupApps in its first positional argument, "all", where getGroupApps
        // passes filterButtonVal = "associated", and in passing businessStoreId, which stays null
        // unless the caller supplies one. Endpoint, filterType and parameter merging are the same.
        val groupAppsApiModel = MdmApiModels.getGroupAppsApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + groupAppsApiModel.endpoint
        val requestBodyJson = Utilities.json.encodeToString(
            GroupDistributedAppsRequestModel(
                "all",
                groupIds = groupIds,
                businessStoreId = businessStoreId,
                filterType = 2,
                appType = appTypeFilter,
                licenseType = licenseTypeFilter,
                search = searchQuery ?: "",
            )
        )
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = groupAppsApiModel.httpMethod,
            url = apiEndpoint,
            params = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = groupAppsApiModel.headers ?: emptyMap(),
            modelToFetch = AppsTreeResponseModel(),
            jsonBodyAsString = requestBodyJson,
            apiResponseParser = apiResponseParser
        )
    }

    /**
     * Fetches device-filtered/unfiltered device apps for app distribution
     */
    suspend fun getDeviceAppsForDistribution(
        deviceIds: List<String>,
        params: Map<String, String> = emptyMap(),
        appTypeFilter: List<String>? = null,
        licenseTypeFilter: List<String>? = null,
        searchQuery: String? = null,
        businessStoreId: String? = null,
        apiResponseParser: APIResponseParser<AppsTreeResponseModel>
    ) {
        // Device counterpart of getGroupAppsForDistribution: "all" in place of "associated" and
        // businessStoreId added, otherwise the same request as getDeviceApps.
        val deviceAppsApiModel = MdmApiModels.getDeviceAppsApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + deviceAppsApiModel.endpoint
        val requestBodyJson = Utilities.json.encodeToString(
            DeviceDistributedAppsRequestModel(
                "all",
                deviceIds = deviceIds,
                businessStoreId = businessStoreId,
                filterType = 2,
                appType = appTypeFilter,
                licenseType = licenseTypeFilter,
                search = searchQuery ?: "",
            )
        )
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = deviceAppsApiModel.httpMethod,
            url = apiEndpoint,
            params = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = deviceAppsApiModel.headers ?: emptyMap(),
            modelToFetch = AppsTreeResponseModel(),
            jsonBodyAsString = requestBodyJson,
            apiResponseParser = apiResponseParser
        )
    }

    /**
     * Remove apps from group
     */
    suspend fun removeAppsFromGroup(
        groupId: String,
        appIds: List<String>,
        params: Map<String, String> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        // removeAppsApiModel gets true here and false in removeAppsFromDevice; besides the id,
        // that flag is its only input. The body is built from a map, not a request model, so
        // ["a1", "a2"] encodes to {"app_ids":["a1","a2"]}.
        val apiModel = MdmApiModels.removeAppsApiModel(true, groupId)
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        val requestBodyJson = Utilities.json.encodeToString(mapOf("app_ids" to appIds))
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = apiModel.httpMethod,
            url = apiEndpoint,
            params = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBodyJson
        )
    }

    /**
     * Remove apps from device
     */
    suspend fun removeAppsFromDevice(
        deviceId: String,
        appIds: List<String>,
        params: Map<String, String> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        // Device variant of removeAppsFromGroup, but its URL uses appendMdmVersionWithServerURL
        // while the group variant uses the V1 helper; keep that difference when changing the two
        // together.
        val apiModel = MdmApiModels.removeAppsApiModel(false, deviceId)
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        val requestBodyJson = Utilities.json.encodeToString(mapOf("app_ids" to appIds))
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = apiModel.httpMethod,
            url = apiEndpoint,
            params = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBodyJson
        )
    }

    /**
     * Update apps for Group
     */
    suspend fun updateAppsForGroup(
        groupId: String,
        updateAppsRequestModel: UpdateAppsRequestModel,
        params: Map<String, String> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        // Sends the encoded UpdateAppsRequestModel to updateAppsApiModel(true, groupId);
        // updateAppsForDevice passes false with a device id and is otherwise the same, V1 prefix
        // included.
        val apiModel = MdmApiModels.updateAppsApiModel(true, groupId)
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        val requestBodyJson = Utilities.json.encodeToString(updateAppsRequestModel)
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = apiModel.httpMethod,
            url = apiEndpoint,
            params = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBodyJson
        )
    }

    /**
     * Update apps for Device
     */
    suspend fun updateAppsForDevice(
        deviceId: String,
        updateAppsRequestModel: UpdateAppsRequestModel,
        params: Map<String, String> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        // Device variant of updateAppsForGroup; only the flag and the id passed to
        // updateAppsApiModel differ.
        val apiModel = MdmApiModels.updateAppsApiModel(false, deviceId)
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        val requestBodyJson = Utilities.json.encodeToString(updateAppsRequestModel)
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = apiModel.httpMethod,
            url = apiEndpoint,
            params = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBodyJson
        )
    }

    /**
     * Get app update settings
     */
    suspend fun getAppUpdateSettings(
        params: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<AppUpdateSettingsModel>
    ) {
        // Reads settings with no ids in the path: the caller's params merged with the MDM service
        // query, and the model's headers or none.
        val appUpdateSettingsApiModel = MdmApiModels.getAppUpdateSettingsApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + appUpdateSettingsApiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = appUpdateSettingsApiModel.httpMethod,
            url = apiEndpoint,
            params = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = appUpdateSettingsApiModel.headers ?: emptyMap(),
            modelToFetch = AppUpdateSettingsModel(),
            apiResponseParser = apiResponseParser
        )
    }

    /**
     * Get VPP account info
     */
    suspend fun getVppAccountInfo(
        params: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<VppAccountModel>
    ) {
        // Same shape as getAppUpdateSettings, parsed as VppAccountModel.
        val vppAccountInfoApiModel = MdmApiModels.getVppAccountInfoApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + vppAccountInfoApiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = vppAccountInfoApiModel.httpMethod,
            url = apiEndpoint,
            params = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = vppAccountInfoApiModel.headers ?: emptyMap(),
            modelToFetch = VppAccountModel(),
            apiResponseParser = apiResponseParser
        )
    }

    /**
     * Distribute apps to groups using [DistributeAppsToGroupsRequestModel]
     */
    suspend fun distributeAppsToGroups(
        distributeAppsRequestModel: DistributeAppsToGroupsRequestModel,
        params: Map<String, String> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        // Sends the caller-built DistributeAppsToGroupsRequestModel unchanged; which apps and
        // groups are targeted lives entirely in that model, and the outcome goes only to
        // apiResponseListener.
        val apiModel = MdmApiModels.distributeAppsToGroupsApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        val requestBodyJson = Utilities.json.encodeToString(distributeAppsRequestModel)
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = apiModel.httpMethod,
            url = apiEndpoint,
            params = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBodyJson
        )
    }

    /**
     * Distribute apps to devices using [DistributeAppsToDevicesRequestModel]
     */
    suspend fun distributeAppsToDevices(
        distributeAppsRequestModel: DistributeAppsToDevicesRequestModel,
        params: Map<String, String> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        // Device twin of distributeAppsToGroups with its own endpoint model and request type, and
        // the same V1 prefix and parameter merging.
        val apiModel = MdmApiModels.distributeAppsToDevicesApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        val requestBodyJson = Utilities.json.encodeToString(distributeAppsRequestModel)
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod = apiModel.httpMethod,
            url = apiEndpoint,
            params = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            jsonBodyAsString = requestBodyJson
        )
    }

}
