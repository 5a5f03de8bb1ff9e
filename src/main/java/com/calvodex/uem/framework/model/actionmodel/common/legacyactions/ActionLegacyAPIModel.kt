/*
 * Decodes a legacy action's answer into its status; a missing status decodes as empty.
 */
package com.calvodex.uem.framework.model.actionmodel.common.legacyactions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The answer of a legacy API action: only whether the server took it.
 */
@Serializable
data class ActionLegacyAPIModel(val status: String = "") : APIModelParser {
    /**
     * Any case of "success" passes, e.g. "SUCCESS"; anything else, empty included, fails with the
     * default error.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
