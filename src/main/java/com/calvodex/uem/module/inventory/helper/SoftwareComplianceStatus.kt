/*
 * Lists the license compliance states, keyed by string ids from "-1" to "3", each with a display
 * label. InventoryFilters turns every entry into an option of the compliance filter.
 */
package com.calvodex.uem.module.inventory.helper

import com.calvodex.uem.module.inventory.InventoryFWResHub
import dev.icerock.moko.resources.StringResource

enum class SoftwareComplianceStatus(val id:String,val status: StringResource) {
    /**
     * The ids start at "-1", so they do not match entry ordinals, and lookups must go through
     * getComplianceStatus.
     */
    NOT_AVAILABLE("-1",InventoryFWResHub.strings.inventory_compliance_status_not_available),
    UNDER_LICENSED("0",InventoryFWResHub.strings.inventory_compliance_status_under_licensed),
    OVER_LICENSED("1",InventoryFWResHub.strings.inventory_compliance_status_over_licensed),
    INCOMPLIANCE("2",InventoryFWResHub.strings.inventory_compliance_status_incompliance),
    EXPIRED("3",InventoryFWResHub.strings.inventory_compliance_status_expired_license);

    companion object {

        val filterTitle = InventoryFWResHub.strings.inventory_compliance_status_title
        /**
         * Returns the entry whose id equals the given text exactly, or null. For example, "2"
         * gives INCOMPLIANCE.
         */
        fun getComplianceStatus(id: String):  SoftwareComplianceStatus? {
            return values().find { it.id == id }
        }

        const val filterConstantLegacyAPI = "compliancestatusfilter"
    }


}
