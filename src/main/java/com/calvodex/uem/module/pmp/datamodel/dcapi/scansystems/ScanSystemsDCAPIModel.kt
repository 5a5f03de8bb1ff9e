package com.calvodex.uem.module.pmp.datamodel.dcapi.scansystems

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A page of the computers with their patch scan status.
 */
@Serializable
open class ScanSystemsDCAPIModel(val totalRecords: Int = 0, val items: List<System> = emptyList()) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

@Serializable
data class System(
    @SerialName("resourceId") val resourceID: String = "",
    @SerialName("resourceName") val computerName: String = "",
    val domainName: String = "",
    val osName: String = "",
    val osPlatform: String = "",
    @SerialName("liveStatus") val liveStatusId: String = "",
    val scanStatus: String = "",
    val lastScanTime: String = "",
    @SerialName("installationStatus") val installationStatusId: String = ""
) {
    @Transient val platformType: OSPlatformType? = OSPlatformType.setOSPlatformTypeByName(osPlatform)
    @Transient val liveStatus: LiveStatus? = LiveStatus.setLiveStatusByID(liveStatusId)
    @Transient val installationStatus: AgentInstallStatus =
        AgentInstallStatus.setInstallationStatusByID(installationStatusId, AgentInstallStatus.INSTALLED)
}
