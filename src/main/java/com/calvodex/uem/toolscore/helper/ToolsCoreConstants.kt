/*
 * Groups shared constant key strings for the tools core under a nested Key object.
 */
package com.calvodex.uem.toolscore.helper

object ToolsCoreConstants {

    object Key {
        const val DEVICE_HISTORY_DATA = "DeviceHistoryData"
    }
}
