/*
 * Holds the application context for the whole process. initFW must run first, or the preference
 * and crypto helpers throw.
 */
package com.calvodex.uem.framework.helper

import android.content.Context

/**
 * The framework's entry point: the Application hands its context here at start, before any
 * request, log file or stored setting is used.
 */
object UEMMobileFW {
    var appContext: Context? = null
        private set

    fun initFW(context: Context) {
        // The application context is kept rather than an activity, so holding it does not keep a
        // screen alive. The given context is used only when applicationContext is null.
        appContext = context.applicationContext ?: context
    }
}
