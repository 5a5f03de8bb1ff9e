package com.calvodex.uem.uisdk.dto

/**
 * A row of a sectioned actions sheet: either a section header (sectionTitle) or an action
 * (actionDetails).
 */
data class GroupedActionListItemDetails(
    val actionDetails: ActionsListItemDetails? = null,
    val sectionTitle: String? = null
)
