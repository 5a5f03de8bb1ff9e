package com.valdatix.rtcmanager.data.repository

import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.remote.websocket.OkHttpWebSocketClient
import com.valdatix.rtcmanager.data.remote.websocket.WebSocketStatus
import kotlinx.coroutines.flow.Flow
import java.net.URLEncoder

/**
 * Concrete implementation of [VoiceCallRepository].
 *
 * Uses its own [OkHttpWebSocketClient] instance, separate from the
 * [TeamChatRepositoryImpl]'s client.
 *
 * The call WebSocket URL differs from the chat URL by using [CALL_WS_PATH]
 * and passing additional call-specific parameters.
 */
class VoiceCallRepositoryImpl(
    private val webSocketClient: OkHttpWebSocketClient  // call-specific client (separate from chat)
) : VoiceCallRepository {

    companion object {
        private const val TAG = "VoiceCallRepoImpl"

        /**
         * WebSocket path for the call signalling server.
         */
        private const val CALL_WS_PATH = "/dcWebSocket/CALL_CLIENT"
    }

    /**
     * Not part of VoiceCallRepository, so callers need this concrete type. The host is passed on
     * each call, not injected.
     */
    fun connectSignalling(connectionData: ConnectionData, serverHost: String) {
        val url = buildCallSignallingUrl(connectionData, serverHost)
        webSocketClient.connect(url)
    }

    fun disconnectSignalling() {
        webSocketClient.disconnect()
    }

    override fun observeConnectionStatus(): Flow<WebSocketStatus> =
        webSocketClient.getStatusFlow()

    /**
     * Taken from the client's raw flow, unlike chat's parsed message flow.
     */
    override fun observeSignallingMessages(): Flow<String> =
        webSocketClient.getRawMessageFlow()

    /**
     * Sends the string unchanged and returns the client's own Boolean result.
     */
    override fun sendSignallingMessage(message: String): Boolean =
        webSocketClient.sendMessage(message)

    /**
     * Builds the call signalling WebSocket URL.
     *
     * Uses the same [ConnectionData] as the chat connection but:
     * - Path is [CALL_WS_PATH]
     * - Scheme is `wss` or `ws` depending on `useSsl`
     * - `clientName` falls back to the server host and `chatType` to "2"
     * - `isCaller=true` is always sent
     */
    private fun buildCallSignallingUrl(data: ConnectionData, serverHost: String): String {
        val scheme = if (data.useSsl) "wss" else "ws"
        return buildString {
            // Uses the same gatewayPort field as the chat URL. The path selects the call endpoint.
            append("$scheme://$serverHost:${data.gatewayPort}$CALL_WS_PATH")
            append("?clientName=${enc(data.clientIP ?: serverHost)}")
            append("&isCaller=true")
            append("&clientId=${enc(data.webClientMemberID)}")
            append("&sessionId=${enc(data.sessionId)}")
            append("&customerId=${enc(data.customerID)}")
            append("&chatType=${enc(data.chatType ?: "2")}")
            // The chat's initiator and joined names become peer and opposite user names here.
            append("&peerUserName=${enc(data.chatInitiatedBy)}")
            append("&oppUserName=${enc(data.chatJoinedName)}")
            append("&resourceId=${enc(data.resourceID)}")
            append("&userResId=${enc(data.userID)}")
            append("&ticket=${enc(data.ticket)}")
        }
    }

    private fun enc(value: Any?): String = URLEncoder.encode(value.toString(), "UTF-8")
}
