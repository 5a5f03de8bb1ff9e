/*
 * Carries disk size, used and free amounts and percentages as text for serialization.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysummary

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits fields.
 */
@Serializable
data class DiskUsageSummary(
    val diskFreePercentage: String = "",
    val diskFreeSize: String = "",
    val diskSize: String = "",
    val diskUsedPercentage: String = "",
    val diskUsedSize: String = "",
)
