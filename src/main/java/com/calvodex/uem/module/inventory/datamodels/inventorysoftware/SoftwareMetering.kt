/*
 * Holds one page of software metering summaries with its limit, page number and overall total.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware

import kotlinx.serialization.Serializable

@Serializable
data class SoftwareMetering(
    val limit: Int = 0,
    val page: Int = 0,
    val swmeteringsummary: List<Swmeteringsummary> = emptyList(),
    val total: Int = 0
)
