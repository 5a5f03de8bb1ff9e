/*
 * Small text helpers. One turns HTML into a Spanned using the API that fits the running SDK level.
 * One gives a coarse "time ago" label, and one inserts spaces at camelCase word boundaries.
 */
package com.calvodex.desktopcentral.Common

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.format.DateUtils

class StringHelper {
    companion object {
        @JvmStatic
        fun fromHtml(html: String): Spanned {
            // The flag-taking overload exists only from Android N, and older releases fall back to
            // the one-argument form.
            val result: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(html)
            }
            return result
        }

        @JvmStatic
        fun getRelativeTimeSpanString(time: Long): String {
            val now: Long = System.currentTimeMillis()
            val timeDiff: Long = now - time

            if(timeDiff < 1000 * 60) return "Now"

            if(timeDiff < 1000 * 60 * 60)
                return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()

            if(timeDiff < 1000 * 60 * 60 * 24)
                return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.HOUR_IN_MILLIS).toString()

            if(timeDiff < 1000 * 60 * 60 * 24 * 7)
                return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.DAY_IN_MILLIS).toString()

            if(timeDiff < DateUtils.YEAR_IN_MILLIS)
                return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.WEEK_IN_MILLIS).toString()

            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.YEAR_IN_MILLIS).toString()
        }

        @JvmStatic
        fun splitCamelCaseWords(s: String): String {
            val input = s.toCharArray()
            val sb = StringBuffer()
            sb.append(input[0])
            for (i in 1 until input.size) {
                if (Character.isUpperCase(input[i]) && !(input[i-1].isWhitespace() || Character.isUpperCase(input[i-1]))) {
                    sb.append(" " + input[i])
                } else {
                    sb.append(input[i])
                }
            }
            val result = sb.toString()

            return result
        }
    }
}
