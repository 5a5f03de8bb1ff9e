package com.calvodex.uem.uisdk.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A search query and the column (key) it is matched against.
 */
@Parcelize
data class SearchResult(
    val key: String,
    val query: String
) : Parcelable
