/*
 * Holds one parsed service entry: its action, API name, display name and startup type. Every
 * parameter has a default, so an instance can be built from any subset.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums

import java.io.Serializable

class ServiceModel(
    var serviceAction: ConfigDetailEnums.ServiceAction = ConfigDetailEnums.ServiceAction.DEFAULT,
    var serviceName: String = "",
    var displayName: String = "",
    var startUpType: ConfigDetailEnums.ServiceStartUpType = ConfigDetailEnums.ServiceStartUpType.DEFAULT,
) : Serializable
