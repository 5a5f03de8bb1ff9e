// Stand-in for the maker's Apptics in-app updates (com.zoho.apptics.appupdates.AppticsInAppUpdates):
// there is no update host, so the check finds no update and no alert or download ever starts.
package com.zoho.apptics.appupdates

import android.app.Activity
import android.app.Application

object AppticsInAppUpdates {
    interface OnCompleteListener {
        fun onComplete()
    }

    private var onFlexibleUpdateDownloaded: (() -> Unit)? = null

    @JvmStatic
    fun init(application: Application) {
    }

    /** No update is found, so onComplete (called when an update flow completes) is never called. */
    @JvmStatic
    fun checkAndShowVersionAlert(activity: Activity, onComplete: (() -> Unit)? = null) {
    }

    @JvmStatic
    fun checkAndShowVersionAlert(activity: Activity, listener: OnCompleteListener) {
    }

    @JvmStatic
    fun setOnFlexibleUpdateDownloaded(callback: () -> Unit) {
        onFlexibleUpdateDownloaded = callback
    }

    @JvmStatic
    fun installFlexibleUpdate() {
    }

    @JvmStatic
    fun doOnActivityResult(requestCode: Int, resultCode: Int) {
    }
}
