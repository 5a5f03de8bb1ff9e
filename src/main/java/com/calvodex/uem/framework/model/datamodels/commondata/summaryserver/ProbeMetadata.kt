/*
 * Serializable holder of limit, page and total, which fall back to 25, 1 and 0 when a field is
 * absent from the input.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.summaryserver

import kotlinx.serialization.Serializable

@Serializable
data class ProbeMetadata(
    val limit: Int = 25,
    val page: Int = 1,
    val total: Int = 0
)
