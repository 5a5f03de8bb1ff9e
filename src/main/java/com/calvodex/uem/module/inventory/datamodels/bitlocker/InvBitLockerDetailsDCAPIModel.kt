/*
 * Holds the BitLocker details list read with kotlinx.serialization; validateModel reports success
 * only when that list has at least one entry, and otherwise returns false paired with an
 * ErrorModel carrying a fixed explanatory message.
 */
package com.calvodex.uem.module.inventory.datamodels.bitlocker

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * POJO for Inventory BitLocker details API.
 *
 * @property bitLockerDetails    : List of [BitLockerDetail] object
 *
 */
@Serializable
data class InvBitLockerDetailsDCAPIModel(val bitLockerDetails: List<BitLockerDetail> = emptyList()) :
    APIModelParser {

    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // A response without the bitLockerDetails field gets the empty-list default, so it fails
        // here just like an explicitly empty list.
        return if (bitLockerDetails.isNotEmpty()) {
            Pair(true, null)
        } else {
            // Only serverError.message is set on the new ErrorModel.
            val bitLockerError = ErrorModel().apply {
                serverError.message = "BitLocker Drive Encryption is available only" +
                        " for systems supporting Windows OS Vista and above. In case" +
                        " of server machines(2008 and later), bitlocker has to be" +
                        " installed in this machine manually."
            }
            Pair(false, bitLockerError)
        }
    }
}
