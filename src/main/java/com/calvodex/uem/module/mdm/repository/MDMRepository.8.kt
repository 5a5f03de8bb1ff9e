package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.module.mdm.actions.DeviceDistributedAppsRequestModel
import com.calvodex.uem.module.mdm.actions.DistributeAppsToDevicesRequestModel
import com.calvodex.uem.module.mdm.actions.DistributeAppsToGroupsRequestModel
import com.calvodex.uem.module.mdm.actions.GroupDistributedAppsRequestModel
import com.calvodex.uem.module.mdm.actions.UpdateAppsRequestModel
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.datamodels.apps.AppUpdateSettingsModel
import com.calvodex.uem.module.mdm.datamodels.apps.AppsTreeResponseModel
import com.calvodex.uem.module.mdm.datamodels.apps.VppAccountModel
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import com.calvodex.uem.module.mdm.network.MDMNetworkConstants
import kotlinx.serialization.encodeToString

/**
 * Stateless wrapper over the MDM app-distribution endpoints. Every method follows the same steps:
 * build the URL from the server URL plus a version prefix, merge the caller's query params with
 * MDM_SERVICE_QUERY_PARAM_MAP, serialize any body with Utilities.json, and hand off to
 * MDMAPIServiceWrapper. Nothing is returned; results and errors reach the caller only through the
 * parser or listener passed in.
 */
class MDMRepository {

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
        // The endpoint is joined to the versioned server URL by plain string concatenation, with
        // no separator added here.
        val groupAppsApiModel = MdmApiModels.getGroupAppsApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + groupAppsApiModel.endpoint
        // A null searchQuery is sent as "" so the field is always present in the body. Because
        // this is kotlinx.serialization, every argument type must be serializable or encoding
        // throws before any request is sent.
        val requestBodyJson = Utilities.json.encodeToString(
            GroupDistributedAppsRequestModel(
                "all",
                groupIds = groupIds,
                storeId = businessStoreId,
                platformType = 2,
                appTypeFilter = appTypeFilter,
                licenseTypeFilter = licenseTypeFilter,
                searchQuery = searchQuery ?: "",
            )
        )
        // headers on the api model may be null; in that case the request goes out with no extra
        // headers rather than failing. fetchDataFromServer takes a fresh AppsTreeResponseModel
        // instance for each call, alongside the parser.
        MDMAPIServiceWrapper.fetchDataFromServer(
            requestMethod = groupAppsApiModel.httpMethod,
            endpoint = apiEndpoint,
            queryParam = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = groupAppsApiModel.headers ?: emptyMap(),
            dataModelType = AppsTreeResponseModel(),
            requestBody = requestBodyJson,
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
        val deviceAppsApiModel = MdmApiModels.getDeviceAppsApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + deviceAppsApiModel.endpoint
        // Builds the same body shape as the group variant, with deviceIds in place of groupIds; a
        // null searchQuery again becomes "".
        val requestBodyJson = Utilities.json.encodeToString(
            DeviceDistributedAppsRequestModel(
                "all",
                deviceIds = deviceIds,
                storeId = businessStoreId,
                platformType = 2,
                appTypeFilter = appTypeFilter,
                licenseTypeFilter = licenseTypeFilter,
                searchQuery = searchQuery ?: "",
            )
        )
        MDMAPIServiceWrapper.fetchDataFromServer(
            requestMethod = deviceAppsApiModel.httpMethod,
            endpoint = apiEndpoint,
            queryParam = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = deviceAppsApiModel.headers ?: emptyMap(),
            dataModelType = AppsTreeResponseModel(),
            requestBody = requestBodyJson,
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
        // true goes with a group id here; removeAppsFromDevice passes false with a device id.
        // Swapping the flag and the id kind would target the wrong entity.
        val apiModel = MdmApiModels.removeAppsApiModel(true, groupId)
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        // The body is a single-key JSON object: appIds ["a1","a2"] encodes to
        // {"app_ids":["a1","a2"]}. An empty list still sends {"app_ids":[]}, since nothing here
        // checks for it.
        val requestBodyJson = Utilities.json.encodeToString(mapOf("app_ids" to appIds))
        // sendAPIRequestToServer reports only through the listener, and no response model is
        // passed. Use fetchDataFromServer when a parsed body is needed.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            requestMethod = apiModel.httpMethod,
            endpoint = apiEndpoint,
            queryParam = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            requestBody = requestBodyJson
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
        // false goes with a device id, the mirror of removeAppsFromGroup; the body format is
        // identical.
        val apiModel = MdmApiModels.removeAppsApiModel(false, deviceId)
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        val requestBodyJson = Utilities.json.encodeToString(mapOf("app_ids" to appIds))
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            requestMethod = apiModel.httpMethod,
            endpoint = apiEndpoint,
            queryParam = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            requestBody = requestBodyJson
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
        // The same true-for-group convention as removeAppsFromGroup applies to updateAppsApiModel.
        val apiModel = MdmApiModels.updateAppsApiModel(true, groupId)
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        // The caller's model is encoded exactly as given; nothing in this method fills in or
        // checks its fields.
        val requestBodyJson = Utilities.json.encodeToString(updateAppsRequestModel)
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            requestMethod = apiModel.httpMethod,
            endpoint = apiEndpoint,
            queryParam = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            requestBody = requestBodyJson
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
        // false pairs with a device id, matching updateAppsForGroup's true with a group id.
        val apiModel = MdmApiModels.updateAppsApiModel(false, deviceId)
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        val requestBodyJson = Utilities.json.encodeToString(updateAppsRequestModel)
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            requestMethod = apiModel.httpMethod,
            endpoint = apiEndpoint,
            queryParam = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            requestBody = requestBodyJson
        )
    }

    /**
     * Get app update settings
     */
    suspend fun getAppUpdateSettings(
        params: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<AppUpdateSettingsModel>
    ) {
        val appUpdateSettingsApiModel = MdmApiModels.getAppUpdateSettingsApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + appUpdateSettingsApiModel.endpoint
        // No requestBody is passed here, unlike the app-list fetches. Only the query params shape
        // this request.
        MDMAPIServiceWrapper.fetchDataFromServer(
            requestMethod = appUpdateSettingsApiModel.httpMethod,
            endpoint = apiEndpoint,
            queryParam = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = appUpdateSettingsApiModel.headers ?: emptyMap(),
            dataModelType = AppUpdateSettingsModel(),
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
        val vppAccountInfoApiModel = MdmApiModels.getVppAccountInfoApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + vppAccountInfoApiModel.endpoint
        // Like getAppUpdateSettings, this sends no body and parses into a new VppAccountModel
        // instance.
        MDMAPIServiceWrapper.fetchDataFromServer(
            requestMethod = vppAccountInfoApiModel.httpMethod,
            endpoint = apiEndpoint,
            queryParam = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = vppAccountInfoApiModel.headers ?: emptyMap(),
            dataModelType = VppAccountModel(),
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
        val apiModel = MdmApiModels.distributeAppsToGroupsApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        // The whole request model is serialized as-is, so any field added to
        // DistributeAppsToGroupsRequestModel goes on the wire unchanged.
        val requestBodyJson = Utilities.json.encodeToString(distributeAppsRequestModel)
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            requestMethod = apiModel.httpMethod,
            endpoint = apiEndpoint,
            queryParam = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            requestBody = requestBodyJson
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
        val apiModel = MdmApiModels.distributeAppsToDevicesApiModel()
        val apiEndpoint = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + apiModel.endpoint
        val requestBodyJson = Utilities.json.encodeToString(distributeAppsRequestModel)
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            requestMethod = apiModel.httpMethod,
            endpoint = apiEndpoint,
            queryParam = Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = apiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            requestBody = requestBodyJson
        )
    }

}
