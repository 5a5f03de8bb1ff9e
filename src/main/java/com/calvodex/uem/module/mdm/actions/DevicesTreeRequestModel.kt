package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of a device's tree request: the profiles or groups of the given devices, filtered.
 */
@Serializable
data class DevicesTreeRequestModel(
    @SerialName("device_ids") val deviceIds: List<String>,
    @SerialName("filter_button_val") val filterButtonVal: String,
    @SerialName("select_all") val selectAll: Boolean,
    @SerialName("search") val searchString: String,
    @SerialName("platform_type") val platform: List<String>
)
