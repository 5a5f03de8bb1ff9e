/*
 * validateModel returns (true, null) to accept, or false with an error that is used when the
 * response names none itself.
 */
package com.calvodex.uem.framework.network

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel

/**
 * An API model: the network layer decodes a response into it and hands it on only when
 * [validateModel] accepts it; otherwise the caller gets the error model.
 */
interface APIModelParser {
    fun validateModel(): Pair<Boolean, ErrorModel?>
}
