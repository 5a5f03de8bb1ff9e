package com.calvodex.uem.patchcore.devices.patchdetails

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One bar of a computer's patch graph on its details: a patch state (title) and its count.
 */
@Parcelize
data class DevicePatches(val title: String, val count: Int) : Parcelable
