package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request model to associate a profile to a device.
 *
 * @property deviceIds List of device IDs to associate with the profile.
 * @property profileIds List of profile IDs to associate with the device.
 */
@Serializable
data class AssociateProfileToDeviceRequestModel(
    @SerialName("device_ids") val deviceIds: List<String>,
    @SerialName("profile_ids") val profileIds: List<String>,
)
