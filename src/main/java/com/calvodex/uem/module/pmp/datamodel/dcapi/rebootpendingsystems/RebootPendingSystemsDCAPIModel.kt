/*
 * Decodes a page of computers waiting for a restart. Unlike ResourceData, its items have no
 * JsonNames, so only the camelCase keys are read.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.rebootpendingsystems

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * A page of the computers that wait for a restart to finish installing patches.
 */
@Serializable
data class RebootPendingSystemsDCAPIModel(val totalRecords: Int = 0, val items: List<RebootPendingSystem> = emptyList()) : APIModelParser {
    /**
     * Always passes; a missing totalRecords or items gives 0 or an empty list.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * resourceId, resourceName and osName map to differently named properties; all values, counts
 * included, are kept as strings.
 */
@Serializable
data class RebootPendingSystem(
    @SerialName("resourceId") val resourceID: String = "",
    @SerialName("resourceName") val computerName: String = "",
    @SerialName("osName") val operatingSystem: String = "",
    val domainName: String = "",
    val loggedOnUsers: String = "",
    val missingPatches: String = "",
    val lastScanTime: String = ""
)
