/*
 * Turns a flat action list into a list with section headers. Items whose id is in the
 * device-management set go under a Device Management header, and all others go under an Inventory
 * header that comes first. Each header is an item carrying only a sectionTitle, and a header is
 * emitted only when its section has items.
 */
package com.calvodex.uem.mdmcore.inventory.actions

import android.content.Context
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.GroupedActionListItemDetails

/* Device management actions appear under a separate section from inventory actions. */
object MDMActionSectionMapper {

    /**
     * Membership is tested against item.itemDetails.itemId. For example, an item with id
     * DialogManager.DELETE_MULTIPLE_DEVICE (609) goes to device management.
     */
    private val deviceManagementActionIds: Set<Int> = setOf(
        MDMSupportedActions.CLEAR_APP_DATA.actionItemId,
        DialogManager.ASSOCIATE_PROFILE_DEVICE,
        DialogManager.DELETE_MULTIPLE_DEVICE
    )

    fun group(
        context: Context?,
        items: List<ActionsListItemDetails>
    ): List<GroupedActionListItemDetails> {
        // Empty input gives an empty result, with no headers.
        if (items.isEmpty()) return emptyList()

        val inventoryActions = mutableListOf<GroupedActionListItemDetails>()
        val deviceManagementActions = mutableListOf<GroupedActionListItemDetails>()

        // Items keep their input order within each section.
        items.forEach { item ->
            val groupedItem = GroupedActionListItemDetails(
                actionDetails = item
            )
            if (deviceManagementActionIds.contains(item.itemDetails.itemId)) {
                deviceManagementActions.add(groupedItem)
            } else {
                inventoryActions.add(groupedItem)
            }
        }

        return buildList {
            if (inventoryActions.isNotEmpty()) {
                add(
                    GroupedActionListItemDetails(
                        sectionTitle = context?.getString(R.string.mdmcore_inv_actions_grp_title)
                            ?: "Inventory"
                    )
                )
                addAll(inventoryActions)
            }

            if (deviceManagementActions.isNotEmpty()) {
                add(
                    GroupedActionListItemDetails(
                        sectionTitle = context?.getString(R.string.mdmcore_device_mgmt_actions_grp_title)
                            ?: "Device Management"
                    )
                )
                addAll(deviceManagementActions)
            }
        }
    }
}
