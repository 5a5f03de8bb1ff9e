package com.valdatix.rtcmanager.data.remote.websocket

import com.valdatix.rtcmanager.data.remote.WebSocketReceiveMessageDto
import com.valdatix.rtcmanager.data.remote.WebSocketSendMessageDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The chat socket: one OkHttp WebSocket at a time, with its text frames decoded into
 * [WebSocketReceiveMessageDto] and outgoing messages encoded from [WebSocketSendMessageDto].
 * Certificates are checked against the platform's trust store.
 */
class ChatWebSocketClient {

    private val client = OkHttpClient()
    // Every style flag is sent, false ones too.
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private var webSocket: WebSocket? = null
    @Volatile private var isOpen = false

    /** The last status is replayed, so a collector that starts after a reset still sees it. */
    private val statusFlow = MutableSharedFlow<WebSocketStatus>(replay = 1, extraBufferCapacity = 16)
    private val messageFlow = MutableSharedFlow<WebSocketReceiveMessageDto>(extraBufferCapacity = 64)

    /** Opens [url] unless a socket is already open or opening. */
    @Synchronized
    fun connect(url: String) {
        if (webSocket != null) return
        statusFlow.tryEmit(WebSocketStatus.Connecting)
        webSocket = client.newWebSocket(Request.Builder().url(url).build(), Listener())
    }

    /** Closes the current socket, if any, and opens [url] in its place. */
    fun resetAndConnect(url: String) {
        disconnect()
        connect(url)
    }

    @Synchronized
    fun disconnect() {
        val socket = webSocket ?: return
        webSocket = null
        isOpen = false
        socket.close(1000, null)
        statusFlow.tryEmit(WebSocketStatus.Closed(1000, null))
    }

    fun getStatusFlow(): Flow<WebSocketStatus> = statusFlow

    fun getMessageFlow(): Flow<WebSocketReceiveMessageDto> = messageFlow

    /** False when no socket is open or OkHttp refuses the frame. */
    fun sendMessage(message: WebSocketSendMessageDto): Boolean =
        isOpen && webSocket?.send(json.encodeToString(WebSocketSendMessageDto.serializer(), message)) == true

    /** Events of a socket that was replaced or disconnected are dropped. */
    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (!isCurrent(webSocket)) return
            isOpen = true
            statusFlow.tryEmit(WebSocketStatus.Connected)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (!isCurrent(webSocket)) return
            try {
                messageFlow.tryEmit(json.decodeFromString(WebSocketReceiveMessageDto.serializer(), text))
            } catch (e: IllegalArgumentException) {
                // not a chat message (SerializationException is one of these): dropped
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            if (!isCurrent(webSocket)) return
            statusFlow.tryEmit(WebSocketStatus.Closing(code, reason))
            webSocket.close(code, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (release(webSocket)) statusFlow.tryEmit(WebSocketStatus.Closed(code, reason))
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (release(webSocket)) statusFlow.tryEmit(WebSocketStatus.Error(t))
        }
    }

    /** Waits for a connect still running, so its socket is known when the first event comes. */
    @Synchronized
    private fun isCurrent(socket: WebSocket): Boolean = socket === webSocket

    @Synchronized
    private fun release(socket: WebSocket): Boolean {
        if (socket !== webSocket) return false
        webSocket = null
        isOpen = false
        return true
    }
}
