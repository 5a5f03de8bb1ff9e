/*
 * Serializable request body holding a reason message, sent under the key reason_message, and a
 * list of groups.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GroupActionExecuteRequestModel(
    @SerialName("reason_message")
    val reasonMessage:String,
    val groups:List<String>
)
