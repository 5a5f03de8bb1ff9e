/*
 * Holds the server's computer-approval setting and always passes validation, so any decoded answer
 * is accepted.
 */
package com.calvodex.uem.framework.som.datamodel.agentsettings

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * Whether newly found computers wait for an administrator's approval before they are managed.
 */
@Serializable
data class DevicesApprovalSettingsModel(val isApprovalRequired: Boolean = false) : APIModelParser {
    /**
     * A missing key already decodes to false.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
