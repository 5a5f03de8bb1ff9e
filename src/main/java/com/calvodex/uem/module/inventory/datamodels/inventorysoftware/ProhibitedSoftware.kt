/*
 * Serializable page of prohibited-software entries plus paging counts; defaults let absent JSON
 * keys decode.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware

import kotlinx.serialization.Serializable

@Serializable
data class ProhibitedSoftware(
    val limit: Int = 0,
    val page: Int = 0,
    val prohibitedsw: List<Prohibitedsw> = emptyList(),
    val total: Int = 0
)
