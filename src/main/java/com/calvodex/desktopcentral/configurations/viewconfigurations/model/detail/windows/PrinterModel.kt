/*
 * Holds one parsed IP printer entry as mutable, serializable fields, filled positionally by
 * IpPrinterConfigModel's parser. setAsDefaultPrinter receives the JSON's setAsDefault value, and
 * unset fields default to DEFAULT enums, empty strings and false.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.IpPrinterAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.IpPrinterDriverType
import java.io.Serializable

class PrinterModel(
    var action: IpPrinterAction = IpPrinterAction.DEFAULT,
    var displayName: String = "",
    var dnsOrIpName: String = "",
    var overWrite: Boolean = false,
    var protocol: String = "",
    var portNumber: String = "",
    var portName: String = "",
    var driverType: IpPrinterDriverType = IpPrinterDriverType.DEFAULT,
    var driverName: String = "",
    var setAsDefaultPrinter: Boolean = false
) : Serializable {
}
