/*
 * Holds one manually defined registry operation. RegistryConfigModel fills every field from JSON
 * and reads them back to build that operation's detail rows, and the defaults let an instance be
 * created without arguments.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import java.io.Serializable

class RegistryManualModel(
        var action: ConfigDetailEnums.RegistryManualAction = ConfigDetailEnums.RegistryManualAction.DEFAULT,
        var headerKey: ConfigDetailEnums.RegistryHeaderKeyType = ConfigDetailEnums.RegistryHeaderKeyType.DEFAULT,
        var subkey: String = "",
        var dataType: ConfigDetailEnums.RegistryValueDataType = ConfigDetailEnums.RegistryValueDataType.DEFAULT,
        var valueName: String = "",
        var valueData: String = "",
        var credentialDetails: String = ""
) : Serializable{
}
