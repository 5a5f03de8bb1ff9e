package com.calvodex.uem.framework.som.datamodel.agentsettings

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * Whether the server keeps users from uninstalling the agent without a one-time password
 * (legacy API som/agents/security-settings).
 */
@Serializable
data class AgentSecuritySettingsModel(
    val message_response: SecuritySettings = SecuritySettings(),
    val status: String = ""
) : APIModelParser {

    @Serializable
    data class SecuritySettings(val isAgentUninstallRestricted: Boolean = false, val is_otp_enabled: Boolean = false)

    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * The one-time password that allows an agent's uninstallation, and the time (epoch milliseconds)
 * it stops being valid (legacy API som/agents/totp).
 */
@Serializable
data class AgentUninstallOTPModel(
    val message_response: OTP = OTP(),
    val status: String = ""
) : APIModelParser {

    @Serializable
    data class OTP(val otp: String = "", val validUntil: Long = 0)

    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true) && message_response.otp.isNotEmpty()) Pair(true, null)
        else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * Whether newly found computers wait for an administrator's approval before they are managed.
 */
@Serializable
data class DevicesApprovalSettingsModel(val isApprovalRequired: Boolean = false) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
