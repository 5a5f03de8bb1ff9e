/*
 * Defines a kotlinx.serialization request body carrying group ids with filter, search and
 * select-all settings, each property mapped by SerialName to its snake_case JSON key.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * filterButtonVal, groupIds and filterType have no default, so they must be given when building
 * the object and must be present when decoding JSON; the other fields may be left out.
 */
@Serializable
data class GroupDistributedAppsRequestModel(
    @SerialName("filter_button_val")
    val filterButtonVal : String,
    @SerialName("select_all")
    val selectAll : Boolean = false,
    @SerialName("group_ids")
    val groupIds : List<String>,
    @SerialName("businessstore_id")
    val businessStoreId : String? = null,
    @SerialName("filter_type")
    val filterType : Int,
    @SerialName("platform_type")
    val platformType : String = "",
    @SerialName("license_type")
    val licenseType : List<String>? = null,
    @SerialName("category_type")
    val categoryType : String = "",
    @SerialName("app_type")
    val appType : List<String>? = null,
    @SerialName("search")
    val search : String = "",
)
