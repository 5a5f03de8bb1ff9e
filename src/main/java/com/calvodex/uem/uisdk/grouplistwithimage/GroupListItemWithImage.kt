package com.calvodex.uem.uisdk.grouplistwithimage

import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * A row of a grouped list: a group title when title is set, else an entry with an image.
 */
data class GroupListItemWithImage(
    val title: String? = null,
    val itemDetails: ListItemDetails? = null
)
