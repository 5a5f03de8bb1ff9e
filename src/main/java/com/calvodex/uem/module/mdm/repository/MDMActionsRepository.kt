/*
 * Builds the server requests for device management: listing and posting device actions, starting
 * and polling remote sessions, reading locations, wipe options, profiles, deprovisioning, command
 * history and recent command status, plus an address search against an external maps service. Most
 * methods resolve a base URL through ServerDataHandler, append a versioned path (often with the
 * device id), merge fixed query parameters or headers into the caller's maps, and hand the request
 * to a network wrapper. Results come back through the caller's parser or listener, and typed calls
 * pass an empty model instance for the wrapper to fill. The object keeps no state of its own, so
 * its calls do not depend on each other's order. The maps search alone decodes its own response,
 * turning a parse failure or a failed model check into an ErrorModel.
 */
package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums.RequestMethod
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.APIServiceWrapper
import com.calvodex.uem.framework.network.networkutils.HeaderConstants
import com.calvodex.uem.module.mdm.actions.DeviceIds
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.datamodels.actions.ApplicableMDMDeviceActionsModel
import com.calvodex.uem.module.mdm.datamodels.actions.GetLocationActionResponseModel
import com.calvodex.uem.module.mdm.datamodels.actions.MDMInvActionsHistoryModel
import com.calvodex.uem.module.mdm.datamodels.actions.MDMRecentCommandStatusModel
import com.calvodex.uem.module.mdm.datamodels.actions.MDMRemoteSessionRespModel
import com.calvodex.uem.module.mdm.datamodels.actions.ZMapsSearchApiRespModel
import com.calvodex.uem.module.mdm.datamodels.deprovision.DeprovisionActionResponseModel
import com.calvodex.uem.module.mdm.datamodels.deprovision.WipeOptionsModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileListModel
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import com.calvodex.uem.module.mdm.network.MDMNetworkConstants
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

object MDMActionsRepository {

    /**
     * Function to get MDM Applicable Actions for device
     */

    suspend fun getApplicableActionsForDevice(
        deviceId: String,
        params: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseParser: APIResponseParser<ApplicableMDMDeviceActionsModel>
    ) {

        val baseUrl = ServerDataHandler.getServerUrl(apiResponseParser, true)
        val applicableActionsApi =
            MdmApiModels.appendApiV1AndDeviceIdWithUrl(baseUrl, deviceId) + "/actions"
        // The caller's query params are combined with the module-wide MDM query map on this GET;
        // the POST, status and location calls below send the caller's params without that map.
        MDMAPIServiceWrapper.fetchDataFromServer(
            RequestMethod.GET,
            applicableActionsApi,
            Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP) ,
            headers,
            ApplicableMDMDeviceActionsModel(),
            apiResponseParser
        )
    }

    /**
     * Function to perform an action by sending post request to server
     */
    suspend fun postMDMAction(
        mdmAction: MDMSupportedActions,
        deviceId: String,
        params: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseListener: ApiResponseListener,
        jsonBodyString: String = ""
    ) {
        val baseUrl = ServerDataHandler.getServerUrl(apiResponseListener, true)
        // The action's endpoint is appended after "/actions/", so an action whose actionEndpoint
        // is "x" posts to the device path ending in "/actions/x".
        val postActionApi = MdmApiModels.appendApiV1AndDeviceIdWithUrl(baseUrl, deviceId) +
                "/actions/" + mdmAction.actionEndpoint

        // This goes through sendAPIRequestToServer with an untyped listener, so no model is parsed
        // here; jsonBodyString defaults to an empty string when the action needs no body.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            RequestMethod.POST,
            postActionApi,
            params,
            headers,
            apiResponseListener,
            jsonBodyString
        )
    }

    suspend fun initiateRemoteSession(
        mdmAction: MDMSupportedActions,
        deviceId: String,
        params: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseParser: APIResponseParser<MDMRemoteSessionRespModel>
    ) {


        // Fills in the remote session details before handing the response on
        val actionParser = object : APIResponseParser<MDMRemoteSessionRespModel> {
            // Wraps the caller's parser so the session details are filled in on the response
            // before anyone sees it.
            override fun onSuccess(response: MDMRemoteSessionRespModel) {
                // This must run before the forward on the next line, since the caller reads the
                // session details from the same response object.
                response.setRCSessionDetails()
                apiResponseParser.onSuccess(response)
            }

            // Failures need no extra work, so the ErrorModel is passed on unchanged.
            override fun onFailure(errorModel: ErrorModel) {
                apiResponseParser.onFailure(errorModel)
            }
        }
        // The base URL is resolved with the caller's parser, while the request itself reports
        // through the wrapping actionParser.
        val baseUrl = ServerDataHandler.getServerUrl(apiResponseParser, true)
        val postActionApi = MdmApiModels.appendApiV1AndDeviceIdWithUrl(baseUrl, deviceId) + "/actions/" + mdmAction.actionEndpoint

        // This is a POST that still expects a typed body back, so it uses fetchDataFromServer with
        // an empty MDMRemoteSessionRespModel rather than the listener-based send used by
        // postMDMAction.
        MDMAPIServiceWrapper.fetchDataFromServer(
            RequestMethod.POST,
            postActionApi,
            params,
            headers,
            MDMRemoteSessionRespModel(),
            actionParser
        )
    }

    /**
     * The HTTP method comes from the caller, so the same status path can serve different verbs for
     * one session.
     */
    suspend fun syncRemoteSessionStatus(
        httpMethod: RequestMethod,
        deviceId: String,
        params: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseListener: ApiResponseListener
    ) {

        val baseUrl = ServerDataHandler.getServerUrl(apiResponseListener, true)
        // This path sits under the remote session status resource rather than under the device's
        // actions, and the device id goes at the end of the path.
        val pingRemoteSessionApi = MdmApiModels.appendApiV1WithUrl(baseUrl) + "mdm/remote/sessionStatus/devices/" + deviceId
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            httpMethod,
            pingRemoteSessionApi,
            params,
            headers,
            apiResponseListener,
        )
    }

    /*
        Location Api
     */

    suspend fun fetchLocationsData(
        deviceId: String,
        params: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseParser: APIResponseParser<GetLocationActionResponseModel>
    ) {
        val baseUrl = ServerDataHandler.getServerUrl(apiResponseParser, true)
        // The path is built with appendApiWithUrl rather than the v1 variant, and the version is
        // requested through the Accept header set below.
        val locationApi = MdmApiModels.appendApiWithUrl(baseUrl) + "mdm/devices/" + deviceId + "/locations"

        val customHeaders = HashMap<String, String>()
        customHeaders[HeaderConstants.primitiveHeaders.accept] = "application/mdm.v1+json"


        // The custom Accept header is merged with whatever headers the caller passed in.
        val completeHeaderParams = Utilities.combineMap(headers, customHeaders)


        MDMAPIServiceWrapper.fetchDataFromServer(
            RequestMethod.GET,
            locationApi,
            params,
            completeHeaderParams,
            GetLocationActionResponseModel(),
            apiResponseParser
        )

    }


    /**
     * Function to send a search request to Zoho Maps for the given address.
     */
    suspend fun sendRequestForZohoMaps(
        addressJsonString : String,
        params : Map<String,String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseParser: APIResponseParser<ZMapsSearchApiRespModel>
    ){
        // Copies the caller's params so the fixed entries added next never modify the caller's
        // map; any caller key with the same name is overwritten.
        val requestMapParams =  HashMap(params)
        requestMapParams["api_key"] = "YOUR_ZOHO_MAPS_API_KEY"
        requestMapParams["map_vendor"] = "1"
        requestMapParams["address"] = addressJsonString

        // Sent through the general APIServiceWrapper rather than the MDM wrapper, so this callback
        // does its own decoding, validation and error logging.
        APIServiceWrapper.sendNetworkRequest(
            RequestMethod.GET,
            "maps.zoho.com/api/v2/search",
            requestMapParams,
            headers,
            object : ApiResponse{
                override fun onSuccess(apiResponse: SuccessResponse) {
                    try {
                        // The body is decoded twice: once as a raw JsonElement, kept for error
                        // extraction, and once as the typed model.
                        val apiResJsonElement : JsonElement = Utilities.json.decodeFromString<JsonElement>(apiResponse.actualMessage)
                        val responseModel : ZMapsSearchApiRespModel = Utilities.json.decodeFromString<ZMapsSearchApiRespModel>(apiResponse.actualMessage)
                        // validateModel returns a pair whose first value decides between success
                        // and failure.
                        val modelValidation = responseModel.validateModel()
                        if (modelValidation.first){
                            apiResponseParser.onSuccess(responseModel)
                        }else{
                            // The raw element is read as a JSON object to pull out error details;
                            // if the body is not an object, this throws and the catch below
                            // handles it.
                            val errorModel = ErrorParser.validateResponseForError(apiResJsonElement.jsonObject)
                            // The log receives the caller's original params, so the entries added
                            // to requestMapParams do not appear in it.
                            APIServiceModelHandler.addErrorLog(errorModel, "maps.zoho.com/api/v2/search", params)
                            apiResponseParser.onFailure(errorModel)
                        }
                    }catch (exception : Exception){
                        // Any decode or validation exception becomes an ErrorModel with status
                        // code 2999 and a message beginning "ModelParseError", followed by the
                        // exception text.
                        val errorModel = ErrorModel(ErrorParser.parseError(apiResponse.actualMessage), HttpError(statusCode = 2999, responseErrorMessage = "ModelParseError\n${exception.message}"))
                        APIServiceModelHandler.addErrorLog(errorModel, "maps.zoho.com/api/v2/search", params)
                        apiResponseParser.onFailure(errorModel)
                    }
                }

                override fun onFailure(errorHandler: ErrorHandler) {
                    // Transport failures are turned into an ErrorModel from the handler's raw
                    // error, code and description, logged, and then passed to the parser.
                    val errorModel = ErrorModel(ErrorParser.parseError(errorHandler.actualError), HttpError(errorHandler.errorCode, responseErrorMessage = errorHandler.errorDescription))
                    APIServiceModelHandler.addErrorLog(errorModel, "maps.zoho.com/api/v2/search", params)
                    apiResponseParser.onFailure(errorModel)
                }
            }
        )
    }

    suspend fun getWipeOptionsForDeprovision(
        deviceIDs: List<String>,
        params: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseParser: APIResponseParser<WipeOptionsModel>
    ) {
        // The empty model is filled by the wrapper from the response.
        val wipeOptionsApiResModel = WipeOptionsModel()
        val baseUrl = ServerDataHandler.getServerUrl(apiResponseParser, true)
        // The endpoint, HTTP method and extra headers all come from the wipe-options API model, so
        // changing that model changes this request.
        val wipeOptionsApi = MdmApiModels.appendApiWithUrl(baseUrl) + MdmApiModels.getWipeOptionsApiModel().endpoint

        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = MdmApiModels.getWipeOptionsApiModel().httpMethod,
            url = wipeOptionsApi,
            params = params,
            headers = Utilities.combineNullableMap(headers, MdmApiModels.getWipeOptionsApiModel().headers),
            modelToFetch = wipeOptionsApiResModel,
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = Utilities.json.encodeToString(DeviceIds(deviceIDs))
        )
    }

    /**
     * Fetches the profile list filtered by platform, profile status and config ids.
     */
    suspend fun getWifiProfile(
        params: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseParser: APIResponseParser<ProfileListModel>
    ){
        val baseUrl = ServerDataHandler.getServerUrl(apiResponseParser, true)
        val profileSummaryApi = MdmApiModels.appendApiV1WithUrl(baseUrl) + MdmApiModels.getAllProfiles().endpoint
        // Fixed filters for platform, profile status and config ids are merged into the caller's
        // params before sending.
        val requestQueryParams =  hashMapOf(
            "platform" to "1",
            "profile_status_id" to "110",
            "config_ids" to "177"
        )

        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = MdmApiModels.getAllProfiles().httpMethod,
            url = profileSummaryApi,
            params = Utilities.combineMap(params, requestQueryParams),
            headers = headers,
            modelToFetch = ProfileListModel(),
            apiResponseParser = apiResponseParser
        )


    }

    suspend fun performDeprovision(
        params: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseParser: APIResponseParser<DeprovisionActionResponseModel>,
        jsonBodyAsString: String = ""
    ) {
        val baseUrl = ServerDataHandler.getServerUrl(apiResponseParser, true)
        // The endpoint, method and headers come from the deprovision API model, and the caller
        // supplies the JSON body, which defaults to an empty string.
        val deprovisionActionApi =
            MdmApiModels.appendApiV1WithUrl(baseUrl) + MdmApiModels.getDeprovisionActionApiModel().endpoint
        MDMAPIServiceWrapper.fetchDataFromServer(
            httpMethod = MdmApiModels.getDeprovisionActionApiModel().httpMethod,
            url = deprovisionActionApi,
            params = params,
            headers = Utilities.combineNullableMap(headers, MdmApiModels.getDeprovisionActionApiModel().headers),
            modelToFetch = DeprovisionActionResponseModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = jsonBodyAsString
        )
    }

    suspend fun getInvActionsHistoryForDevice(
        deviceId: String,
        params: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseParser: APIResponseParser<MDMInvActionsHistoryModel>
    ) {

        // api Model
        val apiModel = MdmApiModels.deviceDetailApiModel(deviceId)

        // Complete api
        val completeApi = "/api/v1/${apiModel.endpoint}/commandhistory"

        // The relative path is handed to sendReqWithBaseServerUrl instead of fetchDataFromServer.
        MDMAPIServiceWrapper.sendReqWithBaseServerUrl(
            httpMethod = RequestMethod.GET,
            url = completeApi,
            params = params,
            headers = headers,
            modelToFetch = MDMInvActionsHistoryModel(),
            apiResponseParser = apiResponseParser
        )
    }

    /**
     * Function to get the recent command status for an action.
     */
    suspend fun getMDMRecentActionStatus(
        deviceId: String,
        params: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseParser: APIResponseParser<MDMRecentCommandStatusModel>
    ){
        val baseUrl = ServerDataHandler.getServerUrl(apiResponseParser, true)
        // This is a plain GET on the device's actions path ending in "/actions/recent_command",
        // and the caller's params are sent without the module query map.
        val recentActionStatusApi = MdmApiModels.appendApiV1AndDeviceIdWithUrl(baseUrl, deviceId) +
                "/actions/recent_command"
        MDMAPIServiceWrapper.fetchDataFromServer(
            RequestMethod.GET,
            recentActionStatusApi,
            params,
            headers,
            MDMRecentCommandStatusModel(),
            apiResponseParser
        )
    }
}
