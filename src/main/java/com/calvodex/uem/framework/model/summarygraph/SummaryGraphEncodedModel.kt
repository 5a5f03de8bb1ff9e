/*
 * It has no properties and validateModel always accepts it, so a request using it fails only on
 * HTTP status or decoding.
 */
package com.calvodex.uem.framework.model.summarygraph

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The answer of a summary graph request (the execution status pie of a configuration).
 */
@Serializable
class SummaryGraphEncodedModel : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
