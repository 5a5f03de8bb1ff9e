/*
 * Holds one mapped drive's operation and display strings, each with a default so an empty instance
 * can be built; Serializable like its owning model.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums

import java.io.Serializable

class DriveModel(
    var operation: ConfigDetailEnums.DriveMapOperation = ConfigDetailEnums.DriveMapOperation.DEFAULT,
    var driveName: String = "",
    var resource: String = "",
    var hideFromExplorer: String = "",
    var explorerDriveLabel: String = "",
) : Serializable
