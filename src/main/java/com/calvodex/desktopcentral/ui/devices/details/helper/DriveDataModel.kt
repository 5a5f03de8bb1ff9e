/*
 * Serializable holder for one drive's id, name, optional update time and mutable selection flag.
 */
package com.calvodex.desktopcentral.ui.devices.details.helper

import java.io.Serializable

data class DriveDataModel(
    val driveId: Int,
    val driveName: String,
    val lastUpdated: String? = null,
    var isSelected: Boolean? = false
) : Serializable
