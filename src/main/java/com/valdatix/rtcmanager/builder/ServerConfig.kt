/*
 * The screen capture flag is re-read on each call; it defaults to false.
 */
package com.valdatix.rtcmanager.builder

data class ServerConfig(
    var isScreenCaptureEnabled: () -> Boolean = { false }
)
