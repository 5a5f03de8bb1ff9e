package com.calvodex.desktopcentral.helper

import java.text.DateFormat
import java.util.Date
import java.util.Locale

object ClockUtil {

    fun shortTimeAgo(seconds: Long): String {
        // Minutes and hours are taken modulo the next larger unit, so 90000 s gives "1 days".
        // The day count is not bounded, so 30 days or more are reported in full.
        val minutes = seconds % 3600 / 60
        val hours = seconds % 86400 / 3600
        val days = seconds / 86400

        return when {
            days > 0 -> "$days days"
            hours > 0 -> "$hours hours"
            minutes > 0 -> "$minutes minutes"
            else -> "0 minutes"
        }
    }

    fun epochToLocaleTimestamp(
        epochMillis: Long,
        locale: Locale = Locale.getDefault()
    ): String {
        val date = Date(epochMillis)

        val formatter = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM,
            DateFormat.SHORT,
            locale
        )

        return formatter.format(date)
    }

}
