/*
 * Decodes one JSON paging object; next stays null when its key is absent.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import kotlinx.serialization.Serializable

@Serializable
data class AppsTreePagingModel(
    val next: String? = null
)
