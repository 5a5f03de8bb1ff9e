/*
 * Lists the software access assignments with their numeric string ids and labels, used to build
 * the access type filter and to turn an id back into a value.
 */
package com.calvodex.uem.module.inventory.helper

import com.calvodex.uem.module.inventory.InventoryFWResHub
import dev.icerock.moko.resources.StringResource

enum class SoftwareAccessType(
    val id:String,
    val status:StringResource,
) {
    NOT_ASSIGNED("0",InventoryFWResHub.strings.inventory_access_type_not_assigned),
    ALLOWED("1",InventoryFWResHub.strings.inventory_access_type_allowed),
    PROHIBITED("2",InventoryFWResHub.strings.inventory_access_type_prohibited);

    companion object {

        val filterTitle = InventoryFWResHub.strings.inventory_access_type_title
        /**
         * Looks for an exact string match among the entries. Ids outside "0" to "2", such as "3",
         * give null.
         */
        fun getAccessType(id: String): SoftwareAccessType? {
            return values().find { it.id == id }
        }
        const val filterConstantLegacyAPI = "accesstypefilter"
    }
}
