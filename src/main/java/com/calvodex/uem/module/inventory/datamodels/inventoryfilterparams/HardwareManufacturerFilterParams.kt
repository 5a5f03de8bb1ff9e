/*
 * Holds manufacturer filter strings, defaulting to an empty list when absent.
 */
package com.calvodex.uem.module.inventory.datamodels.inventoryfilterparams

import kotlinx.serialization.Serializable

@Serializable
data class HardwareManufacturerFilterParams(
    val params: List<String> = listOf()
)
