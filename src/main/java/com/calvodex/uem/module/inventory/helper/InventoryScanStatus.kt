/*
 * Lists the scan states, each with the string id sent in filters and a display label, plus a
 * lookup by id and the filter title and request key that InventoryFilters uses.
 */
package com.calvodex.uem.module.inventory.helper

import com.calvodex.uem.module.inventory.InventoryFWResHub
import dev.icerock.moko.resources.StringResource

enum class InventoryScanStatus(
    val id: String,
    val status: StringResource
) {

    SUCCESS("2",InventoryFWResHub.strings.inventory_scan_status_success),
    FAILURE("0",InventoryFWResHub.strings.inventory_scan_status_failure),
    YET_TO_SCAN("-1",InventoryFWResHub.strings.inventory_scan_status_yet_to_scan),
    IN_PROGRESS("1",InventoryFWResHub.strings.inventory_scan_status_in_progress);

    companion object {
        /**
         * Searches the four entries for an exact match. An id with no entry, such as "3", returns
         * null, so callers must handle a missing status.
         */
        fun getScanStatus(id: String): InventoryScanStatus? {
            return values().find { it.id == id }
        }
        const val filterConstantLegacyAPI = "scanstatusfilter"
        val filterTitle = InventoryFWResHub.strings.inventory_scan_status_title
    }
}
