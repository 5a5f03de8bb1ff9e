/*
 * Carries one device's identifiers, key-value rows and optional patch data between Android
 * components as a Parcelable.
 */
package com.calvodex.desktopcentral.helper.ui

import android.os.Parcel
import android.os.Parcelable
import com.calvodex.uem.patchcore.devices.patchdetails.DevicePatches
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem
import kotlinx.parcelize.Parcelize

/**
 * missingPatchesCount is a separate field defaulting to 0, not computed from devicePatches.
 */
@Parcelize
data class CommonDeviceDetails(
    var resourceId: String,
    var deviceName: String,
    var devicePlatformID: String,
    var liveStatusID: String,
    var keyValueList: List<KeyValueListItem>,
    val installationStatus: Int? = null,
    var devicePatches: List<DevicePatches>? = null,
    var missingPatchesCount: Int = 0
):Parcelable
