/*
 * Holds a request body, serialized with kotlinx.serialization, that names devices and filters
 * their distributed apps; most properties map to snake_case JSON keys through @SerialName, while
 * search keeps its own name.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only filterButtonVal, deviceIds and filterType have no defaults, so decoding fails without them;
 * the license and app type lists default to null, not an empty list.
 */
@Serializable
data class DeviceDistributedAppsRequestModel(
    @SerialName("filter_button_val")
    val filterButtonVal: String,

    @SerialName("select_all")
    val selectAll: Boolean = false,

    @SerialName("device_ids")
    val deviceIds: List<String>,

    @SerialName("businessstore_id")
    val businessStoreId: String? = null,

    @SerialName("filter_type")
    val filterType: Int,

    @SerialName("platform_type")
    val platformType: String = "",

    @SerialName("license_type")
    val licenseType: List<String>? = null,

    @SerialName("category_type")
    val categoryType: String = "",

    @SerialName("app_type")
    val appType: List<String>? = null,

    val search: String = "",
)
