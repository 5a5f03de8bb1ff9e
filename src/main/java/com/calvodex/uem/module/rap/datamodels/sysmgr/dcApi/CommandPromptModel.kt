/*
 * Decodes the command prompt's timeout properties from a DC API answer; absent fields fall back to
 * the no-approval defaults.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The command prompt's timeout properties: whether the computer's user must approve the session
 * (userPrompt "-" or "0" means no) and how many seconds they have.
 */
@Serializable
data class CommandPromptModel(val userPromptDetails: UserPromptDetails? = null) : APIModelParser {

    @Serializable
    data class UserPromptDetails(val userPrompt: String = "-", val timeout: String = "0")

    /**
     * Always valid, so an answer without userPromptDetails is still accepted and callers must
     * handle the null.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
