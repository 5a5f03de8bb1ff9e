package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseSealed
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels.APIVersionModel
import com.calvodex.uem.module.mdm.actions.ProfileIDsRequestModel
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.StringFormat

object MDMRepository {

    /**
     * A single shared empty map is the default for params and headers, so callers can leave either
     * out.
     */
    private val dummyMap: Map<String, String> = emptyMap()

    /**
     * POSTs the profile IDs to the policy-group profile action endpoint for groupID and suspends
     * until the server's response arrives.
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
        // apiResponse is used only to look up the server URL. The request's own result comes back
        // as the return value, not through apiResponse.
        val urlEndPoint =
            APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponse,
                    true
                )
            ) + selectedAPI.endpoint

        val json: StringFormat = Utilities.json
        // The body is the ProfileIDsRequestModel encoded with the shared Utilities.json format, so
        // that format's settings decide the field names and layout.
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
                    // Only the first complete call takes effect. A second onResponse for the same
                    // request returns false and is ignored, so the caller always sees the first
                    // response.
                    deffered.complete(response)
                }
            },
            jsonRequest
        )
        // await suspends until the listener below fires. If sendAPIRequestToServer never calls
        // onResponse, this call stays suspended until its coroutine is cancelled.
        return deffered.await()
    }

    /**
     * Same flow as upgradeMDMPolicyGroupsProfile, but against the app-configuration profile
     * endpoint for the group.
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
     * Same flow as the other group calls, aimed at the data-usage profile endpoint.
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
        // Unlike the other requests in this object, this URL is built with
        // appendMdmVersionWithServerURL rather than appendMdmV1VersionWithServerURL.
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

    suspend fun associateProfilesWithDevice(
        profileObject: List<ProfileObject>,
        deviceID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed = coroutineScope {
        // coroutineScope makes this call return only after every coroutine started inside it has
        // finished. A failure in any of them cancels the rest and is rethrown here.
        associateProfilesWithDeviceScope(profileObject, deviceID, params, headers, apiResponse)
    }

    /**
     * POSTs the profile IDs to the device's profile endpoint and returns the response once the
     * listener delivers it.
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
     * Same flow as associateMDMPolicyProfilesWithDevice, but against the device's
     * app-configuration profile endpoint.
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

}
