package com.calvodex.uem.module.inventory.datamodels.bitlocker

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * POJO for BitLocker Prerequisite API.
 * @property recoveryKeyAccessible   : Boolean, recovery key availability
 */
@Serializable
data class InvBitLockerPrerequisiteDCAPIModel(val recoveryKeyAccessible: Boolean = false) :
        APIModelParser {

    /**
     * Always valid: a missing recoveryKeyAccessible field reads as false, so callers see no access
     * rather than an error.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true,null)
    }
}
