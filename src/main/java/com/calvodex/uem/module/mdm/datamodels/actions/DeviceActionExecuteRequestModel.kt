/*
 * Request body carrying a reason message and a list of devices as strings, encoded under the keys
 * reason_message and devices.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DeviceActionExecuteRequestModel(
    @SerialName("reason_message")
    val reasonMessage: String,
    @SerialName("devices")
    val devices: List<String>
)
