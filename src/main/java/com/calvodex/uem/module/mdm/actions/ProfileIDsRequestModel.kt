/*
 * Serializable request body that writes its list of profile ids under the key profile_ids.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileIDsRequestModel(
    @SerialName("profile_ids")
    val profileIds: List<String>
)
