/*
 * Collects relative endpoint paths for the inventory module as constants and builds Api request
 * descriptions from them. Two helpers join the computers path, a caller-supplied resource id and a
 * fixed suffix into a path and pass only that path to Api. The scan helper builds a POST to the
 * scan path with versioned content-type and accept headers.
 */
package com.calvodex.uem.module.inventory.apimodels

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.framework.network.networkutils.HeaderConstants

object InventoryAPIModels {

    /**
     * All paths are relative and have no leading slash.
     */
    const val INVENTORY_SUMMARY = "inventory/allsummary"
    const val INVENTORY_COMPUTERS = "inventory/computers"
    const val INVENTORY_SOFTWARE = "inventory/software"
    const val INSTALLED_SOFTWARE = "inventory/installedsoftware"
    const val INVENTORY_MANAGE_LICENSE = "inventory/licensesoftware"
    const val INVENTORY_SOFTWARE_METERING= "inventory/swmeteringsummary"
    const val INVENTORY_PROHIBITED_SW = "inventory/prohibitedsw"
    const val INVENTORY_FILTER_PARAMS = "inventory/filterparams"
    const val BITLOCKER = "bitlocker"
    const val BITLOCKER_RECOVERY_KEY = "bitLockerRecoveryKey"
    const val INVENTORY_LICENSE = "inventory/licenses"
    const val INVENTORY_SCAN_COMPUTERS = "inventory/scancomputers"
    const val INVENTORY_COMPUTERS_SCAN_ALL =  "inventory/computers/scanall"
    const val INVENTORY_COMPUTERS_SCAN = "inventory/computers/scan"

    const val SUMMARY = "summary"
    const val SOFTWARE = "software"

    /**
     * Helper function to return the API model for software details of a computer.
     * @param resourceId The unique ID of the computer.
     */
    fun computerSoftwareApiModel(resourceId : String) : Api{
        // For resourceId "42" this gives "inventory/computers/42/software"; the id is inserted
        // unchanged and is not encoded.
        val url = "$INVENTORY_COMPUTERS/$resourceId/$SOFTWARE"
        return Api(path = url)
    }
    /**
     * Private suffix, used only to build the BitLocker prerequisite path below.
     */
    private const val IS_RECOVERY_KEY_ACCESSIBLE = "isRecoveryKeyAccessible"
    /**
     * Helper function to return the API model for BitLocker pre-requisite checks.
     * @param resourceId The unique ID of the device.
     */
    fun bitLockerPrerequisiteApiModel(resourceId: String) : Api{
        // For resourceId "42" this gives "inventory/computers/42/isRecoveryKeyAccessible"; Api
        // gets only the path, and its other parameters keep their defaults.
        val url = "$INVENTORY_COMPUTERS/$resourceId/$IS_RECOVERY_KEY_ACCESSIBLE"
        return Api(path = url)
    }

    fun scanActionDCApiModel() : Api{
        // The content-type header names a versioned inventory-scan body type, and the accept
        // header asks for a versioned scan-status response. Api parameters not passed here keep
        // their defaults.
        val apiModel = Api(
            path = INVENTORY_COMPUTERS_SCAN,
            httpMethod = Enums.RequestMethod.POST,
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.contentType to "application/inventoryScan.v1+json",
                HeaderConstants.primitiveHeaders.accept to "application/scanStatus.v1+json"
            )
        )
        return apiModel
    }
}
