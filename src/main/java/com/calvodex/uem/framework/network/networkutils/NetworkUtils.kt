/*
 * Returns false when the framework has no context yet, there is no active network, or its
 * capabilities cannot be read. Only the INTERNET capability is checked, not
 * NET_CAPABILITY_VALIDATED.
 */
package com.calvodex.uem.framework.network.networkutils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.calvodex.uem.framework.helper.UEMMobileFW

/**
 * True when the device has a network that reaches the internet.
 */
fun isDeviceConnectedToNetwork(): Boolean {
    val manager = UEMMobileFW.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return false) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}
