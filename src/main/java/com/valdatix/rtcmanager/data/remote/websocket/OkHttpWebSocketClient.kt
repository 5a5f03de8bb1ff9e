/*
 * Keeps at most one socket in webSocket, guarded by this object's lock, and reports on it through
 * two shared flows. statusFlow carries Connecting, Connected, Closing, Closed and Error, holding
 * 16 extra slots beyond the replayed one. rawMessageFlow carries text frames. connect and
 * disconnect change the field under the lock. The listener's callbacks run on OkHttp's threads and
 * first check that their socket is still the current one. Every emission uses tryEmit, which never
 * suspends: when a buffer is full behind a slow collector, it returns false and the value is lost.
 */
package com.valdatix.rtcmanager.data.remote.websocket

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * One OkHttp WebSocket at a time, carrying text frames as they are (call signalling; the chat
 * socket decodes them). [baseUrl] is the server's origin (scheme, host and gateway port) and goes
 * out as the handshake's Origin when given. Certificates are checked against the platform's trust store.
 */
class OkHttpWebSocketClient(private val baseUrl: String?) {

    private val client = OkHttpClient()
    private var webSocket: WebSocket? = null
    /**
     * Volatile because sendMessage reads it without taking the lock, from any thread.
     */
    @Volatile private var isOpen = false

    /** The last status is replayed, so a late collector still sees where the socket stands. */
    private val statusFlow = MutableSharedFlow<WebSocketStatus>(replay = 1, extraBufferCapacity = 16)
    /**
     * No replay: a frame that arrives while nobody collects is gone. The 64 slots absorb bursts
     * while collectors are slow.
     */
    private val rawMessageFlow = MutableSharedFlow<String>(extraBufferCapacity = 64)

    /** Opens [url] (ws or wss) unless a socket is already open or opening. */
    @Synchronized
    fun connect(url: String) {
        // A second connect while a socket is open or still opening is ignored, and its URL is
        // never used.
        if (webSocket != null) return
        statusFlow.tryEmit(WebSocketStatus.Connecting)
        val request = Request.Builder().url(url).apply { baseUrl?.let { header("Origin", it) } }.build()
        // newWebSocket returns at once and connects in the background. Callbacks that arrive early
        // wait on this lock in isCurrent until the field is set.
        webSocket = client.newWebSocket(request, Listener())
    }

    @Synchronized
    fun disconnect() {
        val socket = webSocket ?: return
        // The field is cleared before closing. The Closed event OkHttp reports later then fails
        // release, so Closed is not emitted twice.
        webSocket = null
        isOpen = false
        // 1000 is the WebSocket normal-closure code.
        socket.close(1000, null)
        statusFlow.tryEmit(WebSocketStatus.Closed(1000, null))
    }

    fun getStatusFlow(): Flow<WebSocketStatus> = statusFlow

    fun getRawMessageFlow(): Flow<String> = rawMessageFlow

    /** False when no socket is open or OkHttp refuses the frame. */
    fun sendMessage(message: String): Boolean = isOpen && webSocket?.send(message) == true

    /** Events of a socket that was replaced or disconnected are dropped. */
    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (!isCurrent(webSocket)) return
            isOpen = true
            statusFlow.tryEmit(WebSocketStatus.Connected)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (isCurrent(webSocket)) rawMessageFlow.tryEmit(text)
        }

        /**
         * The server asked to close. The status becomes Closing, and the close is answered with
         * the server's code; OkHttp then calls onClosed, which releases the socket.
         */
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            if (!isCurrent(webSocket)) return
            statusFlow.tryEmit(WebSocketStatus.Closing(code, reason))
            webSocket.close(code, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // release checks and clears under the lock. Of onClosed, onFailure and disconnect,
            // only the first to run for a given socket reports its end.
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
        // A replaced or already released socket leaves the field alone, so it cannot clear a newer
        // socket.
        if (socket !== webSocket) return false
        webSocket = null
        isOpen = false
        return true
    }
}
