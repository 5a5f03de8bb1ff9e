/*
 * Builds a computer's patch graph values from its resource data. Each bar pairs a label, a count
 * and a color resource.
 */
package com.calvodex.uem.patchcore.devices.patchdetails

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.ResourceData
import com.calvodex.uem.patchcore.R

/**
 * The patch graph of a computer: missing, installed and failed patches, in that order.
 */
object DeviceDetailsPatchGraphData {
    /**
     * Each count string goes through Utilities.toCheckedInt. The order is fixed: missing in red,
     * installed in green, failed in orange.
     */
    fun getGraphValues(resourceData: ResourceData): List<DevicePatches> = with(resourceData) {
        listOf(
            DevicePatches(R.string.pmpcore_patches_missing, Utilities.toCheckedInt(missingPatches), R.color.status_red),
            DevicePatches(R.string.pmpcore_patches_installed, Utilities.toCheckedInt(installedPatches), R.color.status_green),
            DevicePatches(R.string.pmpcore_patches_failed, Utilities.toCheckedInt(failedPatches), R.color.status_orange)
        )
    }
}
