/*
 * Fetches one remote configuration value by key and calls back with the value, or with the
 * fallback when the fetched value is null.
 */
package com.calvodex.desktopcentral.Common.Framework.apptics

import com.zoho.apptics.remoteconfig.AppticsRemoteConfig

object AppticsRemoteConfigWrapper {
    fun fetchValue(param: String, onValueFetched: ((String) -> Unit)?, fallBackValue : String?) {
        AppticsRemoteConfig.fetchValue(param, {
            // If the fetched value and the fallback are both null, the callback is never called.
            if (it != null) onValueFetched?.invoke(it)
            else fallBackValue?.let {
                onValueFetched?.invoke(it)
            }
        })
    }
}
