package com.calvodex.uem.uisdk.components.search.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A filter of the unified search: the query parameter it sets, its title, its options as
 * (display text, api value) pairs and the option chosen. An empty option list means the options
 * are fetched when the filter is opened.
 */
@Parcelize
data class SearchFilter(
    val queryParamKey: String,
    val filterTitle: String,
    val filterOptions: List<Pair<String, String>> = emptyList(),
    val selectedOption: Pair<String, String>? = null
) : Parcelable
