/*
 * Builds every remote access request of the module: actions, session history, settings, shell
 * sessions, chat and computer details. Each method picks the legacy or DC API prefix and adds
 * query parameters or a JSON body. It then hands these, with an empty model or a listener, to
 * APIServiceModelHandler. All methods are suspend functions, so they run inside a coroutine. The
 * object keeps no state between calls.
 */
package com.calvodex.uem.module.rap.repository

import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.helper.Enums.RequestMethod
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.chat.ChatInitiateBodyModel
import com.calvodex.uem.module.rap.datamodels.chat.ChatResponseModel
import com.calvodex.uem.module.rap.datamodels.common.LoggedOnUserModel
import com.calvodex.uem.module.rap.datamodels.computer.RapComputerDetailsModel
import com.calvodex.uem.module.rap.datamodels.computer.RapSharedDetailsModel
import com.calvodex.uem.module.rap.datamodels.history.RemoteControlHistoryModel
import com.calvodex.uem.module.rap.datamodels.settings.RapSettingsModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.CommandPromptModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerComplianceModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerInitiateModel
import com.calvodex.uem.module.rap.datamodels.tools.CloudAgentCheckStatusModel
import com.calvodex.uem.module.rap.datamodels.tools.RemoteControlConnectModel
import com.calvodex.uem.module.rap.datamodels.tools.RemoteControlPrerequisiteModel
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The remote access module's requests. Each call sends one request and returns nothing; the
 * result reaches the caller only through the given parser or listener. Legacy paths are under
 * /api/1.4, DC API paths under /dcapi.
 */
object RAPRepository {
    /**
     * Endpoints are joined straight onto this prefix, so "tools/remoteControl" becomes
     * "/api/1.4/tools/remoteControl", and an endpoint with its own leading slash would get a
     * double slash.
     */
    private const val LEGACY = "/api/1.4/"
    /**
     * Joined the same way, so "sysmanager/rcp/timeout" becomes "/dcapi/sysmanager/rcp/timeout".
     */
    private const val DC_API = "/dcapi/"

    /**
     * Every version other than DC_API gets the legacy prefix.
     */
    private fun prefix(version: APIVersion) = if (version == APIVersion.DC_API) DC_API else LEGACY

    /**
     * Remote control, remote view and disconnect: the action's own path. The remote control
     * request carries the user's choices as its body.
     */
    suspend fun performRemoteControlAction(
        action: RAPSupportedActions,
        version: APIVersion,
        params: Map<String, String>,
        headers: Map<String, String>,
        parser: APIResponseParser<RemoteControlConnectModel>,
        body: String = ""
    ) {
        // Method, endpoint and extra headers come from the action itself. The action's headers are
        // added after the caller's, and Kotlin's map plus keeps the right side, so on a shared key
        // the action's value wins.
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = action.actionAPI.httpMethod,
            apiIdentifier = prefix(version) + action.actionAPI.endpoint,
            params = params,
            headers = headers + action.actionAPI.headers.orEmpty(),
            apiModel = RemoteControlConnectModel(),
            responseParser = parser,
            body = body
        )
    }

    /**
     * Power options, wake-on-LAN and disconnect; the listener gets the raw answer.
     */
    suspend fun postActionCommand(
        action: RAPSupportedActions,
        version: APIVersion,
        params: Map<String, String>,
        headers: Map<String, String> = emptyMap(),
        apiResponse: ApiResponseListener,
        jsonBodyString: String = ""
    ) {
        // Builds the path and headers exactly as performRemoteControlAction does. An empty
        // jsonBodyString is passed on for actions that need only params.
        APIServiceModelHandler.sendAPIRequestWithNoModel(
            method = action.actionAPI.httpMethod,
            apiIdentifier = prefix(version) + action.actionAPI.endpoint,
            params = params,
            headers = headers + action.actionAPI.headers.orEmpty(),
            apiResponseListener = apiResponse,
            body = jsonBodyString
        )
    }

    /**
     * Always takes the legacy path; the resource id travels as the resource_id parameter.
     */
    suspend fun getLoggedOnUsers(resId: String, responseCallback: APIResponseParser<LoggedOnUserModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.GET, LEGACY + "tools/computer/loggedonusers", mapOf("resource_id" to resId), emptyMap(),
            LoggedOnUserModel(), responseCallback
        )
    }

    /**
     * Fetches the logged-on users and the remote control settings in one legacy call with no
     * parameters or headers.
     */
    suspend fun getRCSettingsActionData(responseCallback: APIResponseParser<RemoteControlPrerequisiteModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.GET, LEGACY + "tools/remoteControl", emptyMap(), emptyMap(),
            RemoteControlPrerequisiteModel(), responseCallback
        )
    }

    /**
     * Adds no parameter of its own, so the computer is identified only by what the caller puts in
     * params.
     */
    suspend fun checkAgentStatusForConnectivity(
        params: Map<String, String> = emptyMap(),
        parser: APIResponseParser<CloudAgentCheckStatusModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.GET, LEGACY + "remotecontrol/computers/checkStatus", params, emptyMap(),
            CloudAgentCheckStatusModel(), parser
        )
    }

    /**
     * Although this is a POST, resource id and session key go as params and no body argument is
     * given.
     */
    suspend fun postCloseViewerRequest(resourceId: String, sessionKey: String, listener: ApiResponseListener) {
        APIServiceModelHandler.sendAPIRequestWithNoModel(
            RequestMethod.POST, LEGACY + "remotecontrol/computers/closeViewer",
            mapOf("resource_id" to resourceId, "session_key" to sessionKey), emptyMap(), listener
        )
    }

    /**
     * Requests the whole history in one call without paging parameters; the answer's total is
     * decoded alongside the list.
     */
    suspend fun getRCHistory(apiResponseParser: APIResponseParser<RemoteControlHistoryModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.GET, LEGACY + "remotecontrol/history", emptyMap(), emptyMap(),
            RemoteControlHistoryModel(), apiResponseParser
        )
    }

    /**
     * Reads from fetchSettings, a different path from the settings path that updateRDSSettings
     * writes to.
     */
    suspend fun getRDSSettings(parser: APIResponseParser<RapSettingsModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.GET, LEGACY + "remotecontrol/fetchSettings", emptyMap(), emptyMap(),
            RapSettingsModel(), parser
        )
    }

    /** Sends the whole settings model; the server answers with the settings it keeps. */
    suspend fun updateRDSSettings(model: RapSettingsModel, parser: APIResponseParser<RapSettingsModel>) {
        // The model is encoded with the shared Utilities.json instance, so that instance's
        // configuration decides how defaults and nulls are written.
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.POST, LEGACY + "remotecontrol/settings", emptyMap(), emptyMap(),
            RapSettingsModel(), parser, body = Utilities.json.encodeToString(RapSettingsModel.serializer(), model)
        )
    }

    /**
     * Fetches the gateway ports and their statuses from the DC API, with no parameters.
     */
    suspend fun getSystemManagerPrerequisite(responseParser: APIResponseParser<SystemManagerComplianceModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.GET, DC_API + "sysmanager/rcp/compliance_status", emptyMap(), emptyMap(),
            SystemManagerComplianceModel(), responseParser
        )
    }

    /**
     * Same parameterless DC API GET as the compliance check; the answer decodes into
     * CommandPromptModel, which never fails validation.
     */
    suspend fun getTimeoutProperties(responseParser: APIResponseParser<CommandPromptModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.GET, DC_API + "sysmanager/rcp/timeout", emptyMap(), emptyMap(),
            CommandPromptModel(), responseParser
        )
    }

    /**
     * Sends shellType CMD through initiateSystemManager.
     */
    suspend fun performCommandPrompt(resourceID: String, apiResponseParser: APIResponseParser<SystemManagerInitiateModel>) {
        initiateSystemManager(resourceID, "CMD", apiResponseParser)
    }

    /**
     * Same request as performCommandPrompt, but with shellType POWERSHELL.
     */
    suspend fun initPowerShell(resourceID: String, apiResponseParser: APIResponseParser<SystemManagerInitiateModel>) {
        initiateSystemManager(resourceID, "POWERSHELL", apiResponseParser)
    }

    // One path opens both shells; the body names the shell.
    private suspend fun initiateSystemManager(
        resourceID: String, shell: String, apiResponseParser: APIResponseParser<SystemManagerInitiateModel>
    ) {
        // For resource "301" and CMD, the body is {"resourceId":"301","shellType":"CMD"}.
        val body = buildJsonObject {
            put("resourceId", resourceID)
            put("shellType", shell)
        }.toString()
        // The endpoint comes from the COMMAND_PROMPT action, but the method is fixed to POST and
        // that action's headers are not added, unlike performRemoteControlAction.
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.POST, DC_API + RAPSupportedActions.COMMAND_PROMPT.actionAPI.endpoint, emptyMap(), emptyMap(),
            SystemManagerInitiateModel(), apiResponseParser, body = body
        )
    }

    suspend fun initiateChat(
        resourceId: String,
        bodyModel: ChatInitiateBodyModel,
        parser: APIResponseParser<ChatResponseModel>
    ) {
        // The {resourceId} placeholder in the CHAT endpoint is replaced by the id exactly as
        // given, without URL encoding. An endpoint lacking the placeholder is used unchanged.
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.POST, DC_API + RAPSupportedActions.CHAT.actionAPI.endpoint.replace("{resourceId}", resourceId),
            emptyMap(), emptyMap(), ChatResponseModel(), parser,
            body = Utilities.json.encodeToString(ChatInitiateBodyModel.serializer(), bodyModel)
        )
    }

    /**
     * The resource id goes straight into the path: "301" gives
     * /dcapi/tools/computers/301/rdsSharedDetails.
     */
    suspend fun getSharedDetails(resourceId: String, responseParser: APIResponseParser<RapSharedDetailsModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.GET, DC_API + "tools/computers/$resourceId/rdsSharedDetails", emptyMap(), emptyMap(),
            RapSharedDetailsModel(), responseParser
        )
    }

    /**
     * Same path without the rdsSharedDetails suffix: /dcapi/tools/computers/301 for resource
     * "301".
     */
    suspend fun getComputerDetails(resourceId: String, parser: APIResponseParser<RapComputerDetailsModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.GET, DC_API + "tools/computers/$resourceId", emptyMap(), emptyMap(),
            RapComputerDetailsModel(), parser
        )
    }
}
