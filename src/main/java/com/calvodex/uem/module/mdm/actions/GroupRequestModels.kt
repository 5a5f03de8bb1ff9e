package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of the request that creates a group with its first members.
 */
@Serializable
data class CreateGroupRequestModel(
    val name: String,
    val description: String,
    @SerialName("group_type") val groupType: String,
    @SerialName("member_ids") val memberIds: List<String>
)

/**
 * Body of the request that removes members from a group.
 */
@Serializable
data class DeleteMemberRequestModel(@SerialName("member_ids") val memberIds: List<String>)

/**
 * Body of a request about a list of devices.
 */
@Serializable
data class DeviceIds(@SerialName("device_ids") val deviceIds: List<String>)
