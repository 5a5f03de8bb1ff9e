/*
 * Holds one page of License records with its limit, page number and total count; missing JSON keys
 * decode to empty or zero.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Licenses(

    @SerialName("licenses")
    val licenses: List<License> = emptyList(),

    @SerialName("limit")
    val limit: Int = 0,

    @SerialName("page")
    val page: Int = 0,

    @SerialName("total")
    val total: Int = 0,
)
