/*
 * Holds the settings of one shortcut configuration entry as a serializable set of mutable
 * properties.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.ShortcutAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.ShortcutRunWindowOption

import java.io.Serializable

/**
 * Every property has a default (DEFAULT enum values, empty strings, false flags), so an instance
 * can be built with no arguments and filled in field by field.
 */
class ShortcutModel(
    var action: ShortcutAction = ShortcutAction.DEFAULT,
    var name: String = "",
    var location: String = "",
    var target: String = "",
    var targetArgs: String = "",
    var startInFolder: String = "",
    var comment: String = "",
    var iconName: String = "",
    var runWindow: ShortcutRunWindowOption = ShortcutRunWindowOption.DEFAULT,
    var overWrite: Boolean = false,
    var runasAdmin: Boolean = false): Serializable
