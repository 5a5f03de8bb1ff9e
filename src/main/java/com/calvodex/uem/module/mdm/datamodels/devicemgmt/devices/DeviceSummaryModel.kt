/*
 * Decodes the counts on a device's detail tabs, keeping them as strings rather than numbers. It
 * also declares three serializable types with no fields for a device's network, security and OS
 * details.
 */
package com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The counts shown on a mobile device's detail tabs.
 */
@Serializable
data class DeviceSummaryModel(
    @SerialName("device_name") val deviceName: String? = null,
    @SerialName("app_count") val appCount: String? = null,
    @SerialName("profile_count") val profileCount: String? = null,
    @SerialName("group_count") val groupCount: String? = null
) : APIModelParser {
    /**
     * Always passes, even when every field is null, so callers must handle missing counts
     * themselves.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * The network details of a mobile device.
 */
@Serializable
class Network

/**
 * The security details of a mobile device.
 */
@Serializable
class Security

/**
 * The operating system details of a mobile device.
 */
@Serializable
class OS
