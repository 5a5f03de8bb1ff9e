/*
 * Serializable request body that carries a group name and a description.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.Serializable

@Serializable
data class ModifyGroupRequestModel(
    val name: String,
    val description: String,
)
