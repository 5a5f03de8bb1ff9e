/*
 * Holds one page of the legacy all-patches listing: the required allpatches list plus limit, page
 * and total counters, which default to zero.
 */
package com.calvodex.uem.module.pmp.datamodel.legacyapi.allpatches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(
    @SerialName("allpatches")
    val allPatches: List<AllPatches>,
    val limit: Int = 0,
    val page: Int = 0,
    val total: Int = 0
)
