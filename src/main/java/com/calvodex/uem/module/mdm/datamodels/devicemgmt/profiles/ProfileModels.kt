package com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.mdm.datamodels.actions.AppPicklistResponseModel.Metadata
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.EnrollmentMDMType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A profile in a device's or group's profile tree or list. Which kind it is (MDM policy, OEM
 * configuration or data usage) decides the endpoints that associate it.
 */
@Serializable
data class ProfileObject(
    @SerialName("profile_id") val profileId: String? = null,
    val name: String? = null,
    val version: String? = null,
    val isupgrade: Boolean? = null,
    val identifier: String? = null,
    val payload_type: Int = 0,
    val profile_type: Int = 1,
    val from_config: Boolean? = null,
    @SerialName("platform_type") val platformType: String? = null
) {
    val id: String? get() = profileId

    @Transient val profileTypeEnum: MDMEnumTypes.ProfileType = MDMEnumTypes.ProfileType.getProfileType(profile_type.toString())

    @Transient val platformTypeEnum: MDMEnumTypes.DevicePlatformType? =
        platformType?.let { MDMEnumTypes.DevicePlatformType.setPlatformTypeByID(it) }

    @Transient val mdmType: EnrollmentMDMType = when {
        payload_type != 0 -> EnrollmentMDMType.OEMConfig
        profile_type == 4 -> EnrollmentMDMType.DataUsage
        else -> EnrollmentMDMType.MDMPolicy
    }
}

/**
 * The profiles a device or group has and those it could get.
 */
@Serializable
data class TreeProfileListModel(
    val metadata: Metadata? = null,
    @SerialName("successfull_applied") val successfullyApplied: List<ProfileObject?> = emptyList(),
    @SerialName("yet_to_apply") val yetToApply: List<ProfileObject?> = emptyList()
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * One version of a profile.
 */
@Serializable
data class ProfileWithVersionDetailModel(
    @SerialName("profile_id") val profileId: String? = null,
    @SerialName("profile_name") val profileName: String? = null
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * A list of profiles with their versions.
 */
@Serializable
data class ProfileListModel(val profiles: List<ProfileWithVersionDetailModel>? = null) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (profiles != null) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * How a profile was applied on the members of a group.
 */
@Serializable
class GroupProfileExecutionStatusModel : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * A profile as associated with one group.
 */
@Serializable
class ProfilesAssociatedWithGroupDetailModel : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
