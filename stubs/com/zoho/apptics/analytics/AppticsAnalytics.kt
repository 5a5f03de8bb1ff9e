// Stand-in for the maker's Apptics analytics module (com.zoho.apptics.analytics.AppticsAnalytics): no upload host.
package com.zoho.apptics.analytics

import android.app.Application

object AppticsAnalytics {
    @JvmStatic
    fun init(application: Application) {
    }

    @JvmStatic
    fun setAutomaticFragmentTrackingStatus(status: Boolean) {
    }
}
