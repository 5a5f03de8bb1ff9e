/*
 * Holds the status text of a test-group action response. validateModel reports success only when
 * status is non-empty, so a missing status field, which defaults to empty, fails with a blank
 * ErrorModel.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class TestGroupActionResponse(
    val status: String = ""
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return when {
            status.isNotEmpty() -> {
                Pair(true, null)
            }
            else -> {
                Pair(false, ErrorModel())
            }
        }
    }

}
