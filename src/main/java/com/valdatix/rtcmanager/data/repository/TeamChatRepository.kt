/*
 * Defines chat access over a WebSocket, driven by ConnectionData for connect and reset. Status and
 * incoming messages are observed as flows, and sendMessage returns a Boolean whose meaning is left
 * to each implementation.
 */
package com.valdatix.rtcmanager.data.repository

import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.remote.WebSocketReceiveMessageDto
import com.valdatix.rtcmanager.data.remote.WebSocketSendMessageDto
import com.valdatix.rtcmanager.data.remote.websocket.WebSocketStatus
import kotlinx.coroutines.flow.Flow

interface TeamChatRepository {
    fun connectChat(connectionData: ConnectionData)
    fun disconnectChat()
    fun resetChat(connectionData: ConnectionData)
    fun observeConnectionStatus(): Flow<WebSocketStatus>
    fun observeMessages(): Flow<WebSocketReceiveMessageDto>
    fun sendMessage(message: WebSocketSendMessageDto): Boolean
}
