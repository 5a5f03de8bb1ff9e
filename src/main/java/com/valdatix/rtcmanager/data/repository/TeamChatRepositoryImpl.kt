/*
 * Adapts ChatWebSocketClient to TeamChatRepository. Connect and reset first build a secure
 * WebSocket URL from ConnectionData and the injected host, then hand it to the client. Status,
 * message flows and sends pass straight through to the client. Reset calls the client's
 * resetAndConnect rather than connect.
 */
package com.valdatix.rtcmanager.data.repository

import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.remote.WebSocketReceiveMessageDto
import com.valdatix.rtcmanager.data.remote.WebSocketSendMessageDto
import com.valdatix.rtcmanager.data.remote.websocket.ChatWebSocketClient
import com.valdatix.rtcmanager.data.remote.websocket.WebSocketStatus
import kotlinx.coroutines.flow.Flow
import java.net.URLEncoder

class TeamChatRepositoryImpl(
    private val webSocketClient: ChatWebSocketClient,
    private val webSocketHost: String
) : TeamChatRepository {

    companion object {
        private const val TAG = "TeamChatRepoImpl"
    }

    override fun connectChat(connectionData: ConnectionData) {
        val url = buildChatWebSocketUrl(connectionData)
        webSocketClient.connect(url)
    }

    override fun disconnectChat() = webSocketClient.disconnect()

    override fun resetChat(connectionData: ConnectionData) {
        val url = buildChatWebSocketUrl(connectionData)
        webSocketClient.resetAndConnect(url)
    }

    override fun observeConnectionStatus(): Flow<WebSocketStatus> =
        webSocketClient.getStatusFlow()

    override fun observeMessages(): Flow<WebSocketReceiveMessageDto> =
        webSocketClient.getMessageFlow()

    override fun sendMessage(message: WebSocketSendMessageDto): Boolean =
        webSocketClient.sendMessage(message)


    /**
     * Each query value is encoded on its own, so a name such as "Ann Lee" becomes Ann%20Lee. The
     * host and port are inserted unencoded, and the scheme is always wss.
     */
    private fun buildChatWebSocketUrl(data: ConnectionData): String =
        "wss://$webSocketHost:${data.gatewayPort}/dcWebSocket/CHAT_WEBCLIENT?" +
                "clientId=${encodeQueryValue(data.webClientMemberID)}&" +
                "sessionId=${encodeQueryValue(data.sessionId)}&" +
                "customerId=${encodeQueryValue(data.customerID)}&" +
                "senderName=${encodeQueryValue(data.chatInitiatedBy)}&" +
                "clientName=${encodeQueryValue(data.chatJoinedName)}&" +
                "ticket=${encodeQueryValue(data.ticket)}"

    /**
     * Accepts Any? and calls toString, so a null field is sent as the text "null". URLEncoder
     * writes spaces as plus signs, which are then turned into %20, while a literal plus is already
     * %2B.
     */
    private fun encodeQueryValue(value: Any?): String =
        URLEncoder.encode(value.toString(), "UTF-8").replace("+", "%20")
}
