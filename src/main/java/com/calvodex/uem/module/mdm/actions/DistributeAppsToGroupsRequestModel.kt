/*
 * Serializable request body combining install options, a list of app details and target group IDs
 * to send in one call.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoding uses each SerialName key, so renaming a Kotlin property leaves the encoded field
 * unchanged.
 */
@Serializable
data class DistributeAppsToGroupsRequestModel(
    @SerialName("silent_install")
    val silentInstall: Boolean,
    @SerialName("notification_preference")
    val notificationPreference: String,
    @SerialName("do_not_uninstall")
    val doNotUninstall: Boolean,
    @SerialName("network_preference")
    val networkPreference: String,
    @SerialName("app_details")
    val appDetails: List<AppUpdateDetail>,
    @SerialName("group_ids")
    val groupIds: List<String>
)
