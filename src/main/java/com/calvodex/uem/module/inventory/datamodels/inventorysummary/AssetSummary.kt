/*
 * Holds inventory totals by category as strings; because every property has a default, kotlinx
 * decoding accepts payloads that omit any of them.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysummary

import kotlinx.serialization.Serializable

/**
 * Counts are strings, so callers must parse them before doing arithmetic.
 */
@Serializable
data class AssetSummary(
    val commercialSoftwaresCount: String = "",
    val desktopAppsCount: String = "",
    val missingPatchesCount: String = "",
    val noncommercialSoftwaresCount: String = "",
    val prohibitedSoftwaresCount: String = "",
    val totalHardwaresCount: String = "",
    val totalSoftwaresCount: String = "",
    val windowsStoreAppsCount: String = ""
)
