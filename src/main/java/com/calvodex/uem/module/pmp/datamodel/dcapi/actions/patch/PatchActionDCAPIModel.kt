/*
 * Marks a DC API patch action as answered; the class has no fields and its check always passes.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.actions.patch

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The answer to a patch action (approve, decline, scan) on the DC API.
 */
@Serializable
class PatchActionDCAPIModel : APIModelParser {
    /**
     * Nothing is read from the body, so every body that decodes passes.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
