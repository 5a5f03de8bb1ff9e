/*
 * Serializable message metadata: time, sender name and type, each nullable.
 */
package com.valdatix.rtcmanager.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MessagePropertyDto(
    val messageTime: String?,
    val senderName: String?,
    val messageType: String?,
)
