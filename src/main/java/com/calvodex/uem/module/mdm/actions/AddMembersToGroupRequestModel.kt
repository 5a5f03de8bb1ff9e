/*
 * Request body whose JSON keys are member_ids and group_ids, each holding a list of string ids,
 * serialized with kotlinx.serialization.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddMembersToGroupRequestModel(
    @SerialName("member_ids")
    val memberIds: List<String>,

    @SerialName("group_ids")
    val groupIds: List<String>
)
