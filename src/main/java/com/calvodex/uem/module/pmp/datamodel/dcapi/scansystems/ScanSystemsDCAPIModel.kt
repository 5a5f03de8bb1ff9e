/*
 * Decodes a page of computers with their scan status, accepting camelCase or snake_case keys
 * through JsonNames. Each System derives its platform, live status and agent installation status
 * from the decoded strings. Within this package the name System refers to this class rather than
 * java.lang.System.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package com.calvodex.uem.module.pmp.datamodel.dcapi.scansystems

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import kotlinx.serialization.SerialName
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.Transient

/**
 * A page of the computers with their patch scan status.
 */
@Serializable
open class ScanSystemsDCAPIModel(val totalRecords: Int = 0, val items: List<System> = emptyList()) : APIModelParser {
    /**
     * Always passes; a missing totalRecords or items gives 0 or an empty list.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * liveStatus, installationStatus and their snake_case forms fill the *Id strings. Properties named
 * liveStatus and installationStatus are transient and hold the derived enums.
 */
@Serializable
data class System(
    @SerialName("resourceId") @JsonNames("resource_id") val resourceID: String = "",
    @SerialName("resourceName") @JsonNames("resource_name") val computerName: String = "",
    @JsonNames("domain_netbios_name") val domainName: String = "",
    @JsonNames("os_name") val osName: String = "",
    @JsonNames("os_platform_name") val osPlatform: String = "",
    @SerialName("liveStatus") @JsonNames("computer_live_status") val liveStatusId: String = "",
    @JsonNames("scan_status") val scanStatus: String = "",
    @JsonNames("last_scan_time") val lastScanTime: String = "",
    @SerialName("installationStatus") @JsonNames("installation_status") val installationStatusId: String = ""
) {
    /**
     * Derived from osPlatform through OSPlatformType.setOSPlatformTypeByName; it may be null.
     */
    @Transient val platformType: OSPlatformType? = OSPlatformType.setOSPlatformTypeByName(osPlatform)
    /**
     * Looked up from the liveStatusId string on each instance; it may be null.
     */
    @Transient val liveStatus: LiveStatus? = LiveStatus.setLiveStatusByID(liveStatusId)
    /**
     * Unlike the two lookups above, this one is non-null and passes AgentInstallStatus.INSTALLED
     * to the lookup as its second argument.
     */
    @Transient val installationStatus: AgentInstallStatus =
        AgentInstallStatus.setInstallationStatusByID(installationStatusId, AgentInstallStatus.INSTALLED)
}
