// Stand-in for the maker's remote-support SDK helpers (com.zoho.asissttechnician.util):
// the screen size in pixels and the licence-feature lookup the viewer dialogs use.
package com.zoho.asissttechnician.util

import android.content.Context
import android.graphics.Point

fun Context.getDeviceResolution(): Point {
    val metrics = resources.displayMetrics
    return Point(metrics.widthPixels, metrics.heightPixels)
}

/** The session's licence permissions are the names of the features it allows. */
fun List<String>.hasFeature(feature: String): Boolean = contains(feature)
