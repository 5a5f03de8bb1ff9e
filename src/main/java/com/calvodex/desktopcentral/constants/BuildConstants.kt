/*
 * Holds the two string identifiers that tell the standard build apart from the MSP build.
 */
package com.calvodex.desktopcentral.constants

object BuildConstants {
    const val BUILD_DESKTOP_CENTRAL = "desktopcentral"

    const val BUILD_DESKTOP_CENTRAL_MSP = "desktopcentralmsp"
}
