/*
 * Call signalling contract: observe socket status and raw string messages, and send string
 * messages with a Boolean result.
 */
package com.valdatix.rtcmanager.data.repository

import com.valdatix.rtcmanager.data.remote.websocket.WebSocketStatus
import kotlinx.coroutines.flow.Flow

interface VoiceCallRepository {

    fun observeConnectionStatus(): Flow<WebSocketStatus>

    fun observeSignallingMessages(): Flow<String>

    fun sendSignallingMessage(message: String): Boolean
}
