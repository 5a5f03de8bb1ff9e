/*
 * Decides from its path alone whether an endpoint belongs to MDM.
 */
package com.calvodex.desktopcentral.mdm.common

/**
 * The MDM endpoints ("mdm/...") are served under api/v1 of the MDM server, with limit and offset
 * paging, instead of the desktop server's dcapi.
 */
object MDMAPIEndPoints {
    private const val MDM_PREFIX = "mdm/"

    /**
     * Leading slashes are trimmed first, so "/mdm/devices" and "mdm/devices" both match. A null
     * endpoint gives false.
     */
    @JvmStatic
    fun isMDMApi(endPoint: String?): Boolean = endPoint?.trimStart('/')?.startsWith(MDM_PREFIX) == true
}
