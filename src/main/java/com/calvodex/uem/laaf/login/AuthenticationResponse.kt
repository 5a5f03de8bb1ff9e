/*
 * Parses the on-premise sign-in answer with kotlinx.serialization. Every field has a default, so a
 * partial answer still decodes. validateModel decides whether the framework treats the answer as a
 * success. LoginFlow.sendAuthentication then reads isOtpRequired to choose between waiting for the
 * second factor and storing the token and the user.
 */
package com.calvodex.uem.laaf.login

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer of an on-premise sign-in (desktop/authentication) and of its second factor
 * (desktop/authentication/otpValidate): the token, the user, whether a one-time password is still
 * needed, and the user's roles.
 */
@Serializable
internal data class AuthenticationResponse(
    @SerialName("message_response") val messageResponse: MessageResponse? = null
) : APIModelParser {

    /**
     * Null when the answer lacks this block, which makes authentication null as well.
     */
    @Serializable
    data class MessageResponse(val authentication: Authentication? = null)

    @Serializable
    data class Authentication(
        @SerialName("auth_data") val authData: AuthData = AuthData(),
        @SerialName("user_data") val userData: UserData = UserData(),
        @SerialName("two_factor_data") val twoFactorData: TwoFactorData = TwoFactorData(),
        @SerialName("user_permissions") val userPermissions: UserPermissions = UserPermissions()
    )

    @Serializable
    data class AuthData(@SerialName("auth_token") val authToken: String = "")

    @Serializable
    data class UserData(
        @SerialName("user_id") val userId: String = "",
        @SerialName("user_name") val userName: String = "",
        val email: String = ""
    )

    /**
     * uniqueUserId is what validateOtp later sends back as uid.
     */
    @Serializable
    data class TwoFactorData(
        @SerialName("is_TwoFactor_Enabled") val isTwoFactorEnabled: Boolean = false,
        @SerialName("OTP_Validation_Required") val isOtpValidationRequired: Boolean = false,
        @SerialName("unique_userID") val uniqueUserId: String = "",
        @SerialName("remember_token_days") val rememberTokenDays: String = "",
        val message: String = ""
    )

    @Serializable
    data class UserPermissions(
        val read: List<String> = emptyList(),
        val write: List<String> = emptyList(),
        val admin: List<String> = emptyList()
    )

    val authentication: Authentication? get() = messageResponse?.authentication

    /**
     * Both flags must be true: two-factor enabled with no validation required counts as signed in.
     * Missing blocks give false through the == true.
     */
    val isOtpRequired: Boolean
        get() = authentication?.twoFactorData?.let { it.isTwoFactorEnabled && it.isOtpValidationRequired } == true

    /**
     * Success needs either a pending OTP or a non-empty token. Example: enabled true, required
     * false and token "" satisfy neither, so the framework gets the default validation error.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (isOtpRequired || !authentication?.authData?.authToken.isNullOrEmpty()) Pair(true, null)
        else ErrorParser.getDefaultErrorForFailedValidation()
}
