/*
 * Decodes the server's patch approval mode as a raw string, with no check on its value.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.approvalsettings

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * Whether patches are approved automatically or by an administrator.
 */
@Serializable
data class ApprovalSettingsDCAPIModel(val patchApproval: String = "") : APIModelParser {
    /**
     * Always passes; a missing patchApproval leaves an empty string for callers to handle.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
