/*
 * Serializable wrapper around one Filterparams, which defaults to a new Filterparams() when the
 * field is absent.
 */
package com.calvodex.uem.module.inventory.datamodels.inventoryfilterparams

import kotlinx.serialization.Serializable

@Serializable
data class InventoryFilterParams(
    val filterparams: Filterparams = Filterparams()
)
