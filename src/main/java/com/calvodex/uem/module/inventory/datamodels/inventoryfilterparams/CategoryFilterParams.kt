/*
 * Serializable wrapper for a list of category filter strings, empty by default.
 */
package com.calvodex.uem.module.inventory.datamodels.inventoryfilterparams

import kotlinx.serialization.Serializable

@Serializable
data class CategoryFilterParams(
    val params: List<String> = listOf(),
)
