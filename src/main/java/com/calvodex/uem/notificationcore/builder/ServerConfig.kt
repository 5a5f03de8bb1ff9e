/*
 * Wraps a demo flag and a session check. isUserLoggedIn hands back the check itself, so it is
 * evaluated anew on every call.
 */
package com.calvodex.uem.notificationcore.builder

/**
 * The server as the notification core sees it: a demo server gets no push registration, and
 * messages are shown only while a session is active.
 */
data class ServerConfig(val isDemo: Boolean = false, val isSessionActive: () -> Boolean = { false }) {
    fun isDemoServer(): Boolean = isDemo

    val isUserLoggedIn: () -> Boolean get() = isSessionActive
}
