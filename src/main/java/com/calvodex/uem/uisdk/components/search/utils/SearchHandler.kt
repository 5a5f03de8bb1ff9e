/*
 * Its calls match UnifiedSearch.SearchListener's one for one under other names, so a receiver can
 * forward each event to the screen unchanged.
 */
package com.calvodex.uem.uisdk.components.search.utils

/**
 * A screen that takes the unified search's events; the root activity hands them to the shown
 * fragment implementing this.
 */
interface SearchHandler {
    /** key is the searched column as (display text, column name), or null for the default. */
    fun onSearchQuery(key: Pair<String, String>?, query: String)

    fun onSearchClosed()

    fun onFiltersChanged(filters: List<SearchFilter>)

    /** Options of a filter that has none of its own; null or a failure shows no options. */
    suspend fun fetchDynamicOptions(key: String): Result<List<Pair<String, String>>>?

    fun onRecentSearchesUpdated(recentSearches: List<String>)
}
