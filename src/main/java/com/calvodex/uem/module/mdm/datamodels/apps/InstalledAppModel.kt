/*
 * Holds one installed app's details for kotlinx.serialization JSON; every field defaults to null,
 * so absent keys decode without error.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstalledAppModel (

    @SerialName("app_id")
    val appId: String? = null,

    @SerialName("app_name")
    val appName: String? = null,

    val identifier: String? = null,

    @SerialName("platform_type")
    val platformType: String? = null,

    @SerialName("app_version")
    val appVersion: String? = null,

    @SerialName("app_version_code")
    val appVersionCode: String? = null,

    @SerialName("app_group_id")
    val appGroupId: String? = null

)
