/*
 * A closed set of call phases; only Failed and Ended carry text, and Ended's reason defaults to
 * "Call ended".
 */
package com.valdatix.rtcmanager.data.model

sealed class CallState {
    data object Idle : CallState()
    data object Ringing : CallState()
    data object Connecting : CallState()
    data object Connected : CallState()
    data object Reconnecting : CallState()
    data class Failed(val error: String) : CallState()
    data class Ended(val reason: String = "Call ended") : CallState()
}
