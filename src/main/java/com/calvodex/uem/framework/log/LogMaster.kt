/*
 * Every level method goes through log. It prints to logcat at that priority with the title as tag.
 * While UEMLogger.isEnabled is true, it also writes the level name, title and message through
 * FileLogger.
 */
package com.calvodex.uem.framework.log

import android.util.Log
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.network.authentication.AppDataRetriever

/**
 * The app's log: every entry goes to logcat and, once UEMLogger is enabled, to the log file that
 * feedback reports attach.
 */
object LogMaster {
    fun debug(title: String, message: String) = log(Log.DEBUG, "DEBUG", title, message)

    fun info(title: String, message: String) = log(Log.INFO, "INFO", title, message)

    fun warn(title: String, message: String) = log(Log.WARN, "WARN", title, message)

    fun error(errorTitle: String, errorMessage: String) = log(Log.ERROR, "ERROR", errorTitle, errorMessage)

    /**
     * An error entry that also names the signed-in server and its build.
     */
    fun errorWithServerDetails(title: String, message: String) {
        // A failure while reading the server URL leaves it empty and does not lose the entry.
        val server = runCatching { ServerDataHandler.getServerUrl() }.getOrDefault("")
        // The build is empty until an AppData has been registered with AppDataRetriever.
        error(title, "$message [server: $server, build: ${AppDataRetriever.getAppData()?.serverBuildNumber.orEmpty()}]")
    }

    private fun log(priority: Int, level: String, title: String, message: String) {
        Log.println(priority, title, message)
        if (UEMLogger.isEnabled) FileLogger.write(level, title, message)
    }
}
