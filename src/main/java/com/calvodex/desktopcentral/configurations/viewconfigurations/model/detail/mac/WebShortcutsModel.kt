/*
 * Holds one web shortcut entry for display: its operation, label, URL and icon file name, with
 * DEFAULT and empty strings as defaults.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.AddRemoveOperation

import java.io.Serializable

class WebShortcutsModel(
        var operation: AddRemoveOperation = AddRemoveOperation.DEFAULT,
        var webShortcutLabel: String = "",
        var webShortcutUrl: String = "",
        var iconFileName : String = ""):Serializable
