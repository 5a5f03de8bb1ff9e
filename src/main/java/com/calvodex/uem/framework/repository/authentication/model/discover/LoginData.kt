package com.calvodex.uem.framework.repository.authentication.model.discover

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The sign-in part of the server's discover answer; the Secure Gateway flags are absent when no
 * gateway is set up.
 */
@Serializable
data class LoginData(
    @SerialName("sgs_mobile_app_communication_enabled") private val sgsMobAppComm: Boolean? = null,
    @SerialName("sgs_external_api_access_enabled") private val sgsExtAPIAccess: Boolean? = null,
    @SerialName("sgs_web_console_access_enabled") private val sgsWebConsoleAccess: Boolean? = null
) {
    fun isSGSMobAppCommEnabled(): Boolean? = sgsMobAppComm

    fun isSGSExtAPIAccessEnabled(): Boolean? = sgsExtAPIAccess

    fun isSGSWebConsoleAccessEnabled(): Boolean? = sgsWebConsoleAccess
}
