// Stand-in for the maker's Apptics remote config (com.zoho.apptics.remoteconfig.AppticsRemoteConfig):
// there is no remote config host, so every key answers null and the code's own defaults hold.
package com.zoho.apptics.remoteconfig

import android.app.Application

object AppticsRemoteConfig {
    @JvmStatic
    fun init(application: Application) {
    }

    @JvmStatic
    fun fetchValue(key: String, onValueFetched: (String?) -> Unit) {
        onValueFetched(null)
    }
}
