/*
 * Serializable message whose text, style and property may each be null; only messageProperty can
 * be reassigned after construction.
 */
package com.valdatix.rtcmanager.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class WebSocketReceiveMessageDto(
    val rawMessage: String?,
    val messageStyle:MessageStyleDto?,
    var messageProperty: MessagePropertyDto?
)
