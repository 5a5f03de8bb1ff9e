/*
 * Holds one configuration's details as decoded from an API response with kotlinx.serialization.
 * JSON keys map onto renamed properties through SerialName, and every field falls back to an
 * empty, false or zero default when it is absent. Transient properties turn the raw status,
 * platform and type strings, and each detail's name, into enum values through default expressions
 * that read the string declared before them. These enums are therefore derived from the decoded
 * text and never read from JSON. Callers use validateModel as the parser check and
 * getConfigCategoryDisplayValue for a multi-line category label.
 */
package com.calvodex.uem.module.config.datamodel.details

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.config.enums.ConfigurationCategory
import com.calvodex.uem.module.config.enums.ConfigurationPlatform
import com.calvodex.uem.module.config.enums.ConfigurationStatus
import com.calvodex.uem.module.config.enums.ConfigurationType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Each Transient parameter sits after the string it reads, because a default expression can only
 * refer to earlier parameters. Being var, the derived enums can be reassigned without changing
 * their source strings.
 */
@Serializable
data class ConfigDetailsModel(
    val collectionId: String = "", @SerialName("label") val collectionName: String = "",
    @SerialName("description") val collectionDescription: String = "",
    val statusLocalized: String = "",
    @Transient var configStatus: ConfigurationStatus = ConfigurationStatus.setConfigStatusByKey(
        statusLocalized
    ),
    val platform: String = "",
    @Transient var configPlatform: ConfigurationPlatform = ConfigurationPlatform.setConfigurationPlatform(
        platform
    ),
    @SerialName("configType") val typeValue: String = "",
    @Transient var configType: ConfigurationType = ConfigurationType.setConfigurationType(typeValue),
    val createdTime: String = "",
    val createdUserName: String = "",
    val modifiedTime: String = "",
    val modifiedUserName: String = "",
    @SerialName("enableNotification") val isNotificationEnabled: Boolean = false,
    @SerialName("enableRetry") val isRetryEnabled: Boolean = false,
    @SerialName("noOfRetries") val totalRetryCount: Int = 0,
    val schedulerSettings: SchedulerSettings = SchedulerSettings(),
    @SerialName("configDetails") val configSpecificDetails: List<ConfigDetail> = listOf(),
    val collectionType: Int = 0,
    val targetModifiedTime: String = "",
    val applyAlways: Boolean = false,
    val createdUserId: String = "",
    val state: Int = 0,
    val refreshMinRetry: Int = 0,
    val targetModifiedBy: String = "",
    val statusImage: String = "",
    val applyAtStartupLogon: Boolean = false,
    val enableLogonStartupMinRetry: Boolean = false,
    val modifiedUserId: String = "",
    val email: String = "",
    val status: String = "",
    val logonStartupMinRetry: Int = 0,
    val enableRefreshMinRetry: Boolean = false,
    val applyAtRefresh: Boolean = false
) : APIModelParser {
    // Accepts every decoded instance, so absent fields show up only as their defaults.
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }

    // Appends each non-DEFAULT category title plus a newline, keeping list order and duplicates.
    // For categories A, DEFAULT, A it returns "A\nA\n", and an empty or all-DEFAULT list gives an
    // empty string.
    fun getConfigCategoryDisplayValue(): String {
        val displayValue = StringBuilder()
        configSpecificDetails.forEach { configDetail ->
            if (configDetail.configCategory != ConfigurationCategory.DEFAULT) {
                displayValue.append(configDetail.configCategory.configTitle).append("\n")
            }
        }
        return displayValue.toString()
    }

    @Serializable
    data class SchedulerSettings(
        @SerialName("enableInstallAfter") val isInstallAfterEnabled: Boolean = false,
        @SerialName("enableExpiry") val isExpiryEnabled: Boolean = false
    )

    // A missing configName decodes as "-", and that is what the category lookup then receives.
    @Serializable
    data class ConfigDetail(
        val configName: String = "-",
        @Transient val configCategory: ConfigurationCategory = ConfigurationCategory.setConfigTypeWithCode(
            configName
        )
    )
}
