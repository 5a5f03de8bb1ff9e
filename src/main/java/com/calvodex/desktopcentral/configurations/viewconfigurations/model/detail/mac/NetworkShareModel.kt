/*
 * Holds one network share entry for display: its add or remove operation, plus the host, protocol
 * and volume taken from its URL, with DEFAULT and empty strings as defaults.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.AddRemoveOperation

import java.io.Serializable

class NetworkShareModel(var operation: AddRemoveOperation = AddRemoveOperation.DEFAULT,
                        var hostName: String = "",
                        var protocol: String = "",
                        var volume: String = ""):Serializable
