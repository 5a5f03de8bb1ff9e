/*
 * Holds the values currently chosen for each device filter, where a null field means that filter
 * is not applied. The generated Parcelable lets the whole selection travel through a Bundle or
 * Intent intact, and the mutable fields let a screen update one filter in place.
 */
package com.calvodex.desktopcentral.helper.filter

import android.os.Parcel
import android.os.Parcelable
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.module.config.enums.ConfigDetailExecGraphStatus
import com.calvodex.uem.module.inventory.helper.InventoryScanStatus
import com.calvodex.uem.module.inventory.helper.OSCompatability
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceFilters(
    var domain: String? = null,
    var branchOffice: String? = null,
    var customGroupData: String? = null,
    var liveStatus: LiveStatus? = null,
    var osCompatibility: OSCompatability? = null,
    var license: String? = null,
    var scanStatus: InventoryScanStatus? = null,
    var configDetailExecStatus: ConfigDetailExecGraphStatus? = null
): Parcelable
