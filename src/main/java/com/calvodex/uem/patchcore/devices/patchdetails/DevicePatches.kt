package com.calvodex.uem.patchcore.devices.patchdetails

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One bar of a computer's patch graph: how many of its patches are in one state.
 */
@Parcelize
data class DevicePatches(val title: Int, val count: Int, val color: Int) : Parcelable
