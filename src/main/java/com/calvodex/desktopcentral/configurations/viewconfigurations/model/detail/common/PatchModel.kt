/*
 * Serializable holder for one patch row shown in the configuration detail list. Defaults are empty
 * strings and DEFAULT enums, though PatchConfigModel's parser supplies every field, using "-" for
 * most missing text columns.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums

import java.io.Serializable

class PatchModel(
    var patchId: String = "",
    var patchName: String = "",
    var bulletinId: String = "",
    var patchDescription: String = "",
    var severity: ConfigDetailEnums.PatchSeverityType = ConfigDetailEnums.PatchSeverityType.DEFAULT,
    var approveStatus: ConfigDetailEnums.PatchApprovalStatus = ConfigDetailEnums.PatchApprovalStatus.DEFAULT,
    var patchType: String = "",
    var reboot: ConfigDetailEnums.PatchRebootStatus = ConfigDetailEnums.PatchRebootStatus.DEFAULT
) : Serializable
