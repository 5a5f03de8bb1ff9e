/*
 * Server settings copied into BuilderData. The screen-capture and clipboard flags are lambdas, so
 * each one is evaluated when invoked rather than when this object is built.
 */
package com.calvodex.uem.toolscore.toolsbuilder

data class ServerConfig(
    var serverURLWithoutPort: String = "",
    var isCloudServer: Boolean = false,
    var isDemo: Boolean = false,
    var buildNumber: Int = 0,
    var serverDetailsForLogging: String? = "",
    var isScreenCaptureEnabled: () -> Boolean = { false },
    var enableCopyToClipboardStatusAllowed: () -> Boolean = { false },
    var openSignUpFlow: (() -> Unit)? = null
)
