/*
 * Fetches MDM notification messages for the mobile admin app by building the endpoint URL from the
 * stored server address and sending a GET request through the MDM API wrapper, passing the
 * caller's listener along.
 */
package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import com.calvodex.uem.module.mdm.network.MDMNetworkConstants

object MDMNotificationsRepository {

    suspend fun getMDMNotificationsFromServer(
        params: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        apiResponseListener: ApiResponseListener
    ) {
        // The server URL lookup also receives the listener and a true flag, and the message path
        // is appended only after the API v1 prefix is applied.
        val url = MdmApiModels.appendApiV1WithUrl(ServerDataHandler.getServerUrl(apiResponseListener, true))
            .plus("mdm/message/MOBILE_ADMIN_APP")
        // Caller params are merged with the fixed MDM service query params before sending.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            Enums.RequestMethod.GET,
            url,
            Utilities.combineMap(params, MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP),
            headers,
            apiResponseListener
        )
    }
}
