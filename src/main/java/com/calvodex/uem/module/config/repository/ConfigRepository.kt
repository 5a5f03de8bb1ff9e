/*
 * Issues the configuration module's server requests: listing configurations, counting rows of an
 * EC view, loading one configuration's details, its execution-summary pie graph and its per-system
 * status list, and running lifecycle actions. Each method is a suspend call that delegates to
 * APIServiceModelHandler and returns nothing, so results reach the caller only through the parser
 * or listener it passes in. Model-backed calls give sendReqWithBaseServerUrl a new empty model to
 * fill, while the count and action calls use sendAPIRequestWithNoModel with a raw listener. The
 * caller's params and headers are merged with the ids that each endpoint needs.
 */
package com.calvodex.uem.module.config.repository

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.ecview.CommonECViewModel
import com.calvodex.uem.framework.model.summarygraph.SummaryGraphEncodedModel
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.module.config.actions.ConfigSupportedActions
import com.calvodex.uem.module.config.constants.ConfigApiConstants
import com.calvodex.uem.module.config.datamodel.details.ConfigDetailsModel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

object ConfigRepository {

    /**
     * Posts to the configurations view with only the caller's params, so any filter or search
     * values, such as the SEARCH_COLUMN/SEARCH_VALUE pair, must already be in params.
     */
    suspend fun getConfigList(
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<CommonECViewModel>,
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.POST,
            apiIdentifier = "/ConfigurationsView.ec",
            params = params,
            headers = headers,
            apiModel = CommonECViewModel(),
            responseParser = apiResponseParser
        )
    }

    suspend fun getTotalCountForECView(
        ecViewName: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        // The view name is added as a query parameter; for example, ecViewName
        // "ConfigurationsView" sends the caller's params plus viewName=ConfigurationsView as a GET
        // with an empty body.
        val paramsCombined = Utilities.combineMap(params, hashMapOf(Pair("viewName", ecViewName)))

        APIServiceModelHandler.sendAPIRequestWithNoModel(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/getCount.do",
            params = paramsCombined,
            headers = headers,
            apiResponseListener = apiResponseListener,
            body = ""
        )
    }

    suspend fun fetchConfigDetails(
        configId: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<ConfigDetailsModel>
    ) {
        // The configuration id goes into the URL path through ConfigApiConstants rather than into
        // the query parameters.
        val urlString = ConfigApiConstants.appendConfigIdWithConfigEndpoint(configId)
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = urlString,
            params = params,
            headers = headers,
            apiModel = ConfigDetailsModel(),
            responseParser = apiResponseParser
        )
    }

    suspend fun getExecSummaryGraphData(
        configId: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<SummaryGraphEncodedModel>
    ) {
        // The graph is always requested as a pie for the given collectionID, and these two entries
        // are merged with the caller's params.
        val newParams = hashMapOf(Pair("collectionID", configId), Pair("graphType", "Pie"))
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/dcapi/dcGraphs/execution_status_summary",
            params = Utilities.combineMap(params, newParams),
            headers = headers,
            apiModel = SummaryGraphEncodedModel(),
            responseParser = apiResponseParser
        )
    }

    suspend fun getExecStatusSystemsList(
        ecViewName: String,
        configId: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<CommonECViewModel>
    ) {
        // The view name becomes the whole path, so "ExecStatusView" gives "/ExecStatusView", and
        // configId is sent as the collectionID parameter.
        val urlString = "/$ecViewName"
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.POST,
            apiIdentifier = urlString,
            params = Utilities.combineMap(params, mapOf(Pair("collectionID", configId))),
            headers = headers,
            apiModel = CommonECViewModel(),
            responseParser = apiResponseParser,
        )
    }

    suspend fun performConfigAction(
        configAction: ConfigSupportedActions,
        configId: String,
        configIdListForJsonBody: List<String> = emptyList(),
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        // Suspend, resume and save-as-template append the action endpoint to the configuration's
        // own path, while the other actions append it to the shared /dcapi/configuration/ base and
        // identify their targets through params or the body. The when is exhaustive, so a new
        // action constant fails to compile until it has a path.
        val urlString = when(configAction) {
            ConfigSupportedActions.SUSPEND,
            ConfigSupportedActions.RESUME,
            ConfigSupportedActions.SAVE_AS_TEMPLATE -> ConfigApiConstants.appendConfigIdWithConfigEndpoint(configId) + "/" + configAction.actionAPI.endpoint
            ConfigSupportedActions.DRAFT_DEPLOY,
            ConfigSupportedActions.RESTORE -> "/dcapi/configuration/" + configAction.actionAPI.endpoint
            ConfigSupportedActions.MOVE_TO_TRASH,
            ConfigSupportedActions.DELETE -> "/dcapi/configuration/" + configAction.actionAPI.endpoint
            ConfigSupportedActions.EMPTY_TRASH -> "/dcapi/configuration/" + configAction.actionAPI.endpoint
        }

        val additionalParams = hashMapOf<String,String>()
        // Only draft-deploy and restore pass the single id, as the collectionId query parameter.
        if(configAction == ConfigSupportedActions.DRAFT_DEPLOY || configAction == ConfigSupportedActions.RESTORE) {
            additionalParams["collectionId"] = configId
        }

        // Move-to-trash and delete send their ids from configIdListForJsonBody rather than
        // configId, as JSON such as {"collectionIds":["12","15"]}; an empty list gives
        // {"collectionIds":[]}, and every other action sends an empty body.
        val jsonBody = if(configAction == ConfigSupportedActions.MOVE_TO_TRASH || configAction == ConfigSupportedActions.DELETE) {
            buildJsonObject {
                put("collectionIds", JsonArray(configIdListForJsonBody.map { JsonPrimitive(it) }))
            }.toString()
        }
        else "";

        // The HTTP method and any extra headers come from the action's actionAPI definition, and
        // combineNullableMap merges those headers with the caller's.
        APIServiceModelHandler.sendAPIRequestWithNoModel(
            method = configAction.actionAPI.httpMethod,
            apiIdentifier = urlString,
            params = Utilities.combineMap(params,additionalParams),
            headers = Utilities.combineNullableMap(headers,configAction.actionAPI.headers),
            apiResponseListener = apiResponseListener,
            body = jsonBody
        )
    }
}
