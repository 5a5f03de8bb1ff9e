/*
 * Turns epoch times, durations and number texts into display strings and rounded floats. Dates are
 * formatted in the device's default time zone with US month names.
 */
package com.calvodex.uem.framework.helper

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Formatting of times, durations and sizes for the screens.
 */
object AndroidUtils {

    /**
     * An epoch time in milliseconds as "dd-MMM-yyyy, hh:mm a"; "--" for an unset time.
     */
    fun convertLongToTimeStamp(epochTime: Long): String =
        if (epochTime > 1000) SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.US).format(Date(epochTime)) else "--"

    /**
     * The time between two epoch times as "1h 5m 3s", or null when the end is not after the start.
     */
    fun calcTimeDifference(startTimeStamp: Long, endTimeStamp: Long): String? {
        // A start of 0 or less counts as unset and gives null, as does an end equal to the start.
        if (startTimeStamp <= 0 || endTimeStamp <= startTimeStamp) return null
        // Sub-second remainders are dropped, so 3,723,900 ms gives 3723 s.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(endTimeStamp - startTimeStamp)
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        // Leading zero parts are left out, but seconds always show: 3723 s gives "1h 2m 3s", 3603
        // s gives "1h 0m 3s" and 45 s gives "45s".
        return listOfNotNull(
            "${hours}h".takeIf { hours > 0 },
            "${minutes}m".takeIf { hours > 0 || minutes > 0 },
            "${seconds % 60}s"
        ).joinToString(" ")
    }

    /**
     * Going through the float's text avoids binary error: 2.675f rounds to 2.68 instead of 2.67.
     */
    fun roundFloatToTwoDigits(value: Float): Float =
        BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toFloat()

    /**
     * A comma decimal mark is accepted, so "64,2" counts as a number.
     */
    fun isStringFloat(value: String): Boolean = value.replace(',', '.').trim().toFloatOrNull() != null

    /**
     * The number in a size text such as "120.5 GB" or "64,2", rounded to two digits; 0 when it
     * holds none.
     */
    fun getFloatValuesFromString(value: String): Float =
        Regex("[0-9]+([.,][0-9]+)?").find(value)?.value?.replace(',', '.')?.toFloatOrNull()
            ?.let { roundFloatToTwoDigits(it) } ?: 0f
}
