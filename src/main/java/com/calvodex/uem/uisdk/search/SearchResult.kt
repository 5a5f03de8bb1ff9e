package com.calvodex.uem.uisdk.search

/**
 * A search query and the column (key) it is matched against.
 */
data class SearchResult(
    val key: String,
    val query: String
)
