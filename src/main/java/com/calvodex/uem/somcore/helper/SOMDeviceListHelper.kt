/*
 * Maps a computer's live status and platform to drawable resource ids for the device list. Any
 * value not matched, null included, falls back to a generic drawable.
 */
package com.calvodex.uem.somcore.helper

import com.calvodex.desktopcentral.R
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType

/**
 * Icons of a computer in the device lists: its live-status dot and its platform's icon.
 */
object SOMDeviceListHelper {

    fun getBackgroundImg(liveStatus: LiveStatus?): Int {
        return when (liveStatus) {
            LiveStatus.LIVE -> R.drawable.som_live_status_live
            LiveStatus.DOWN -> R.drawable.som_live_status_down
            else -> R.drawable.live_status_dot
        }
    }

    fun getSystemIconBasedOnPlatform(platform: OSPlatformType?): Int {
        return when (platform) {
            OSPlatformType.WINDOWS -> com.calvodex.uem.uisdk.R.drawable.windows_list_icon
            OSPlatformType.MAC -> R.drawable.ic_apple
            else -> R.drawable.nav_computer_unselected
        }
    }

    /**
     * The platform whose name the operating system's name holds ("Windows 11" is Windows).
     */
    fun getPlatformTypeByOSName(osName: String?): OSPlatformType? {
        // Blank or null names give null. Otherwise the first entry, in declaration order, whose
        // platformName appears in the name ignoring case wins. If none matches, a name holding
        // "macOS" or "OS X" is taken as MAC.
        if (osName.isNullOrBlank()) return null
        return OSPlatformType.entries.firstOrNull { osName.contains(it.platformName, true) }
            ?: if (osName.contains("macOS", true) || osName.contains("OS X", true)) OSPlatformType.MAC else null
    }
}
