/*
 * Decodes the legacy answer to withdrawing approval and accepts it only when status reads success.
 */
package com.calvodex.uem.module.pmp.datamodel.legacyapi.actions.unapprovepatch

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The legacy API's answer to withdrawing the approval of patches.
 */
@Serializable
data class UnApprovePatchLegacyModel(val status: String = "") : APIModelParser {
    /**
     * The comparison ignores case, so "SUCCESS" passes. A body without status keeps the empty
     * default and fails.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
