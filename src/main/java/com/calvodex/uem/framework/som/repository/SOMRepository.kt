/*
 * Builds the agent-management requests and hands them to APIServiceModelHandler, which sends them
 * against the base server URL. Each model call passes an empty model instance of the expected
 * response type together with the caller's parser. The action call has no model: it builds a JSON
 * body of resource ids and reports through a plain listener. The object is stateless, so calls may
 * run in any order and concurrently.
 */
package com.calvodex.uem.framework.som.repository

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.som.actionutil.SOMSupportedActions
import com.calvodex.uem.framework.som.datamodel.agentsettings.DevicesApprovalSettingsModel
import com.calvodex.uem.framework.som.datamodel.computer.api1_3.SOMComputersLegacyApi
import com.calvodex.uem.framework.som.datamodel.waitingforapproval.ComputersForApprovalModel
import com.calvodex.uem.framework.som.datamodel.dashboard.SOMSummaryLegacyModel
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * Requests of the agent management (SOM) part of the server.
 */
object SOMRepository {
    /**
     * The agent summary; [filter] narrows it to a group of computers when not empty.
     */
    suspend fun getSOMSummary(
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<SOMSummaryLegacyModel>,
        filter: String = ""
    ) {
        // The filter is added as a query parameter only when not empty. For example, params
        // {"page":"1"} with filter "g1" become {"page":"1","filter":"g1"}. Map plus replaces a
        // "filter" already in params, so the argument wins.
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/api/1.3/som/summary",
            params = if (filter.isEmpty()) params else params + ("filter" to filter),
            headers = headers,
            apiModel = SOMSummaryLegacyModel(),
            responseParser = apiResponseParser
        )
    }

    /** Whether new computers wait for an administrator's approval. */
    suspend fun getDevicesForApprovalSettings(apiResponseParser: APIResponseParser<DevicesApprovalSettingsModel>) {
        // Takes no parameters or headers, so the caller passes only the parser.
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/dcapi/som/settings/approvalSettings",
            params = emptyMap(),
            headers = emptyMap(),
            apiModel = DevicesApprovalSettingsModel(),
            responseParser = apiResponseParser
        )
    }

    /** A page of the managed computers; [params] carry the page, search and filters. */
    suspend fun getSOMComputers(params: Map<String, String>, apiResponseParser: APIResponseParser<SOMComputersLegacyApi>) {
        // The params map goes through unchanged, so paging and search keys must already be in the
        // server's names.
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/api/1.3/som/computers",
            params = params,
            headers = emptyMap(),
            apiModel = SOMComputersLegacyApi(),
            responseParser = apiResponseParser
        )
    }

    /** A page of the computers waiting for approval. */
    suspend fun getComputersForApproval(params: Map<String, String>, apiResponseParser: APIResponseParser<ComputersForApprovalModel>) {
        // ComputersForApprovalModel is an alias of SOMComputersLegacyApi, so both list calls
        // decode into the same model type from different endpoints.
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/dcapi/som/computers/approval",
            params = params,
            headers = emptyMap(),
            apiModel = ComputersForApprovalModel(),
            responseParser = apiResponseParser
        )
    }

    /** Sends an agent action (install, uninstall, remove, approve, decline) for the computers [resourceIds]. */
    suspend fun performSOMAction(action: SOMSupportedActions, resourceIds: List<String>, apiResponseListener: ApiResponseListener) {
        // The ids go as a JSON array under "resourceids": ["7","9"] becomes
        // {"resourceids":["7","9"]}. An empty list still sends the key, with [].
        val body = buildJsonObject { putJsonArray("resourceids") { resourceIds.forEach { add(it) } } }
        // The method, endpoint suffix and headers all come from the action, and the endpoint is
        // appended to "/api/1.3/". A null header map from the action becomes empty.
        APIServiceModelHandler.sendAPIRequestWithNoModel(
            method = action.actionAPI.httpMethod,
            apiIdentifier = "/api/1.3/" + action.actionAPI.endpoint,
            params = emptyMap(),
            headers = action.actionAPI.headers.orEmpty(),
            apiResponseListener = apiResponseListener,
            body = Utilities.json.encodeToString(body)
        )
    }
}
