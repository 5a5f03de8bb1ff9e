/*
 * Holds a serializable list of computers with limit, page and total counts; absent fields decode
 * to an empty list or zero.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorycomputers

import kotlinx.serialization.Serializable

@Serializable
data class InventoryComputer(
    val computers: List<Computer> = listOf(),
    val limit: Int = 0,
    val page: Int = 0,
    val total: Int = 0
)
