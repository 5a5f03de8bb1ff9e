/*
 * Holds the software entries from a response whose body is a bare JSON array. Decoding goes
 * through ComputerSoftwareSerialzer instead of generated field-by-field code.
 */
package com.calvodex.uem.module.inventory.datamodels.computersoftware

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser

import kotlinx.serialization.Serializable

//Computer SoftWare List Response Wrapper
@Serializable(with = ComputerSoftwareSerialzer::class)
data class ComputerSoftwareDCAPIModel(val items: List<ComputerSoftware> = emptyList()) :
    APIModelParser {
    /**
     * This response has no status field to check, so validation always passes.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }

}
