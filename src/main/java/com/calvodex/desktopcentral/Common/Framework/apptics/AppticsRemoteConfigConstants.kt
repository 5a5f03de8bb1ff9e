/*
 * Key names for remote configuration parameters about QR display.
 */
package com.calvodex.desktopcentral.Common.Framework.apptics

object AppticsRemoteConfigConstants {
    const val HIDE_QR = "Hide_QR"
    const val QR_SERVER_VERSION = "QR_Server_Version"
    const val SHOULD_SHOW_QR = "Should_Show_QR"
    const val SHOW_QR = "Show_QR"
}
