package com.calvodex.uem.module.inventory.datamodels.bitlocker

import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty string, so kotlinx.serialization can decode input that omits
 * any of these fields instead of failing.
 */
@Serializable
data class BitLockerDetail(
    val encryptionMethod: String = "",
    val encryptionStatus: String = "",
    val lastUpdatedTime: String = "",
    val lockStatus: String = "",
    val logicalDiskType: String = "",
    val logicalDriveName: String = "",
    val protectionStatus: String = "",
    val recoveryKeyStatus: String = ""
)
