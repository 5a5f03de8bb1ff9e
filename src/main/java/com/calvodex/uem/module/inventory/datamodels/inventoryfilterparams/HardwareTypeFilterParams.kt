/*
 * Serializable holder for a list of hardware-type strings, which defaults to empty when the field
 * is absent.
 */
package com.calvodex.uem.module.inventory.datamodels.inventoryfilterparams

import kotlinx.serialization.Serializable

@Serializable
data class HardwareTypeFilterParams(
    val params: List<String> = emptyList(),
)
