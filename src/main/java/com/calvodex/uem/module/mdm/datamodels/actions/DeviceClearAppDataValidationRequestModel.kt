/*
 * Request body of action names and devices; actions defaults to one clear_app_data entry, which
 * kotlinx serialization leaves out of encoded JSON unless encodeDefaults is enabled.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DeviceClearAppDataValidationRequestModel(
    @SerialName("actions")
    val actions: List<String> = listOf("clear_app_data"),
    @SerialName("devices")
    val devices: List<String>
)
