// Stand-in for the maker's Apptics remote logger (com.zoho.apptics.logger.AppticsLogger): no upload host.
package com.zoho.apptics.logger

import android.app.Application

object AppticsLogger {
    @JvmStatic
    fun init(application: Application) {
    }
}
