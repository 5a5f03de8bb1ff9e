/*
 * A serializable request body whose properties are written to and read from JSON under the
 * snake_case keys given by each SerialName.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nothing is validated here, so the preference strings can hold any text and either list may be
 * empty.
 */
@Serializable
data class DistributeAppsToDevicesRequestModel(
    @SerialName("silent_install") val silentInstall: Boolean,
    @SerialName("notification_preference") val notificationPreference: String,
    @SerialName("do_not_uninstall") val doNotUninstall: Boolean,
    @SerialName("network_preference") val networkPreference: String,
    @SerialName("app_details") val appDetails: List<AppUpdateDetail>,
    @SerialName("device_ids") val deviceIds: List<String>,
)
