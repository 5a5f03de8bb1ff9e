package com.calvodex.uem.uisdk.components.search.utils

/**
 * What the unified search offers a screen: its filters, the columns a query can search in
 * (searchOptions, with the default one selected), whether recent searches are listed, a hint for
 * the query field and the recent searches stored so far.
 */
data class SearchConfig(
    val filterList: List<SearchFilter> = emptyList(),
    val searchOptions: SearchFilter? = null,
    val showRecentSearches: Boolean = true,
    val hint: String? = null,
    val getStoredQueryList: List<String> = emptyList()
)
