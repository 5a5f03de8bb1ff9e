/*
 * Holds one wifi profile entry that WifiConfigModel parses from JSON and renders as a detail row
 * or group.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.WifiOperation
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.YesOrNoOption

import java.io.Serializable

/**
 * Only operation is always set. A delete-all entry sets nothing else, and a delete entry sets only
 * profileName, leaving the other fields at their defaults.
 */
class WirelessAdaptorModel(
    var operation: WifiOperation = WifiOperation.DEFAULT,
    var profileName: String = "",
    var securityType: String = "",
    var encryptionType: String = "",
    var autoConnect: YesOrNoOption = YesOrNoOption.DEFAULT,
    var connectHidden: YesOrNoOption = YesOrNoOption.DEFAULT,
    var overwrite: YesOrNoOption = YesOrNoOption.DEFAULT
): Serializable
