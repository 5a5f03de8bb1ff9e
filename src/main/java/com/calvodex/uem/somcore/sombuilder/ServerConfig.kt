package com.calvodex.uem.somcore.sombuilder

/**
 * The server as the SOM core sees it. The policies are lambdas, so a changed setting is read at
 * each check.
 */
data class ServerConfig(
    var isDemo: Boolean = false,
    var isScreenCaptureEnabled: () -> Boolean = { false },
    var enableCopyToClipboardStatusAllowed: () -> Boolean = { false }
)
