/*
 * Models WebSocket connection states; Closing and Closed carry a nullable close code and reason,
 * and Error holds the raised throwable.
 */
package com.valdatix.rtcmanager.data.remote.websocket

sealed class WebSocketStatus {
    data object Connecting : WebSocketStatus()
    data object Connected : WebSocketStatus()
    data class Closing(val code: Int?, val reason: String?) : WebSocketStatus()
    data class Closed(val code: Int?, val reason: String?) : WebSocketStatus()
    data class Error(val error: Throwable) : WebSocketStatus()
}
