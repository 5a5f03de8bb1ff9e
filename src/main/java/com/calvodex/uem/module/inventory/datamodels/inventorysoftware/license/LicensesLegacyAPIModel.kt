/*
 * Wraps a Licenses payload in a legacy response envelope whose status field decides validity;
 * every field has a default, so missing keys still decode.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class LicensesLegacyAPIModel(
    val message_response: Licenses = Licenses(),
    val message_type: String = "",
    val message_version: String = "",
    val status: String = ""
) : APIModelParser {

    /**
     * Case is ignored, so "SUCCESS" also passes; any other status, including a missing one,
     * returns ErrorParser's default failure pair.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.lowercase() == "success") Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
