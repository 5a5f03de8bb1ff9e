// Stand-in for the maker's Apptics SDK entry point (com.zoho.apptics.common.Apptics).
// Analytics upload has no host here: init only keeps the application for AppticsSettings.
package com.zoho.apptics.common

import android.app.Application

object Apptics {
    internal var application: Application? = null

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun setResetOnDCSwitch(reset: Boolean) {
    }
}
