/*
 * Holds event name constants for inventory tracking, grouped by feature: system scans and loading
 * of BitLocker recovery keys.
 */
package com.calvodex.uem.module.inventory.tracking

object ZAInventoryEvents {

    object InventoryScanSystemsEvents {
        const val SCAN = "scan"
        const val SCAN_ALL = "scanall"
        /**
         * Each outcome has a success event and a failure event.
         */
        const val SCAN_SUCCESS = "scan_success"
        const val SCAN_FAILURE = "scan_failure"
    }

    object InventoryBitlockerEvents {
        const val BITLOCKER_RECOVERY_KEY_LOAD_SUCCESS = "bitlocker_recovery_key_load_success"
        const val BITLOCKER_RECOVERY_KEY_LOAD_FAILURE = "bitlocker_recovery_key_load_failure"
    }

}
