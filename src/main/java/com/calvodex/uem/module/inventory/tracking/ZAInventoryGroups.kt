/*
 * Group name constants for inventory tracking, one for system scans and one for BitLocker.
 */
package com.calvodex.uem.module.inventory.tracking

object ZAInventoryGroups {
    const val INVENTORY_SCAN_SYSTEMS = "Inventory_ScanSystems"
    const val INVENTORY_BITLOCKER = "Inventory_bitlocker"
}
