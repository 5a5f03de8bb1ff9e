package com.calvodex.uem.mdmcore.inventory.devices

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents a device group with its ID and display name
 */
@Parcelize
data class DeviceGroup(
    val id: Long,
    val name: String
) : Parcelable
