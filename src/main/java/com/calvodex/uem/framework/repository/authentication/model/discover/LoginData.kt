package com.calvodex.uem.framework.repository.authentication.model.discover

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How users sign in to a server ("login_data" of the server discovery, "loginData" of the login
 * meta): local accounts only or also the listed domains, and whether the server's secure gateway
 * lets the mobile app, the external API and the web console through (null when it does not say).
 */
@Serializable
data class LoginData(
    @SerialName("is_local_authentication_only") val isLocalAuthenticationOnly: Boolean = false,
    @SerialName("domain_list") val domainList: List<String> = emptyList(),
    @SerialName("default_domain") val defaultDomain: String = "",
    @SerialName("isSGSMobAppCommEnabled") private val sgsMobAppCommEnabled: Boolean? = null,
    @SerialName("isSGSExtAPIAccessEnabled") private val sgsExtAPIAccessEnabled: Boolean? = null,
    @SerialName("isSGSWebConsoleAccessEnabled") private val sgsWebConsoleAccessEnabled: Boolean? = null
) {
    fun isSGSMobAppCommEnabled(): Boolean? = sgsMobAppCommEnabled

    fun isSGSExtAPIAccessEnabled(): Boolean? = sgsExtAPIAccessEnabled

    fun isSGSWebConsoleAccessEnabled(): Boolean? = sgsWebConsoleAccessEnabled
}
