/*
 * Four chat connection states; only Error carries data, a message string, while the other three
 * are singleton objects.
 */
package com.valdatix.rtcmanager.data.repository

/**
 * Represents the overall chat connection state.
 */
sealed class ChatConnectionState {
    data object Connecting    : ChatConnectionState()
    data object Connected     : ChatConnectionState()
    data object Disconnected  : ChatConnectionState()
    data class  Error(val message: String) : ChatConnectionState()
}
