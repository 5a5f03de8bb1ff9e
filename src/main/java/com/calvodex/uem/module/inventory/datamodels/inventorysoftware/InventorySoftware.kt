/*
 * One serializable page of software records with its paging counts; every field has a default, so
 * a missing JSON key still decodes.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware

import kotlinx.serialization.Serializable

@Serializable
data class InventorySoftware(
    val limit: Int = 0,
    val page: Int = 0,
    val software: List<Software> = listOf(),
    val total: Int = 0
)
