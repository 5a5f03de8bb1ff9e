/*
 * Holds operating-system inventory details as a serializable record.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysummary

import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty string, so decoding input that omits a key still succeeds.
 */
@Serializable
data class OsSummary(
    val installedSystemDrive: String = "",
    val licenseType: String = "",
    val operatingSystem: String = "",
    val osBuildNumber: String = "",
    val osCDKey: String = "",
    val osServicePack: String = "",
    val osVersion: String = "",
    val productID: String = "",
    val registeredTO: String = "",
)
