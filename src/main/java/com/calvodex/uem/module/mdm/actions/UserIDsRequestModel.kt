/*
 * Request body holding user IDs, serialized under the key user_ids.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserIDsRequestModel(@SerialName("user_ids") val userIds: List<String>)
