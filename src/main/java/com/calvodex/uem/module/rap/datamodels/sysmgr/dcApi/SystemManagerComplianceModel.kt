/*
 * Decodes the gateway port compliance answer. When portDetails is missing, a default with empty
 * ports and useSsl false takes its place, so callers never see null.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The gateway ports the command prompt's WebSocket uses, and whether each is free
 * ("GW_PORT_FINE", "GW_PORT_BLOCKED" or "GW_PORT_IN_USE").
 */
@Serializable
data class SystemManagerComplianceModel(val portDetails: PortDetails = PortDetails()) : APIModelParser {

    @Serializable
    data class PortDetails(
        val useSsl: Boolean = false,
        val gwSecurePort: String = "",
        val gwNonSecurePort: String = "",
        val gwSecurePortStatus: String = "",
        val gwNonSecurePortStatus: String = ""
    )

    /**
     * Always valid, so a missing or blocked port shows only through the status strings.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
