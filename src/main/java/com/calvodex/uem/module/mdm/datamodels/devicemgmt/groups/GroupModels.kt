/*
 * Decodes the group screens' answers: group pages, one group's details with its candidate members,
 * member pages, a device's group tree and the replies to group changes. Paging uses the Metadata
 * type nested in AppPicklistResponseModel. GroupsListModel, GroupDetailModel and
 * MemberDetailsModel reject a body through ErrorParser's default failed-validation result when
 * their key field is absent. The other models accept any body that decodes.
 */
package com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.mdm.datamodels.actions.AppPicklistResponseModel.Metadata
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The member, profile and app counts of a group.
 */
@Serializable
data class Summary(
    @SerialName("member_count") val memberCout: String? = null,
    @SerialName("profile_count") val profileCout: String? = null,
    @SerialName("app_count") val appCount: String? = null
)

/**
 * A page of the groups list.
 */
@Serializable
data class GroupsListModel(val groups: List<Group>? = null, val metadata: Metadata? = null) : APIModelParser {
    /**
     * Fails only when the groups key is absent or null. An empty page such as {"groups":[]}
     * passes, while {} fails.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (groups != null) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * One group with the flags that decide what the user may change on it.
 */
@Serializable
data class GroupDetailModel(
    @SerialName("group_id") val groupId: String? = null,
    val name: String? = null,
    val description: String = "",
    @SerialName("group_type") val groupType: String? = null,
    @SerialName("created_time") val createdTime: String? = null,
    @SerialName("is_editable") val isEditable: Boolean = false,
    @SerialName("is_deletable") val isDeletable: Boolean = false,
    val summary: Summary? = null,
    /** The devices or users that could join the group; sent only when asked with include=available. */
    val available: AvailableMembers? = null
) : APIModelParser {
    /**
     * A body without group_id fails. Every other field may be missing: description falls back to
     * an empty string and the flags to false.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (groupId != null) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * A page of the devices or users that may be added to a group.
 */
@Serializable
data class AvailableMembers(val members: List<AvailableMember?>? = null, val metadata: Metadata? = null)

/**
 * Every field is optional, so one shape decodes both user entries and device entries. The members
 * list in AvailableMembers also admits null entries, which callers must skip.
 */
@Serializable
data class AvailableMember(
    @SerialName("user_id") val userId: String? = null,
    @SerialName("user_name") val userName: String? = null,
    @SerialName("domain_name") val domainName: String? = null,
    @SerialName("device_id") val deviceId: String? = null,
    @SerialName("device_name") val deviceName: String? = null,
    val model: String? = null,
    @SerialName("platform_type_id") val platformTypeId: String? = null
)

/**
 * The answer to creating or changing a group.
 */
@Serializable
data class GroupCustomizationResponseModel(@SerialName("group_id") val groupId: String? = null) : APIModelParser {
    /**
     * Always passes, even when group_id is missing, so callers must check groupId themselves.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * The answer to the check before a data usage profile is associated with groups.
 */
@Serializable
class DataUsageGroupVerifyModel : APIModelParser {
    /**
     * Has no fields, so a decoded instance keeps no data from the body, and this check always
     * passes.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * A page of a group's members.
 */
@Serializable
data class MemberDetailsModel(val members: List<Member>? = null, val metadata: Metadata? = null) : APIModelParser {
    /**
     * Fails only when members is absent or null; an empty page passes. Each Member's id falls back
     * to an empty string when member_id is missing.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (members != null) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * One member of a group: a device of a device group, or a user of a user group.
 */
@Serializable
data class Member(
    @SerialName("member_id") val id: String = "",
    @SerialName("device_id") val deviceId: String? = null,
    @SerialName("device_name") val deviceName: String? = null,
    @SerialName("model_type") val modelType: String? = null,
    @SerialName("platform_type") val platformType: String? = null,
    @SerialName("user_id") val userId: String? = null,
    val user: MemberUser? = null
)

/**
 * Read from the user object nested in Member; only user_name is taken from it.
 */
@Serializable
data class MemberUser(@SerialName("user_name") val userName: String? = null)

/**
 * A group in a device's group tree.
 */
@Serializable
data class GroupObject(
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("name") val groupName: String? = null,
    @SerialName("group_type") val groupType: String? = null,
    @SerialName("member_count") val memberCount: String? = null
)

/**
 * The groups a device is in and those it could be added to.
 */
@Serializable
data class TreeGroupListModel(
    val metadata: Metadata? = null,
    @SerialName("successfull_applied") val successfullyApplied: List<GroupObject?> = emptyList(),
    @SerialName("yet_to_apply") val yetToApply: List<GroupObject?> = emptyList()
) : APIModelParser {
    /**
     * Always passes. Both lists default to empty and may hold null entries. The JSON key for the
     * first list is successfull_applied exactly as written; only the Kotlin name is spelled
     * differently.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
