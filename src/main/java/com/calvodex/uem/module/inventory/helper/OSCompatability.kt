/*
 * Lists the OS bitness values for software, each pairing an API id with a label. InventoryFilters
 * offers all three only for the DC API.
 */
package com.calvodex.uem.module.inventory.helper

import com.calvodex.uem.module.inventory.InventoryFWResHub
import dev.icerock.moko.resources.StringResource

enum class OSCompatability(
    val id:String,
    val status:StringResource,
) {
    THIRTY_TWO_BIT("32-bit",InventoryFWResHub.strings.inventory_os_compatibility_32_bit)
    ,SIXTY_FOUR_BIT("64-bit",InventoryFWResHub.strings.inventory_os_compatibility_64_bit)
    , NEUTRAL("neutral",InventoryFWResHub.strings.inventory_os_compatibility_neutral);

    companion object {

       /**
        * Returns null for any id other than "32-bit", "64-bit" or "neutral". Matching is exact, so
        * "64-Bit" finds nothing.
        */
       fun getOSCompatabilty(id: String): OSCompatability? {
           return values().find { it.id == id }
       }
        const val filterConstantLegacyAPI = "oscompatibilityfilter"
        val filterTitle = InventoryFWResHub.strings.inventory_os_compatibility_title
    }
}
