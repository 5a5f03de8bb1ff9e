package com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems

import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.filters.LiveStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A page of the computers with their patch status.
 */
@Serializable
open class AllSystemsModelDCAPIModel(val totalRecords: Int = 0, val items: List<ResourceData> = emptyList()) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * One computer with its patch counts and health.
 */
@Serializable
data class ResourceData(
    @SerialName("resourceId") val resourceID: String = "",
    @SerialName("resourceName") val computerName: String = "",
    val domainName: String = "",
    val osName: String = "",
    val osPlatform: String = "",
    val liveStatus: String = "",
    val health: String = "",
    val loggedOnUsers: String = "",
    val missingPatches: String = "",
    val installedPatches: String = "",
    val failedPatches: String = "",
    val lastScanTime: String = ""
) {
    @Transient val platformType: OSPlatformType? = OSPlatformType.setOSPlatformTypeByName(osPlatform)
    @Transient val compLiveStatus: LiveStatus? = LiveStatus.setLiveStatusByID(liveStatus)
}
