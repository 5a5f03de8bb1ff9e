/*
 * Holds the recovery key read with kotlinx.serialization; validateModel accepts it only when the
 * key string is non-empty, otherwise returning ErrorParser's default failed-validation result.
 */
package com.calvodex.uem.module.inventory.datamodels.bitlocker

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * POJO for BitLocker Recovery Key API.
 * @property recoveryKey   : Recovery key
 */
@Serializable
data class InvBitLockerRecoveryKeyDCAPIModel(val recoveryKey: String = "") : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
         // A missing recoveryKey field falls back to the empty-string default, so it fails
         // validation too.
         return if (recoveryKey.isNotEmpty()){
             Pair(true,null)
        } else {
             ErrorParser.getDefaultErrorForFailedValidation()
        }
    }
}
