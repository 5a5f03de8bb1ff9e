/*
 * Carries one app category decoded from JSON by kotlinx.serialization.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so JSON with missing keys still decodes.
 */
@Serializable
data class AppsTreeCategoryModel(
    @SerialName("category_id")
    val categoryId: String? = null,

    @SerialName("app_category_key")
    val appCategoryKey: String? = null,

    @SerialName("app_category_name")
    val appCategoryName: String? = null
)
