/*
 * Models one device-management group decoded with kotlinx.serialization, mapping snake_case JSON
 * keys to camelCase properties and deriving a group-type enum locally.
 */
package com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups

import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Every field defaults to null, so absent keys still decode. groupTypeEnum is never serialized; it
 * is resolved from groupType, and a null groupType uses DEVICE_GROUP's groupId.
 */
@Serializable
data class Group(
    val summary: Summary?=null,
    @SerialName("created_time") val createdTime: String?=null,
    @SerialName("group_id") val groupId: String?=null,
    val name: String?=null,
    val customerid: String?=null,
    @SerialName("group_type") val groupType: String?=null,
    @SerialName("member_count") val memberCount: String?=null,
    val domain: String?=null,
    @Transient val groupTypeEnum: MDMEnumTypes.GroupType
                = MDMEnumTypes.GroupType.getGroupTypeByID(
                        groupType ?: MDMEnumTypes.GroupType.DEVICE_GROUP.groupId)
)
