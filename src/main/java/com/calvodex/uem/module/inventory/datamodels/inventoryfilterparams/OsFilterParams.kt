/*
 * Serializable list of OS filter values; a missing field decodes as an empty list.
 */
package com.calvodex.uem.module.inventory.datamodels.inventoryfilterparams

import kotlinx.serialization.Serializable

@Serializable
data class OsFilterParams(
    val params: List<String> = listOf()
)
