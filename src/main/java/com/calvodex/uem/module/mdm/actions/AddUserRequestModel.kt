/*
 * Request body for adding a user, serialized with snake_case JSON keys; the phone number may be
 * null, and send_invite defaults to null so callers can leave it out.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddUserRequestModel(
    @SerialName("user_email")
    val emailID: String,

    @SerialName("user_name")
    val userName: String,

    @SerialName("phone_number")
    val phoneNumber: String?,

    @SerialName("send_invite")
    val sendInvite: Boolean? = null
)
