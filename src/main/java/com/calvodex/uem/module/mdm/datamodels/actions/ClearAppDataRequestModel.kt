/*
 * Serializable request body for clearing app data on chosen apps, devices or groups, using
 * snake_case JSON names for multiword fields.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only appIds and reasonMessage lack defaults, so decoding JSON without either field fails.
 */
@Serializable
data class ClearAppDataRequestModel(

    @SerialName("clear_data_for_all_apps")
    val clearDataForAllApps: Boolean = false,
    val inclusion: Boolean = true,
    @SerialName("app_ids")
    val appIds: List<String>,
    @SerialName("reason_message")
    val reasonMessage: String,
    val devices: List<String>? = null,
    val groups: List<String>? = null
)
