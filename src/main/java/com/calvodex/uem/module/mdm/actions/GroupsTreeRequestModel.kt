/*
 * Serializable request body holding group IDs, a filter value, search text, platform types and a
 * select-all flag.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GroupsTreeRequestModel(
    @SerialName("group_ids")
    val groupIds: List<String>,
    @SerialName("filter_button_val")
    val filterButtonVal: String,
    val search: String,
    val platform_type: List<String>,
    @SerialName("select_all")
    val selectAll: Boolean
    )
