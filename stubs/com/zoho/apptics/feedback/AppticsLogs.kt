// Stand-in for the maker's Apptics feedback log attachments (com.zoho.apptics.feedback.AppticsLogs):
// keeps the files handed in; there is no feedback host to send them to.
package com.zoho.apptics.feedback

import java.io.File

object AppticsLogs {
    internal val files = ArrayList<File>()

    @JvmStatic
    fun addLogFile(file: File) {
        files.add(file)
    }
}
