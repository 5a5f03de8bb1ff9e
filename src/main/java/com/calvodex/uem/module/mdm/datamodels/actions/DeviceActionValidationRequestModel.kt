/*
 * Request body holding only a list of devices as strings, encoded under the key devices.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DeviceActionValidationRequestModel(
    @SerialName("devices")
    val devices: List<String>
)
