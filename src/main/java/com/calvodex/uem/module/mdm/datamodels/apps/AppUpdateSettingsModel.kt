/*
 * Holds an app's update settings as decoded from JSON, mapping snake_case keys onto Kotlin
 * properties through SerialName.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a payload missing any of these keys still
 * decodes, and validateModel accepts the result without inspecting it.
 */
@Serializable
data class AppUpdateSettingsModel(
    @SerialName("is_silent_install") val silentInstall: Boolean? = null,              // is_silent_install
    @SerialName("show_silent_install") val showSilentInstall: Boolean? = null,          // show_silent_install

    @SerialName("notification_preference") val notificationPreference: String? = null, // notification_preference
    @SerialName("do_not_uninstall") val restrictUninstall: Boolean? = null,         // do_not_uninstall
    @SerialName("network_preference") val networkPreference: String? = null             // network_preference

) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // Always valid; no checks are performed
        return Pair(true, null)
    }
}
