/*
 * Holds a serializable list of installed software with limit, page and total counts; absent fields
 * decode to an empty list or zero.
 */
package com.calvodex.uem.module.inventory.datamodels.computersoftware

import kotlinx.serialization.Serializable

@Serializable
data class InvComputerSoftware(
    val installedsoftware: List<Installedsoftware> = listOf(),
    val limit: Int = 0,
    val page: Int = 0,
    val total: Int = 0
)
