/*
 * Requests the server properties behind the domain, custom group and remote office filters. The
 * request goes to a legacy API path under the base server URL. The parsed model or the error
 * reaches the caller only through the given APIResponseParser, not through a return value.
 */
package com.calvodex.uem.framework.filters

import com.calvodex.uem.framework.filters.model.ServerPropertiesFilterModel
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.network.APIServiceModelHandler

object FilterRepository {
    suspend fun getServerProperties(
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<ServerPropertiesFilterModel>
    ) {
        // Starts from a fresh ServerPropertiesFilterModel, which the handler fills in and
        // validates.
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/api/1.4/desktop/serverproperties",
            params = params,
            headers = headers,
            apiModel = ServerPropertiesFilterModel(),
            responseParser = apiResponseParser
        )
    }
}
