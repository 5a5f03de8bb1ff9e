/*
 * Defines the searchable fields of inventory lists, each with a label and the column name that
 * InventorySearchManager puts into the search parameters.
 */
package com.calvodex.uem.module.inventory.helper

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.filters.SearchParam
import com.calvodex.uem.module.inventory.InventoryFWResHub
import dev.icerock.moko.resources.StringResource

enum class InventorySearchParam(
    override val displayTitle: StringResource,
    override val columnName: String,
):SearchParam {
   RESOURCE_NAME(UEMMobileFWResHub.strings.mobilefw_common_device_name , "resource_name"),
   SOFTWARE_NAME(InventoryFWResHub.strings.inventory_search_title_software_name,"software_name"),
   /**
    * Uses the same label as SOFTWARE_NAME but sends a different column name.
    */
   DEFINITION_NAME(InventoryFWResHub.strings.inventory_search_title_software_name,"definition_name"),

}
