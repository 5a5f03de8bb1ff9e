/*
 * Request body carrying a list of group IDs, serialized under the JSON key group_ids.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GroupIDsRequestModel(@SerialName("group_ids") val groupIds: List<String>)
