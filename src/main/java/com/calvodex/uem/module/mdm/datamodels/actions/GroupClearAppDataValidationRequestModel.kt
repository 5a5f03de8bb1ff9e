/*
 * Serializable request pairing group identifiers with actions, which default to the single action
 * clear_app_data.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import kotlinx.serialization.Serializable

@Serializable
data class GroupClearAppDataValidationRequestModel(
    val actions: List<String> = listOf("clear_app_data"),
    val groups: List<String>
)
