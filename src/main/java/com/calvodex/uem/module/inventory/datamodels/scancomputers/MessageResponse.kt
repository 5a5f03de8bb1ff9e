/*
 * Page of scanned computers plus paging counts, each defaulting to empty or zero when absent.
 */
package com.calvodex.uem.module.inventory.datamodels.scancomputers

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(
    val scancomputers: List<ScanComputer> = emptyList(),
    val total: Int = 0,
    val limit: Int = 0,
    val page: Int = 0
)
