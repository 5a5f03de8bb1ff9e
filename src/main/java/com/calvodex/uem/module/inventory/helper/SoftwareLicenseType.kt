/*
 * Defines the license types, each with a string id and a localized label, plus a filter title, a
 * filter key and a lookup from id to type.
 */
package com.calvodex.uem.module.inventory.helper

import com.calvodex.uem.module.inventory.InventoryFWResHub
import dev.icerock.moko.resources.StringResource

enum class SoftwareLicenseType(val id: String, val status: StringResource) {
    UNDEFINED("0", InventoryFWResHub.strings.inventory_license_type_unidentified),
    COMMERCIAL("1", InventoryFWResHub.strings.inventory_license_type_commercial),
    NONCOMMERCIAL("2", InventoryFWResHub.strings.inventory_license_type_noncommercial);

    companion object {
        val filterTitle = InventoryFWResHub.strings.inventory_license_type_title
        const val filterConstantLegacyAPI = "licensetypefilter"

        /**
         * Matches the id as an exact string, so an unknown id such as "3" returns null.
         */
        fun getLicenseType(id: String): SoftwareLicenseType? {
            return entries.find { it.id == id }
        }
    }
}
