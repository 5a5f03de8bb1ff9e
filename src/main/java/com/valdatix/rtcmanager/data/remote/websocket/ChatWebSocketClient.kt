/*
 * Wraps one OkHttpWebSocketClient and adds JSON in both directions. Connect, reset and disconnect
 * pass straight through. Incoming text is decoded for each collector, and outgoing DTOs are
 * encoded before sending. Status and messages come from the same underlying flows for the life of
 * this object, so after a reset collectors keep collecting without subscribing again.
 */
package com.valdatix.rtcmanager.data.remote.websocket

import com.valdatix.rtcmanager.data.remote.WebSocketReceiveMessageDto
import com.valdatix.rtcmanager.data.remote.WebSocketSendMessageDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.serialization.json.Json

/**
 * The chat socket: an [OkHttpWebSocketClient] (no Origin header) whose text frames are decoded into
 * [WebSocketReceiveMessageDto] and whose outgoing messages are encoded from [WebSocketSendMessageDto].
 */
class ChatWebSocketClient {

    private val socket = OkHttpWebSocketClient(null)
    // Every style flag is sent, false ones too.
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * Built once over the raw flow, but decoding runs separately in each collector. Because the
     * raw flow has no replay, a collector sees only frames that arrive while it collects. Unknown
     * keys are ignored, so a frame with extra fields still decodes.
     */
    private val messageFlow = socket.getRawMessageFlow().mapNotNull { text ->
        try {
            json.decodeFromString(WebSocketReceiveMessageDto.serializer(), text)
        } catch (e: IllegalArgumentException) {
            null // not a chat message (SerializationException is one of these): dropped
        }
    }

    /** Opens [url] unless a socket is already open or opening. */
    fun connect(url: String) = socket.connect(url)

    /** Closes the current socket, if any, and opens [url] in its place. */
    fun resetAndConnect(url: String) {
        // disconnect has to clear the socket first, because connect does nothing while a socket is
        // still set.
        disconnect()
        connect(url)
    }

    fun disconnect() = socket.disconnect()

    /** The last status is replayed, so a collector that starts after a reset still sees it. */
    fun getStatusFlow(): Flow<WebSocketStatus> = socket.getStatusFlow()

    /**
     * The same flow instance is returned every time.
     */
    fun getMessageFlow(): Flow<WebSocketReceiveMessageDto> = messageFlow

    /** False when no socket is open or OkHttp refuses the frame. */
    fun sendMessage(message: WebSocketSendMessageDto): Boolean =
        socket.sendMessage(json.encodeToString(WebSocketSendMessageDto.serializer(), message))
}
