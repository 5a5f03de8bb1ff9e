/*
 * Describes one probe as decoded by kotlinx.serialization from a summary-server response, then
 * checks that the decoded probe can be reached. validateModel rejects a probe that has neither an
 * IP address nor an FQDN, and resolvedHost picks which of the two to use.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.summaryserver

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON decodes as null.
 */
@Serializable
internal data class ProbeDetailDCAPIModel(

    val computersManaged: String? = null,

    val freeSpaceInGB: String? = null,

    val installedTime: String? = null,

    val isProbeAgentInstalled: Boolean? = null,

    val lastContactTime: String? = null,

    val mobileDevicesManaged: String? = null,

    val probeAgentName: String? = null,

    val probeAgentPort: Int? = null,

    val probeAgentProtocol: String? = null,

    val probeDescription: String? = null,

    val probeFqdnName: String? = null,

    val probeID: String? = null,

    val probeIPAddress: String? = null,

    val probeName: String? = null,

    val remarks: String? = null,

    val status: Int? = null,

    val techniciansAdded: Int? = null,

    val timeZone: String? = null,

    val totalSpaceInGB: String? = null,

    val usedSpacePercentage: Double? = null,

    val version: String? = null

): APIModelParser {

    /**
     * Returns (true, null) on success; otherwise returns whatever pair ErrorParser supplies for
     * failed validation.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // Null and empty strings both count as missing. For example, IP "" with FQDN "probe.local"
        // still passes.
        if (probeIPAddress.isNullOrEmpty() && probeFqdnName.isNullOrEmpty())
            return ErrorParser.getDefaultErrorForFailedValidation()
        return Pair(true, null)
    }

    /**
     * Prefers [probeIPAddress] if present; otherwise [probeFqdnName]. Returns null if both are empty.
     */
    fun resolvedHost(): String? = probeIPAddress
        ?.takeIf { it.isNotEmpty() }
        ?: probeFqdnName?.takeIf { it.isNotEmpty() }

}
