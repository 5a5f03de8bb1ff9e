/*
 * Request body for an app update action, pairing install and notification settings with the
 * AppUpdateDetail entries sent under app_details.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only silentInstall, notificationPreference and appDetails lack defaults, so callers must always
 * pass them.
 */
@Serializable
data class UpdateAppsRequestModel(
    @SerialName("silent_install") val silentInstall: Boolean,
    @SerialName("notification_preference") val notificationPreference: String,
    @SerialName("force_update") val forceUpdate: Boolean = true,

    @SerialName("is_app_update") val isAppUpdate: Boolean = true,

    @SerialName("restrict_uninstall") val restrictUninstall: Boolean? = null,
    @SerialName("network_preference") val networkPreference: Int? = null,

    // app_details is an array of AppUpdateDetail
    @SerialName("app_details") val appDetails: List<AppUpdateDetail>
)
