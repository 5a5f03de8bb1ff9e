/*
 * A one-way switch: only enableLogger changes isEnabled, and only to true.
 */
package com.calvodex.uem.framework.log

/**
 * Switches on the log file: from enableLogger on, LogMaster writes every entry to it as well.
 */
object UEMLogger {
    var isEnabled = false
        private set

    fun enableLogger() {
        isEnabled = true
    }
}
