/*
 * Serializable group entry; defaults let an absent name or resource id decode as an empty string.
 */
package com.calvodex.uem.module.mdm.datamodels.enrollment

import kotlinx.serialization.Serializable

@Serializable
data class AssignedGroups(
    val name: String = "",
    val group_resource_id: String = ""
)
