/*
 * Two kotlinx.serialization models for the agents' API answers, each checking itself in
 * validateModel. The status must equal "success" ignoring case, so "SUCCESS" passes; otherwise
 * ErrorParser's default validation error pair is returned. Missing keys fall back to the defaults,
 * so an absent flag reads as false.
 */
package com.calvodex.uem.somcore.agentuninstallotp

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The legacy answer of the agents' security settings: whether uninstalling an agent needs the
 * server's one-time password.
 */
@Serializable
data class AgentSecuritySettingsModel(
    val status: String = "",
    @SerialName("message_response") val messageResponse: SecuritySettings = SecuritySettings()
) : APIModelParser {

    /**
     * isAgentUninstallRestricted has no SerialName, so its JSON key is the property name itself.
     */
    @Serializable
    data class SecuritySettings(
        @SerialName("is_otp_enabled") val isOtpEnabled: Boolean = false,
        val isAgentUninstallRestricted: Boolean = false
    )

    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * The legacy answer with the current agent-uninstall one-time password and how many seconds it
 * stays valid.
 */
@Serializable
data class AgentUninstallOTPModel(
    val status: String = "",
    @SerialName("message_response") val messageResponse: OTP = OTP()
) : APIModelParser {

    @Serializable
    data class OTP(val otp: String = "", @SerialName("valid_for") val validFor: Int = 0)

    /**
     * A success status with an empty otp still fails, so the fragment never shows a blank
     * password. validFor is not checked and may be 0.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true) && messageResponse.otp.isNotEmpty()) Pair(true, null)
        else ErrorParser.getDefaultErrorForFailedValidation()
}
