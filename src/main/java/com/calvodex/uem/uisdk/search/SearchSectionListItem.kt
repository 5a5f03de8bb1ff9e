package com.calvodex.uem.uisdk.search

import android.os.Bundle
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * A row of a sectioned search result: a result (listItem), a section header or a "view more" row
 * (title), with an icon and extras.
 */
data class SearchSectionListItem(
    val listItem: ListItemDetails? = null,
    val title: String? = null,
    val icon: Int? = null,
    val bundle: Bundle? = null
) {
    /** A section header. */
    constructor(sectionTitle: String) : this(null, sectionTitle)
}
