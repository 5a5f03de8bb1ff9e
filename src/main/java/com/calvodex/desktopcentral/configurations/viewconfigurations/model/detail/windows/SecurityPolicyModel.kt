/*
 * Pairs one resolved policy with its resolved value for filing and display; both fields default to
 * the DEFAULT constant of their type.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.SecurityPolicy
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.SecurityPolicyValue

import java.io.Serializable

class SecurityPolicyModel(
    var securityPolicy: SecurityPolicy = SecurityPolicy.DEFAULT,
    var securityPolicyValue: SecurityPolicyValue = SecurityPolicyValue.DEFAULT
) : Serializable
