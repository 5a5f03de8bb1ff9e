/*
 * Pairs a search result with its filter list; either may be absent.
 */
package com.calvodex.desktopcentral.helper.filter

import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.search.SearchResult

data class SearchData(
    val searchResult: SearchResult?,
    val filters: List<SearchFilter>?
)
