/*
 * Serializable message pairing required text with a SendMessageStyleDto; unlike the receive form,
 * neither field may be null.
 */
package com.valdatix.rtcmanager.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class WebSocketSendMessageDto(
    val rawMessage: String,
    val messageStyle: SendMessageStyleDto,
)
