package com.calvodex.uem.uisdk.dto

/**
 * A row of an actions sheet: the action's id, what the row shows, and whether a separator line
 * follows it.
 */
data class ActionsListItemDetails(
    val actionItemId: Int = -1,
    val itemDetails: ListItemDetails,
    var separator: Boolean = false
)
