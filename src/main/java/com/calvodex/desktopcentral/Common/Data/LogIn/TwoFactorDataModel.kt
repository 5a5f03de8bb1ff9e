/*
 * Parses a two-factor login response into plain fields once, at construction; a missing key gives
 * false or an empty string, since optBoolean and optString fall back to those instead of throwing.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn

import org.json.JSONObject
import java.io.Serializable

/**
 * The json is transient, so Java serialization stores only the values copied out of it below.
 */
data class TwoFactorDataModel(@Transient val json: JSONObject) : Serializable {
    var otpValidationRequired: Boolean = json.optBoolean("OTP_Validation_Required")

    var uniqueUserId: String = ""

    var googleAuthenticatorKey: String = ""

    var isTwoFactorEnabled = false

    var rememberTokenDaysField = ""

    var messageField = ""

    var deviceTokenField = ""

    init {
        uniqueUserId = json.optString("unique_userID")
        googleAuthenticatorKey = json.optString("google_authenticator_key")
        isTwoFactorEnabled = json.optBoolean("is_TwoFactor_Enabled")
        rememberTokenDaysField = json.optString("remember_token_days")
        messageField = json.optString("message")
        deviceTokenField = json.optString("device_token")
    }
}
