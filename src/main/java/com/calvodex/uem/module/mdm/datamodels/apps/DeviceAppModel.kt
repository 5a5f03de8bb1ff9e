package com.calvodex.uem.module.mdm.datamodels.apps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An app that can be distributed to a device.
 */
@Serializable
data class DeviceAppModel(
    @SerialName("app_id") val appId: String? = null,
    @SerialName("app_name") val appName: String? = null
)
