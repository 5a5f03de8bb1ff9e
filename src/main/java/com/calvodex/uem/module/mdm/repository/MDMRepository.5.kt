package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseSealed
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels.APIVersionModel
import com.calvodex.uem.module.mdm.actions.AddMembersToGroupRequestModel
import com.calvodex.uem.module.mdm.actions.ProfileIDsRequestModel
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object MDMRepository {
    /**
     * This is a shared empty map used as the default for params and headers, so callers that pass
     * nothing send no extra query parameters or headers.
     */
    private val dummyMap = mapOf<String, String>()

    /**
     * apiResponse is used only to resolve the server URL here. The server's answer is returned to
     * the caller and is not passed to that listener.
     */
    internal suspend fun associateDataUsageProfilesWithDevice(
        deviceID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {
        val api = MdmApiModels.dataUsageProfilesForDevicesApiModel(
            deviceID = deviceID, method = Enums.RequestMethod.POST
        )
        // The data-usage endpoints use appendMdmVersionWithServerURL, while the other endpoints in
        // this object use the V1 variant. Keep the POST here and the DELETE in
        // disassociateDataUsageProfilesWithDevice on the same base.
        val apiUrl =
            APIVersionModel.appendMdmVersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            ProfileIDsRequestModel.serializer(),
            profileIDsRequestModel
        )

        // This turns the callback into a suspending result. await suspends until onResponse runs;
        // if the listener is never called, the caller stays suspended until it is cancelled. Only
        // the first complete takes effect, and any later calls are ignored.
        val deferred = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            method = api.httpMethod,
            endPoint = apiUrl,
            qParams = params,
            headers = headers,
            apiResponseListener = object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deferred.complete(response)
                }
            },
            body = strBody
        )
        return deferred.await()
    }

    /**
     * Unassigns each profile from the device with its own request and returns one response for the
     * whole list, as described at the loop.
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
                    // The branch order decides the endpoint. Any non-zero payload_type goes to the
                    // OEM call even when profile_type is 4. A from_config of null counts the same
                    // as true. Every branch throws if identifier is null, and each request carries
                    // exactly one identifier.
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
                        // This is the fallback for items with payload_type 0, a profile_type other
                        // than 4, and from_config set to false.
                        disassociateAllIOSProfilesWithDevice(
                            deviceID = deviceID,
                            profileIDsRequestModel = ProfileIDsRequestModel(arrayListOf(item.identifier!!)),
                            params = params, headers = headers, apiResponse = apiResponse
                        )
                    }
                }

                // Awaiting inside the loop sends the requests one at a time, in list order, so
                // async adds no concurrency here. Each response overwrites the previous one, so
                // only the last item's result is returned and earlier failures are not reported.
                response = deferred.await()
                }
            // An empty profileObject list leaves response null, so this throws instead of
            // returning a result.
            response!!
        }

    }

    internal suspend fun disassociateMDMPolicyProfilesWithDevice(
        deviceID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {

        val api = MdmApiModels.profilesForDevicesApiModel(
            deviceID = deviceID, method = Enums.RequestMethod.DELETE
        )
        val apiUrl =
            APIVersionModel.appendMdmV1VersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            ProfileIDsRequestModel.serializer(),
            profileIDsRequestModel
        )

        val deferred = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            method = api.httpMethod,
            endPoint = apiUrl,
            qParams = params,
            headers = headers,
            apiResponseListener = object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deferred.complete(response)
                }
            },
            body = strBody
        )
        return deferred.await()
    }

    internal suspend fun disassociateOEMProfilesWithDevice(
        deviceID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {

        val api = MdmApiModels.appConfigProfilesForDevicesApiModel(
            deviceID = deviceID, method = Enums.RequestMethod.DELETE
        )
        val apiUrl =
            APIVersionModel.appendMdmV1VersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            ProfileIDsRequestModel.serializer(),
            profileIDsRequestModel
        )

        val deferred = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            method = api.httpMethod,
            endPoint = apiUrl,
            qParams = params,
            headers = headers,
            apiResponseListener = object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deferred.complete(response)
                }
            },
            body = strBody
        )
        return deferred.await()
    }

    internal suspend fun disassociateDataUsageProfilesWithDevice(
        deviceID: String,
        profileIDsRequestModel: ProfileIDsRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ): ApiResponseSealed {

        val api = MdmApiModels.dataUsageProfilesForDevicesApiModel(
            deviceID = deviceID, method = Enums.RequestMethod.DELETE
        )
        val apiUrl =
            APIVersionModel.appendMdmVersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            ProfileIDsRequestModel.serializer(),
            profileIDsRequestModel
        )

        val deferred = CompletableDeferred<ApiResponseSealed>()
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            method = api.httpMethod,
            endPoint = apiUrl,
            qParams = params,
            headers = headers,
            apiResponseListener = object : ApiResponseListener {
                override fun onResponse(response: ApiResponseSealed) {
                    deferred.complete(response)
                }
            },
            body = strBody
        )
        return deferred.await()
    }

    /**
     * Unlike the disassociate calls, this returns nothing. The outcome reaches the caller only
     * through apiResponse, which is handed straight to the request.
     */
    suspend fun addDeviceToGroup(
        addMembersToGroupRequestModel: AddMembersToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ) {
        val api = MdmApiModels.addMembersToGroupApiModel(method = Enums.RequestMethod.POST)

        val apiUrl =
            APIVersionModel.appendMdmV1VersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            AddMembersToGroupRequestModel.serializer(),
            addMembersToGroupRequestModel
        )

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            method = api.httpMethod,
            endPoint = apiUrl,
            qParams = params,
            headers = headers,
            apiResponseListener = apiResponse,
            body = strBody
        )
    }

    suspend fun removeDeviceFromGroup(
        addMembersToGroupRequestModel: AddMembersToGroupRequestModel,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener
    ) {
        // Removal reuses the add-members API model and the same request body. Only the DELETE
        // method separates it from addDeviceToGroup.
        val api = MdmApiModels.addMembersToGroupApiModel(method = Enums.RequestMethod.DELETE)

        val apiUrl =
            APIVersionModel.appendMdmV1VersionWithServerURL(ServerDataHandler.getServerUrl(apiResponse, true)) + api.endpoint

        val strBody = Utilities.json.encodeToString(
            AddMembersToGroupRequestModel.serializer(),
            addMembersToGroupRequestModel
        )

        MDMAPIServiceWrapper.sendAPIRequestToServer(
            method = api.httpMethod,
            endPoint = apiUrl,
            qParams = params,
            headers = headers,
            apiResponseListener = apiResponse,
            body = strBody
        )
    }

}
