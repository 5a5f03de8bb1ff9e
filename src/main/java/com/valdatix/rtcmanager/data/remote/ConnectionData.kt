/*
 * Carries connection settings (two ports, an SSL flag, and session and member identifiers) as one
 * immutable value that kotlinx.serialization can encode and decode.
 */
package com.valdatix.rtcmanager.data.remote

import kotlinx.serialization.Serializable

/**
 * The last eight fields default to null, so input that omits them still decodes; every other field
 * has no default, so decoding fails when one is absent.
 */
@Serializable
data class ConnectionData(
    val webClientPort: Int,
    val gatewayPort: Int,
    val useSsl: Boolean,
    val resourceID: String,
    val ticket: String,
    val sessionId: String,
    val userID: String,
    val webClientMemberID: String,
    val chatJoinedName: String,
    val chatInitiatedBy: String,
    val customerID: String,
    val relayIP: String? = null,
    val clientIP: String? = null,
    val sessionKey: String? = null,
    val sessionVector: String? = null,
    val chatType: String? = null,
    val nativeMemberID: String? = null,
    val computerName: String? = null,
    val domainName: String? = null
)
