/*
 * Models the filters a list screen offers. The base holds the id, the title, the query parameter
 * key and a dropdown flag. Options come either from a fixed list or from a provider called on
 * every read. Each option pairs a display value with the value sent to the server, and SearchParam
 * names a searchable column.
 */
package com.calvodex.uem.framework.filters

import dev.icerock.moko.resources.StringResource

/**
 * One filter of a list screen: its key, title, the query parameter it sets and the options the
 * user picks from.
 */
abstract class Filter(
    val id: String,
    val filterTitle: StringResource,
    val filterApiParamKey: String,
    val isDropDownNeeded: Boolean
) {
    /**
     * Read each time the options are shown; the subclass decides whether the list is fixed or
     * recomputed.
     */
    abstract val filterValues: List<FilterOption>
}

/**
 * A filter whose options are known in the app.
 */
class StaticFilter(
    id: String,
    filterTitle: StringResource,
    filterApiParamKey: String,
    override val filterValues: List<FilterOption>,
    isDropDownNeeded: Boolean = false
) : Filter(id, filterTitle, filterApiParamKey, isDropDownNeeded)

/**
 * A filter whose options come from the server; they are read each time they are shown.
 */
class DynamicFilter(
    id: String,
    filterTitle: StringResource,
    filterApiParamKey: String,
    private val valuesProvider: () -> List<FilterOption>,
    isDropDownNeeded: Boolean
) : Filter(id, filterTitle, filterApiParamKey, isDropDownNeeded) {
    /**
     * Shorthand constructor with isDropDownNeeded set to false.
     */
    constructor(id: String, filterTitle: StringResource, filterApiParamKey: String, valuesProvider: () -> List<FilterOption>) :
        this(id, filterTitle, filterApiParamKey, valuesProvider, false)

    /**
     * Nothing is cached: each read calls valuesProvider, so options that change later appear the
     * next time they are read.
     */
    override val filterValues: List<FilterOption>
        get() = valuesProvider()
}

/**
 * One option: what the user sees (a StringResource or plain text) and the value sent to the server.
 */
class FilterOption(val displayRes: Any, val apiValue: String)

/**
 * A column the user can search in, with its title.
 */
interface SearchParam {
    val displayTitle: StringResource
    val columnName: String
}
