package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data class to update an application.
 *
 * @property appId	The ID of the application.
 * @property releaseLabelId	The ID of the release label.
 * @property businessStoreId The ID of the business store.
 *
 */

@Serializable
data class AppUpdateDetail(
    @SerialName("app_id")
    val appId: String,
    @SerialName("release_label_id")
    val releaseLabelId: String,
    @SerialName("businessstore_id")
    val businessStoreId: String? = null
)
