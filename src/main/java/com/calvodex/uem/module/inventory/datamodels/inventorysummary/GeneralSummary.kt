/*
 * Carries a flat set of text properties describing one resource, which kotlinx.serialization
 * converts to and from a serialized form.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysummary

import kotlinx.serialization.Serializable

/**
 * Each property has an empty-string default, so decoding succeeds when any key is absent;
 * flag-like properties such as isScanned stay strings, and callers must compare text rather than
 * booleans.
 */
@Serializable
data class GeneralSummary(
    val currentLoggedUser:String = "",
    val customerID:String = "",
    val domainName:String = "",
    val ipAddress:String = "",
    val isClosedNetwork:String = "",
    val isHPMachine:String = "",
    val isProxyDefined:String = "",
    val isScanned:String="",
    val isServerOS:String="",
    val isVMEnabled:String="",
    val isWarrantyExpired:String="",
    val lastBootTime:String="",
    val lastLoggedUser:String="",
    val lastScanInitiatedTime:String="",
    val lastSuccessfulScanTime:String="",
    val lastSyncTime:String="",
    val licenseStatus:String="",
    val macAddress:String="",
    val metroAppScanStatus:String="",
    val operatingSystemID:String="",
    val osLanguage:String="",
    val primaryOwnerName:String="",
    val resourceID:String="",
    val resourceName:String="",
    val resourceType:String="",
    val showModernManagementInfo:String="",
)
