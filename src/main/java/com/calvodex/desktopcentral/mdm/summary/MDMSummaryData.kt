/*
 * Holds Android and iOS device counts read from a JSON summary object. parseJSON fills both
 * counters in place and returns the same instance, so it can be chained after construction.
 */
package com.calvodex.desktopcentral.mdm.summary

import android.util.Log

import androidx.compose.runtime.internal.StabilityInferred

import com.calvodex.desktopcentral.Common.Utilities

import kotlin.jvm.JvmField

import org.json.JSONObject

@StabilityInferred(parameters = 0)
class MDMSummaryData {
    @JvmField
    var androidDevices: Int = 0
    @JvmField
    var iOSDevices: Int = 0
    /**
     * A value that Utilities.isParsableInt rejects sets that count to 0. Any exception is only
     * logged, so a count already assigned before the failure keeps its new value.
     */
    fun parseJSON(jsonObject: JSONObject): MDMSummaryData {
        try {
            androidDevices =
                if (Utilities.isParsableInt(jsonObject.optString("Android"))) jsonObject.optString("Android")
                    .toInt() else 0
            iOSDevices =
                if (Utilities.isParsableInt(jsonObject.optString("iOS"))) jsonObject.optString("iOS")
                    .toInt() else 0
        } catch (e: Exception) {
            Log.d(
                "Exc-MDMSummaryData",
                e.toString()
            )
        }
        return this
    }
}
