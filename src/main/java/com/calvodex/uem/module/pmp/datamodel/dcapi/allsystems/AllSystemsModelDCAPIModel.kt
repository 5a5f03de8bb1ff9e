/*
 * Decodes a page of computers with patch counts. Each field accepts both its camelCase name and a
 * snake_case alternative, which lets LegacyListSerializer decode legacy items into the same
 * ResourceData. The file opts in to ExperimentalSerializationApi because JsonNames requires it.
 * The platform and live status enums are derived from the decoded strings.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems

import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.filters.LiveStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.Transient

/**
 * A page of the computers with their patch status.
 */
@Serializable
open class AllSystemsModelDCAPIModel(val totalRecords: Int = 0, val items: List<ResourceData> = emptyList()) : APIModelParser {
    /**
     * Always passes. totalRecords falls back to 0 and items to an empty list, and counts such as
     * missingPatches stay strings.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * One computer with its patch counts and health.
 */
@Serializable
data class ResourceData(
    @SerialName("resourceId") @JsonNames("resource_id") val resourceID: String = "",
    @SerialName("resourceName") @JsonNames("resource_name") val computerName: String = "",
    @JsonNames("domain_netbios_name") val domainName: String = "",
    @JsonNames("os_name") val osName: String = "",
    @JsonNames("os_platform_name") val osPlatform: String = "",
    @JsonNames("computer_live_status") val liveStatus: String = "",
    @JsonNames("resource_health_status") val health: String = "",
    @JsonNames("agent_logged_on_users") val loggedOnUsers: String = "",
    @JsonNames("missing_patches") val missingPatches: String = "",
    @JsonNames("installed_patches") val installedPatches: String = "",
    @JsonNames("failed_patches") val failedPatches: String = "",
    @JsonNames("last_scan_time") val lastScanTime: String = ""
) {
    /**
     * Not read from JSON; it is derived from osPlatform on every instance and may be null, as its
     * type allows.
     */
    @Transient val platformType: OSPlatformType? = OSPlatformType.setOSPlatformTypeByName(osPlatform)
    /**
     * Derived from liveStatus, which holds an id string, through LiveStatus.setLiveStatusByID; it
     * may be null.
     */
    @Transient val compLiveStatus: LiveStatus? = LiveStatus.setLiveStatusByID(liveStatus)
}
