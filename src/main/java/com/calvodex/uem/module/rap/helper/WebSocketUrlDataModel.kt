package com.calvodex.uem.module.rap.helper

/**
 * What the command prompt's WebSocket address is made of: protocol (ws or wss), gateway port,
 * web client and session ids, and the ticket (empty when the server gave none).
 */
data class WebSocketUrlDataModel(
    val wsProtocol: String,
    val port: String,
    val clientId: String,
    val sessionId: String,
    val ticket: String
)
