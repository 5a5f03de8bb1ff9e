/*
 * Forwards each message to LogMaster's error level under the fixed tag UemCoreAnalytics.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.list

import com.calvodex.uem.framework.log.LogMaster

/**
 * Error reports of the MDM core's lists: each goes to the app's log (logcat and, when enabled, the
 * log file that feedback reports attach).
 */
object UemCoreAnalytics {

	fun loge(message: String) = LogMaster.error("UemCoreAnalytics", message)
}
