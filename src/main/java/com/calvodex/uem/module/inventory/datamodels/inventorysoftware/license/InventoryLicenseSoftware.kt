/*
 * Holds one serializable page of license software records with limit, page and total counts,
 * defaulting to empty or zero.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license

import kotlinx.serialization.Serializable

@Serializable
data class InventoryLicenseSoftware(
    val licensesoftware: List<LicenseSoftware> = emptyList(),
    val limit: Int = 0,
    val page: Int = 0,
    val total: Int = 0
)
