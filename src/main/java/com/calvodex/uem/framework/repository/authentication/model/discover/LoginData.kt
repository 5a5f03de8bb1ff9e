/*
 * Maps the sign-in settings of the server's discover answer with kotlinx.serialization. Every
 * field has a default, so a missing key decodes to false, an empty list, an empty string or a null
 * gateway flag. The gateway flags are private and read only through the three getters, which keep
 * null distinct from false.
 */
package com.calvodex.uem.framework.repository.authentication.model.discover

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The sign-in part of the server's discover answer ("login_data"; "loginData" of the login meta):
 * local accounts only or also the listed domains, and the Secure Gateway flags, which are absent
 * when no gateway is set up.
 */
@Serializable
data class LoginData(
    @SerialName("is_local_authentication_only") val isLocalAuthenticationOnly: Boolean = false,
    @SerialName("domain_list") val domainList: List<String> = emptyList(),
    @SerialName("default_domain") val defaultDomain: String = "",
    @SerialName("sgs_mobile_app_communication_enabled") private val sgsMobAppComm: Boolean? = null,
    @SerialName("sgs_external_api_access_enabled") private val sgsExtAPIAccess: Boolean? = null,
    @SerialName("sgs_web_console_access_enabled") private val sgsWebConsoleAccess: Boolean? = null
) {
    fun isSGSMobAppCommEnabled(): Boolean? = sgsMobAppComm

    fun isSGSExtAPIAccessEnabled(): Boolean? = sgsExtAPIAccess

    fun isSGSWebConsoleAccessEnabled(): Boolean? = sgsWebConsoleAccess
}
