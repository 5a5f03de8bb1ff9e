/*
 * Serializable pair of a target type and the text shown for it, created by TargetScopeModel's
 * parser.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums

import java.io.Serializable

class Target(
    var type: ConfigDetailEnums.TargetType,
    var dispValue: String
) : Serializable
