/*
 * Builds the two-entry search parameter maps sent with list requests: SEARCH_COLUMN names the
 * server column to match and SEARCH_VALUE carries the query unchanged, one map for configurations
 * and one for execution-status resources.
 */
package com.calvodex.uem.module.config.filter

object ConfigSearchManager {

    fun getSearchParamsForConfig(searchQuery: String) : Map<String,String> {
        return hashMapOf(
            Pair("SEARCH_COLUMN", "Collection.COLLECTION_NAME"),
            Pair("SEARCH_VALUE", searchQuery)
        )
    }

    fun getSearchParamsForExecStatusResources(searchQuery: String) : Map<String,String> {
        return hashMapOf(
            Pair("SEARCH_COLUMN", "resource"+".name"),
            Pair("SEARCH_VALUE", searchQuery)
        )
    }

}
