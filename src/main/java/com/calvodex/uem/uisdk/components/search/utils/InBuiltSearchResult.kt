package com.calvodex.uem.uisdk.components.search.utils

/**
 * Query and filter of a list that has its own search field instead of the unified search.
 */
data class InBuiltSearchResult<T>(
    val searchQuery: String? = null,
    val filter: T
)
