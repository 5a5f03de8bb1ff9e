package com.calvodex.uem.framework.som.repository

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.som.datamodel.dashboard.SOMSummaryLegacyModel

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
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/api/1.3/som/summary",
            params = if (filter.isEmpty()) params else params + ("filter" to filter),
            headers = headers,
            apiModel = SOMSummaryLegacyModel(),
            responseParser = apiResponseParser
        )
    }
}
