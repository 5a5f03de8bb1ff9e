package com.calvodex.uem.framework.som.repository

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.som.datamodel.agentsettings.AgentSecuritySettingsModel
import com.calvodex.uem.framework.som.datamodel.agentsettings.AgentUninstallOTPModel
import com.calvodex.uem.framework.som.datamodel.agentsettings.DevicesApprovalSettingsModel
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

    /** Whether uninstalling an agent needs a one-time password. */
    suspend fun getAgentSecuritySettings(apiResponseParser: APIResponseParser<AgentSecuritySettingsModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/api/1.4/som/agents/security-settings",
            params = emptyMap(),
            headers = emptyMap(),
            apiModel = AgentSecuritySettingsModel(),
            responseParser = apiResponseParser
        )
    }

    /** The server's current one-time password for an agent's uninstallation. */
    suspend fun getAgentUninstallOTP(apiResponseParser: APIResponseParser<AgentUninstallOTPModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/api/1.4/som/agents/totp",
            params = mapOf("mobileReq" to "true"),
            headers = emptyMap(),
            apiModel = AgentUninstallOTPModel(),
            responseParser = apiResponseParser
        )
    }

    /** Whether new computers wait for an administrator's approval. */
    suspend fun getDevicesForApprovalSettings(apiResponseParser: APIResponseParser<DevicesApprovalSettingsModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/dcapi/som/settings/approvalSettings",
            params = emptyMap(),
            headers = emptyMap(),
            apiModel = DevicesApprovalSettingsModel(),
            responseParser = apiResponseParser
        )
    }
}
