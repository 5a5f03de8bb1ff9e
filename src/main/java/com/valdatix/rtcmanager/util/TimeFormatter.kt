/*
 * Turns a server time string into a short 12-hour display time.
 */
package com.valdatix.rtcmanager.util

import java.text.SimpleDateFormat
import java.util.Locale

fun formatChatTime(timeString: String?): String {
    if (timeString.isNullOrEmpty()) return ""
    return try {
        val serverFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val displayFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
        // With an English locale, "14:05:30" gives "2:05 PM"; if parsing throws, the input is
        // returned unchanged.
        val date = serverFormat.parse(timeString)!!
        displayFormat.format(date)
    } catch (e: Exception) {
        timeString
    }
}
