// Stand-in for the maker's Apptics crash reporter (com.zoho.apptics.crash.AppticsCrashTracker): no upload host.
package com.zoho.apptics.crash

import android.app.Application

object AppticsCrashTracker {
    @JvmStatic
    fun init(application: Application) {
    }
}
