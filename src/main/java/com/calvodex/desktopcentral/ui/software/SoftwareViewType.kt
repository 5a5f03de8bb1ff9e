/*
 * Describes the four software screens as a closed set of parcelable variants. Each variant bundles
 * a search config, optional preset filters, a filter provider, a title and an inventory computer
 * type. Defaults fill everything but the config (and the device id for the list), so callers
 * usually pass only those.
 */
package com.calvodex.desktopcentral.ui.software

import android.os.Parcel
import android.os.Parcelable
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.filter.DeviceFilterProvider
import com.calvodex.uem.module.inventory.helper.InventoryComputerType
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a `when` over a SoftwareViewType can be exhaustive without an else branch. Adding a
 * variant forces each such `when` to handle it.
 */
sealed class SoftwareViewType : Parcelable {
    abstract val config: SearchResult?
    abstract val filters: List<SearchFilter>?
    abstract val filterType: DeviceFilterProvider
    /**
     * Holds an Android string resource id from R.string rather than text, so it must be resolved
     * through resources before display.
     */
    abstract val title: Int
    abstract val inventoryComputerType: InventoryComputerType

    /**
     * The only variant with a device id, which may be null. SoftwareList(null, cfg) gets the
     * SOFTWARE filter, the all-software title and SOFTWARE_COMPUTERS.
     */
    @Parcelize
    data class SoftwareList(
        val deviceId: String?,
        override val config: SearchResult?,
        override val filters: List<SearchFilter>? = null,
        override val filterType: DeviceFilterProvider = DeviceFilterProvider.SOFTWARE,
        override val title: Int = R.string.title_software_all_software,
        override val inventoryComputerType: InventoryComputerType = InventoryComputerType.SOFTWARE_COMPUTERS
    ) : SoftwareViewType()

    @Parcelize
    data class SoftwareMetering(
        override val config: SearchResult?,
        override val filters: List<SearchFilter>? = null,
        override val filterType: DeviceFilterProvider = DeviceFilterProvider.SOFTWARE_METERING,
        override val title: Int = R.string.title_software_software_metering,
        override val inventoryComputerType: InventoryComputerType = InventoryComputerType.SW_METERING_COMPUTERS
    ) : SoftwareViewType()

    /**
     * Shares DeviceFilterProvider.SOFTWARE with SoftwareList, so filterType alone cannot tell
     * these two apart. Check the subtype or inventoryComputerType instead.
     */
    @Parcelize
    data class ProhibitedSoftware(
        override val config: SearchResult?,
        override val filters: List<SearchFilter>? = null,
        override val filterType: DeviceFilterProvider = DeviceFilterProvider.SOFTWARE,
        override val title: Int = R.string.title_software_prohibited_software,
        override val inventoryComputerType: InventoryComputerType = InventoryComputerType.PROHIBITED_SW_COMPUTERS
    ) : SoftwareViewType()

    @Parcelize
    data class LicensedSoftware(
        override val config: SearchResult?,
        override val filters: List<SearchFilter>? = null,
        override val filterType: DeviceFilterProvider = DeviceFilterProvider.LICENSED_SOFTWARE,
        override val title: Int = R.string.title_software_managed_license,
        override val inventoryComputerType: InventoryComputerType = InventoryComputerType.LICENSE_COMPUTERS
    ) : SoftwareViewType()
}
