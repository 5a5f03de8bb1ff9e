// Stand-in for the maker's Apptics feedback upload (com.zoho.apptics.feedback): keeps each
// feedback with the log files handed to AppticsLogs; there is no feedback host to send them to.
package com.zoho.apptics.feedback

import java.io.File

object AppticsFeedback {
    class Feedback(val message: String, val emailId: String, val attachments: List<File>)

    internal val sent = ArrayList<Feedback>()

    @JvmStatic
    fun sendFeedback(message: String, emailId: String) {
        sent.add(Feedback(message, emailId, AppticsLogs.files.toList()))
        println("AppticsFeedback: feedback kept (${message.length} characters, ${AppticsLogs.files.size} log files)")
    }
}
