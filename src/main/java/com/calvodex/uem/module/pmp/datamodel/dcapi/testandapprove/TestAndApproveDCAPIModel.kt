/*
 * Wraps the item list produced by TestAndApproveSerializer and validates it by requiring at least
 * one item.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable(with = TestAndApproveSerializer::class)
class TestAndApproveDCAPIModel(
    val items: List<TestAndApproveDCAPIModelItem>
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {

        if (items.isNotEmpty()) {
            return Pair(true, null)
        } else {
            // Empty input fails with a default ErrorModel rather than null, so callers get a
            // non-null error object.
            return Pair(false, ErrorModel())
        }
    }
}
