// Stand-in for the maker's Apptics API timing tracker (com.zoho.apptics.analytics.AppticsApiTracker).
package com.zoho.apptics.analytics

import java.util.concurrent.atomic.AtomicLong

object AppticsApiTracker {
    private val ids = AtomicLong()

    @JvmStatic
    fun startTrackApi(apiId: Long, requestMethod: String): Long = ids.incrementAndGet()

    @JvmStatic
    fun endTrackApi(trackId: Long, responseCode: Int) {
    }
}
