/*
 * Shared helpers for the locate map: date and time formatting that follows the device's 24-hour
 * setting, parsing of coordinate and time strings with zero fallbacks, a lat/lon JSON string, and
 * a marker drawable per platform. is24HourFormat(context) sets the shared flag and time formatter,
 * so it should run before getTimeStamp or getTime; until then both use 12-hour patterns.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.map

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

object MapsUtil {
        var is24HourFormat = false
        var simpleDateFormatGetTime = SimpleDateFormat("hh:mm a", Locale.getDefault())

        fun is24HourFormat(context: Context) {
            is24HourFormat = DateFormat.is24HourFormat(context)
            if (is24HourFormat)
                simpleDateFormatGetTime = SimpleDateFormat("HH:mm", Locale.getDefault())
        }

        /**
         * Expects epoch milliseconds and formats in the default locale and time zone; the pattern
         * carries an AM/PM marker only when the 24-hour flag is off.
         */
        fun getTimeStamp(locatedTime : Long): String {
            val date = Date(locatedTime)

            val format: SimpleDateFormat = if (is24HourFormat) {
                SimpleDateFormat("MMM d, yyyy HH:mm", Locale.getDefault())
            } else {
                SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.getDefault())
            }

            return format.format(date)
        }

        /**
         * Always day-first with no time part, whatever the 24-hour setting.
         */
        fun getDate(locatedTime : Long): String {
            val date = Date(locatedTime)
            val format = SimpleDateFormat("d MMM, yyyy", Locale.getDefault())
            return format.format(date)
        }

        @SuppressLint("SimpleDateFormat")
        fun getTime(locatedTime: Long): String {
            val date = Date(locatedTime)
            return simpleDateFormatGetTime.format(date)
        }

        /**
         * For example, lat 12.5 and lon 77.25 give {"lat":12.5,"lon":77.25}.
         */
        fun getLatLongJsonString(lat: Double, lon: Double): String {
            val jsonObject = JSONObject()
            jsonObject.put("lat", lat)
            jsonObject.put("lon", lon)
            return jsonObject.toString()
        }

        /**
         * Null or non-numeric text gives 0.0, so a missing coordinate cannot be told apart from a
         * real zero.
         */
        fun getLatitude(latitude: String?): Double {
            return latitude?.toDoubleOrNull() ?: 0.0
        }

        fun getLongitude(longitude: String?): Double {
            return longitude?.toDoubleOrNull() ?: 0.0
        }

        fun getLocatedTime(locatedTime: String?): Long {
            return locatedTime?.toLongOrNull() ?: 0L
        }

        /**
         * The when is exhaustive over the enum, so a new platform constant will not compile until
         * it gets a marker; TVOS, MACOS and DEFAULT share the default one.
         */
        fun getMarkerImage(platform: MDMEnumTypes.DevicePlatformType): Int {
            return when (platform) {
                MDMEnumTypes.DevicePlatformType.TVOS -> R.drawable.default_map_marker
                MDMEnumTypes.DevicePlatformType.ANDROID -> R.drawable.android_map_marker
                MDMEnumTypes.DevicePlatformType.IOS -> R.drawable.ios_map_marker
                MDMEnumTypes.DevicePlatformType.WINDOWS -> R.drawable.windows_map_marker
                MDMEnumTypes.DevicePlatformType.MACOS -> R.drawable.default_map_marker
                MDMEnumTypes.DevicePlatformType.CHROMEOS -> R.drawable.chrome_map_marker
                MDMEnumTypes.DevicePlatformType.DEFAULT -> R.drawable.default_map_marker
            }
        }
}
