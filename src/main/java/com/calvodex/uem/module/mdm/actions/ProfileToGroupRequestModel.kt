/*
 * Request body that carries group IDs and profile IDs together, serialized under the snake_case
 * keys group_ids and profile_ids.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileToGroupRequestModel(
    @SerialName("group_ids") val groupIds: List<String>,
    @SerialName("profile_ids") val profileIds: List<String>
)
