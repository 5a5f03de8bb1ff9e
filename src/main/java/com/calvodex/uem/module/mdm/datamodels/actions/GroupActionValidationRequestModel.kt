/*
 * Serializable request body that carries only a list of groups.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import kotlinx.serialization.Serializable

@Serializable
data class GroupActionValidationRequestModel(
    val groups:List<String>
)
