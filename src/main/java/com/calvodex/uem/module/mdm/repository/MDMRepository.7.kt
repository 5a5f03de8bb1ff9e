package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Utilities.combineMap
import com.calvodex.uem.framework.helper.Utilities.json
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.module.mdm.actions.DeviceDistributedAppsRequestModel
import com.calvodex.uem.module.mdm.actions.GroupDistributedAppsRequestModel
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.datamodels.actions.DeviceActionExecuteRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.DeviceActionValidationRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.GroupActionExecuteRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.GroupActionValidationRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.ValidateActionResponseModel
import com.calvodex.uem.module.mdm.datamodels.apps.AppsTreeResponseModel
import com.calvodex.uem.module.mdm.datamodels.apps.GroupAppDetailsModel
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import com.calvodex.uem.module.mdm.network.MDMNetworkConstants
import kotlinx.serialization.encodeToString

/**
 * Holds no state. Each method builds its URL from the current server URL, sends the request
 * through MDMAPIServiceWrapper and delivers the result only through the parser or listener passed
 * in.
 */
class MDMRepository {
    /**
     * Validates a restart for one group only. The single id is wrapped in a list because the
     * request model's group_ids is a list, so checking several groups takes one call each.
     */
    suspend fun validateGroupRestartAction(
        groupId: String,
        apiResponseParser: APIResponseParser<ValidateActionResponseModel>
    ) {
        val groupRestartValidateApiModel = MdmApiModels.restartActionValidateApiModel()
        val requestBody = GroupActionValidationRequestModel(
            group_ids = listOf(groupId)
        )
        val requestBodyString = json.encodeToString(requestBody)
        // Validation goes through the MDM base path from appendMdmVersionWithServerURL, not the V1
        // one used by the execute calls.
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + groupRestartValidateApiModel.endpoint
        // The API model's headers may be null, in which case an empty map is sent. isRetry is
        // fixed to false for every validate and execute call.
        MDMAPIServiceWrapper.fetchDataFromServer(
            requestMethod = groupRestartValidateApiModel.httpMethod,
            url = serverUrl,
            queryParams = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = groupRestartValidateApiModel.headers ?: emptyMap(),
            parserModel = ValidateActionResponseModel(),
            apiResponseParser = apiResponseParser,
            requestBody = requestBodyString,
            isRetry = false,
        )
    }

    /**
     * Validates a restart for any number of devices in one request. The list is sent as given;
     * nothing here rejects an empty list.
     */
    suspend fun validateDeviceRestartAction(
        deviceIds: List<String>,
        apiResponseParser: APIResponseParser<ValidateActionResponseModel>
    ) {
        val deviceRestartValidateApiModel = MdmApiModels.restartActionValidateApiModel()
        val requestBody = DeviceActionValidationRequestModel(
            deviceIds = deviceIds
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + deviceRestartValidateApiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            requestMethod = deviceRestartValidateApiModel.httpMethod,
            url = serverUrl,
            queryParams = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = deviceRestartValidateApiModel.headers ?: emptyMap(),
            parserModel = ValidateActionResponseModel(),
            apiResponseParser = apiResponseParser,
            requestBody = requestBodyString,
            isRetry = false,
        )
    }

    /**
     * Sends the restart itself, with the reason carried in the request body next to the device
     * ids. The function returns Unit, so the outcome reaches the caller only through
     * apiResponseListener.
     */
    suspend fun executeDeviceRestart(
        deviceIds: List<String>,
        reason:String,
        apiResponseListener: ApiResponseListener
    ) {
        val restartActionApiModel = MdmApiModels.restartActionApiModelV1()
        val requestBody = DeviceActionExecuteRequestModel(
            deviceIds = deviceIds,
            reason = reason
        )
        val requestBodyString = json.encodeToString(requestBody)
        // Execute calls build their URL with the V1 MDM version, unlike the validate calls, which
        // use appendMdmVersionWithServerURL. Swapping one for the other would send the request to
        // a different base path.
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + restartActionApiModel.endpoint
        // Execute results go to a plain ApiResponseListener through sendAPIRequestToServer. No
        // parser model is passed, so the response is not decoded into a typed model here.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            requestMethod = restartActionApiModel.httpMethod,
            url = serverUrl,
            queryParams = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = restartActionApiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            requestBody = requestBodyString,
            isRetry = false,
        )
    }

    /**
     * Shuts down several groups in one request, although validateGroupShutdownAction checks only
     * one group per call.
     */
    suspend fun executeGroupShutdown(
        groupIds: List<String>,
        reason: String,
        apiResponseListener: ApiResponseListener
    ) {
        val shutdownActionApiModel = MdmApiModels.shutdownActionApiModelV1()
        val requestBody = GroupActionExecuteRequestModel(
            groupIds = groupIds,
            reason = reason
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + shutdownActionApiModel.endpoint
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            requestMethod = shutdownActionApiModel.httpMethod,
            url = serverUrl,
            queryParams = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = shutdownActionApiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            requestBody = requestBodyString,
            isRetry = false,
        )
    }

    /**
     * Uses the same shutdown endpoint model as executeGroupShutdown. Only the body type differs,
     * carrying device ids instead of group ids.
     */
    suspend fun executeDeviceShutdown(
        deviceIds: List<String>,
        reason: String,
        apiResponseListener: ApiResponseListener
    ) {
        val shutdownActionApiModel = MdmApiModels.shutdownActionApiModelV1()
        val requestBody = DeviceActionExecuteRequestModel(
            deviceIds = deviceIds,
            reason = reason
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)
        ) + shutdownActionApiModel.endpoint
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            requestMethod = shutdownActionApiModel.httpMethod,
            url = serverUrl,
            queryParams = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = shutdownActionApiModel.headers ?: emptyMap(),
            apiResponseListener = apiResponseListener,
            requestBody = requestBodyString,
            isRetry = false,
        )
    }

    suspend fun validateGroupShutdownAction(
        groupId: String,
        apiResponseParser: APIResponseParser<ValidateActionResponseModel>
    ) {
        val groupShutdownValidateApiModel = MdmApiModels.shutdownActionValidateApiModel()
        val requestBody = GroupActionValidationRequestModel(
            group_ids = listOf(groupId)
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + groupShutdownValidateApiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            requestMethod = groupShutdownValidateApiModel.httpMethod,
            url = serverUrl,
            queryParams = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = groupShutdownValidateApiModel.headers ?: emptyMap(),
            parserModel = ValidateActionResponseModel(),
            apiResponseParser = apiResponseParser,
            requestBody = requestBodyString,
            isRetry = false,
        )
    }

    suspend fun validateDeviceShutdownAction(
        deviceIds: List<String>,
        apiResponseParser: APIResponseParser<ValidateActionResponseModel>
    ) {
        val deviceShutdownValidateApiModel = MdmApiModels.shutdownActionValidateApiModel()
        val requestBody = DeviceActionValidationRequestModel(
            deviceIds = deviceIds
        )
        val requestBodyString = json.encodeToString(requestBody)
        val serverUrl = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)
        ) + deviceShutdownValidateApiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            requestMethod = deviceShutdownValidateApiModel.httpMethod,
            url = serverUrl,
            queryParams = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = deviceShutdownValidateApiModel.headers ?: emptyMap(),
            parserModel = ValidateActionResponseModel(),
            apiResponseParser = apiResponseParser,
            requestBody = requestBodyString,
            isRetry = false,
        )
    }

    /**
     * Unlike the action calls, this passes no request body and no isRetry, so the wrapper's
     * defaults apply. The group and app ids are handed to getGroupAppDetailsApiModel instead of
     * being put in a body.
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
            requestMethod = groupAppDetailsApiModel.httpMethod,
            url = serverUrl,
            queryParams = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = groupAppDetailsApiModel.headers ?: emptyMap(),
            parserModel = GroupAppDetailsModel(),
            apiResponseParser = apiResponseParser,
        )
    }
    /**
     * apiResponseParser follows parameters that have defaults, so a caller that skips any filter
     * must pass it by name.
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
        // app_filter and apps_filter are fixed for every call. Only the ids, the type and license
        // filters and the search text come from the caller. A null searchQuery is sent as an empty
        // search_field, while null type and license filters are passed on as null.
        val requestBody = DeviceDistributedAppsRequestModel(
            app_filter = "associated",
            device_ids = deviceIds,
            apps_filter = 2,
            app_types = appTypeFilter,
            license_types = licenseTypeFilter,
            search_field = searchQuery.orEmpty()
        )
        val requestBodyString = json.encodeToString(requestBody)
        // Caller params are merged with the service query params through combineMap, so each
        // request carries both sets.
        MDMAPIServiceWrapper.fetchDataFromServer(
            requestMethod = deviceAppsApiModel.httpMethod,
            url = serverUrl,
            queryParams = combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = deviceAppsApiModel.headers ?: emptyMap(),
            parserModel = AppsTreeResponseModel(),
            apiResponseParser = apiResponseParser,
            requestBody = requestBodyString
        )
    }

    /**
     * Builds the same request as getDeviceApps, except that the ids go in the groups field of
     * GroupDistributedAppsRequestModel.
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
            app_filter = "associated",
            groups = groupIds,
            apps_filter = 2,
            app_types = appTypeFilter,
            license_types = licenseTypeFilter,
            search_field = searchQuery.orEmpty()
        )
        val requestBodyString = json.encodeToString(requestBody)
        MDMAPIServiceWrapper.fetchDataFromServer(
            requestMethod = groupAppsApiModel.httpMethod,
            url = serverUrl,
            queryParams = combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers = groupAppsApiModel.headers ?: emptyMap(),
            parserModel = AppsTreeResponseModel(),
            apiResponseParser = apiResponseParser,
            requestBody = requestBodyString
        )
    }

}
