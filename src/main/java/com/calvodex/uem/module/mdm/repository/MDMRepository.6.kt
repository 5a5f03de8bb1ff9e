package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.module.mdm.actions.GroupIDsRequestModel
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.datamodels.actions.AppPicklistResponseModel
import com.calvodex.uem.module.mdm.datamodels.actions.ClearAppDataRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.ClearAppDataValidationResponseModel
import com.calvodex.uem.module.mdm.datamodels.actions.DeviceClearAppDataValidationRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.GroupActionExecuteRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.GroupClearAppDataValidationRequestModel
import com.calvodex.uem.module.mdm.datamodels.actions.ValidateActionResponseModel
import com.calvodex.uem.module.mdm.datamodels.apps.DeviceAppsResponseModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceSummaryModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.DataUsageGroupVerifyModel
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateDetailsModel
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateListModel
import com.calvodex.uem.module.mdm.datamodels.summary.MobDevicePlatformSummaryModel
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import com.calvodex.uem.module.mdm.network.MDMNetworkConstants
import kotlinx.serialization.encodeToString

/**
 * Builds URLs and JSON bodies for MDM calls and hands them to MDMAPIServiceWrapper. Methods return
 * nothing: results reach the parser or listener that is passed in. Each call picks its own version
 * prefix, so keep each prefix as it is when copying a method.
 */
class MDMRepository {

    companion object {
        /**
         * Shared empty default for params and headers. Other methods default to emptyMap(), which
         * is equally empty and read-only.
         */
        private val dummyMap: Map<String, String> = emptyMap()
    }

    /**
     * Devices Repository Calls
     */

    suspend fun getDeviceSummary(deviceID : String,
                                 params: Map<String, String>,
                                 headers: Map<String, String>,
                                 apiResponseParser: APIResponseParser<DeviceSummaryModel>) {
        // The device ID is part of the endpoint path. The URL uses the V1 MDM prefix.
        val apiModel = MdmApiModels.deviceSummaryApiModel(deviceID)
        val url =
            CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            method = apiModel.httpMethod,
            url = url,
            params = params,
            headers = headers,
            apiResponseParser = apiResponseParser,
            dataInstance = DeviceSummaryModel()
        )
    }

    suspend fun getDataUsageGroupVerify(groupIDsRequestModel: GroupIDsRequestModel,
                                        params: Map<String, String> = dummyMap,
                                        headers: Map<String, String> = dummyMap,
                                        apiResponseParser: APIResponseParser<DataUsageGroupVerifyModel>) {
        // This call is a POST. The group IDs travel as a JSON body built from
        // groupIDsRequestModel, not as query params. It uses the unversioned MDM prefix.
        val apiModel = MdmApiModels.dataUsageGroupVerifyApiModel(Enums.RequestMethod.POST)
        val url =
            CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            method = apiModel.httpMethod,
            url = url,
            params = params,
            headers = headers,
            apiResponseParser = apiResponseParser,
            dataInstance = DataUsageGroupVerifyModel(),
            requestData = Utilities.json.encodeToString<GroupIDsRequestModel>(groupIDsRequestModel)
        )
    }

    /**
     * Enrollment Templates Repository Calls
     */

    suspend fun getEnrollmentTemplates(params: Map<String, String>,
                                       headers: Map<String, String>,
                                       apiResponseParser: APIResponseParser<EnrollmentTemplateListModel>) {
        // Enrollment calls build on appendApiWithUrl rather than an MDM version prefix. They are
        // not retried on failure.
        val apiModel = MdmApiModels.enrollmentTemplateListApiModel
        val url =
            MdmApiModels.appendApiWithUrl(ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            method = apiModel.httpMethod,
            url = url,
            params = params,
            headers = Utilities.combineNullableMap(headers, apiModel.headers),
            apiResponseParser = apiResponseParser,
            dataInstance = EnrollmentTemplateListModel(),
            retryOnFailure = false
        )
    }

    suspend fun getEnrollmentTemplateByID(templateID : String,
                                          params: Map<String, String> = emptyMap(),
                                          headers: Map<String, String> = emptyMap(),
                                          apiResponseParser: APIResponseParser<EnrollmentTemplateDetailsModel>) {
        // The template ID is embedded in the endpoint path, not sent as a query param.
        val apiModel = MdmApiModels.getEnrollmentTemplateDetailsApiModel(templateID)
        val url =
            MdmApiModels.appendApiWithUrl(ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            method = apiModel.httpMethod,
            url = url,
            params = params,
            headers = Utilities.combineNullableMap(headers, apiModel.headers),
            apiResponseParser = apiResponseParser,
            dataInstance = EnrollmentTemplateDetailsModel(),
            retryOnFailure = false
        )
    }

    suspend fun getDevicePlatformSummary(params: Map<String, String> = emptyMap(),
                                         headers: Map<String, String> = emptyMap(),
                                         apiResponseParser: APIResponseParser<MobDevicePlatformSummaryModel>) {
        // The path is fixed here rather than taken from MdmApiModels, so an endpoint change must
        // be made on this line. The method is always GET.
        val url =
            MdmApiModels.appendApiV1WithUrl(ServerDataHandler.getServerUrl(apiResponseParser, true)) +
                    "mdm/reports/device_platform_type"
        MDMAPIServiceWrapper.fetchDataFromServer(
            method = Enums.RequestMethod.GET,
            url = url,
            params = params,
            headers = headers,
            apiResponseParser = apiResponseParser,
            dataInstance = MobDevicePlatformSummaryModel()
        )
    }

     // Clear App Data

    suspend fun validateMultipleDevicesClearAppData(deviceIds: List<String>,
                                                    apiResponseParser:
                                                    APIResponseParser<ClearAppDataValidationResponseModel>
                                                    ) {
        // Validation uses the unversioned MDM prefix, while the execute call for the same action
        // uses the V1 prefix. Validation is sent once, with retryOnFailure off.
        val apiModel = MdmApiModels.clearAppDataValidateApiModel()
        val modalType = DeviceClearAppDataValidationRequestModel(
                resourceIds = deviceIds)
        // The explicit type argument selects the serializer for the declared request model.
        val requestBody :String =Utilities.json.encodeToString<DeviceClearAppDataValidationRequestModel>(modalType)
        val url = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        // Callers cannot add query params or headers here. The query is always
        // MDM_SERVICE_QUERY_PARAM_MAP, and a null model header map becomes an empty map.
        MDMAPIServiceWrapper.fetchDataFromServer(
            method = apiModel.httpMethod,
            url = url,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = apiModel.headers.orEmpty(),
            apiResponseParser = apiResponseParser,
            requestData = requestBody,
            dataInstance = ClearAppDataValidationResponseModel(data = ValidateActionResponseModel("0","0")),
            retryOnFailure = false
        )
    }

    suspend fun getClearAppDataPickList(platform: String,
                                        params: Map<String, String> = emptyMap(),
                                        apiResponseParser:
                                        APIResponseParser<AppPicklistResponseModel>
                                        ) {
        val apiModel = MdmApiModels.clearAppDataPickListApiModel()
        // Starts from platform and "service" = "mdm" so the pick list is scoped to one platform.
        // Extra params are added below.
        val hashMap = hashMapOf(
            "platform" to platform,
            "service" to "mdm"
        )
        // Caller params are merged after the defaults, so a caller "platform" or "service" key
        // replaces the value set above. In that case the platform argument has no effect.
        hashMap.putAll(params)
        val url = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            method = apiModel.httpMethod,
            url = url,
            params = hashMap,
            headers = apiModel.headers.orEmpty(),
            apiResponseParser = apiResponseParser,
            dataInstance = AppPicklistResponseModel(
                metadata = AppPicklistResponseModel.Metadata("0"),
                apps = emptyList()
            )
        )
    }

    suspend fun getDeviceAppsForClearAppData(deviceId: String,
                                             params: Map<String, String> = emptyMap(),
                                             apiResponseParser: APIResponseParser<DeviceAppsResponseModel>
                                             ) {
        val apiModel = MdmApiModels.getDeviceAppsForClearAppDataApiModel(deviceId)
        val hashMap = hashMapOf(
            "service" to "mdm"
        )
        // As with the pick list, a "service" entry in params overrides the default "mdm".
        hashMap.putAll(params)
        val url = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            method = apiModel.httpMethod,
            url = url,
            params = hashMap,
            headers = apiModel.headers.orEmpty(),
            apiResponseParser = apiResponseParser,
            dataInstance = DeviceAppsResponseModel()
        )
    }

    suspend fun executeMultipleDevicesClearAppData(deviceIds: List<String>,
                                                   appIds: List<String>,
                                                   reason: String,
                                                   apiResponseListener: ApiResponseListener
                                                   ) {
        val apiModel = MdmApiModels.clearAppDataExecuteApiModel()
        // isAll is false, so the request names its apps through appIdList. isClearDataNecessary is
        // always true from this path. Device IDs go in deviceIds.
        val modalType = ClearAppDataRequestModel(
            isAll = false,
            isClearDataNecessary = true,
            appIdList = appIds,
            reason = reason,
            deviceIds = deviceIds
        )
        val requestBody :String =Utilities.json.encodeToString<ClearAppDataRequestModel>(modalType)
        val url = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)) + apiModel.endpoint
        // Execute calls report through an ApiResponseListener and supply no dataInstance, unlike
        // the validate calls, which parse into a typed model.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            method = apiModel.httpMethod,
            url = url,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = apiModel.headers.orEmpty(),
            apiResponseListener = apiResponseListener,
            requestData = requestBody)
    }

    suspend fun validateMultipleGroupsClearAppData(groupIds: List<String>,
                                                   apiResponseParser:
                                                   APIResponseParser<ClearAppDataValidationResponseModel>
                                                   ) {
        // Shares the validate endpoint with the device variant. Only the request model differs:
        // groupIds here, resourceIds there.
        val apiModel = MdmApiModels.clearAppDataValidateApiModel()
        val modalType = GroupClearAppDataValidationRequestModel(groupIds = groupIds)
        val requestBody :String =Utilities.json.encodeToString<GroupClearAppDataValidationRequestModel>(modalType)
        val url = CommonAPIModels.APIVersionModel.appendMdmVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseParser, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            method = apiModel.httpMethod,
            url = url,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = apiModel.headers.orEmpty(),
            apiResponseParser = apiResponseParser,
            requestData = requestBody,
            dataInstance = ClearAppDataValidationResponseModel(ValidateActionResponseModel("0","0")),
            retryOnFailure = false
        )
    }

    suspend fun executeMultipleGroupsClearAppData(groupIds: List<String>,
                                                  appIds: List<String>,
                                                  reason: String,
                                                  apiResponseListener: ApiResponseListener
                                                  ) {
        val apiModel = MdmApiModels.clearAppDataExecuteApiModel()
        // Same body as the device variant, except the group IDs go in profileIds instead of
        // deviceIds.
        val modalType = ClearAppDataRequestModel(
            isAll = false,
            isClearDataNecessary = true,
            appIdList = appIds,
            reason = reason,
            profileIds = groupIds
        )
        val requestBody :String =Utilities.json.encodeToString<ClearAppDataRequestModel>(modalType)
        val url = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            method = apiModel.httpMethod,
            url = url,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = apiModel.headers.orEmpty(),
            apiResponseListener = apiResponseListener,
            requestData = requestBody)
    }

    suspend fun executeGroupRestart(groupIds: List<String>,
                                    reason: String,
                                    apiResponseListener: ApiResponseListener
                                    ) {
        val apiModel = MdmApiModels.restartActionApiModelV1()
        // The restart body carries only the reason and the group IDs as profileIds. It has no app
        // list and no isAll flag.
        val modalType = GroupActionExecuteRequestModel(
            reason = reason,
            profileIds = groupIds,
        )
        val requestBody :String =Utilities.json.encodeToString<GroupActionExecuteRequestModel>(modalType)
        val url = CommonAPIModels.APIVersionModel.appendMdmV1VersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponseListener, true)) + apiModel.endpoint
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            method = apiModel.httpMethod,
            url = url,
            params = MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP,
            headers = apiModel.headers.orEmpty(),
            apiResponseListener = apiResponseListener,
            requestData = requestBody)
    }

}
