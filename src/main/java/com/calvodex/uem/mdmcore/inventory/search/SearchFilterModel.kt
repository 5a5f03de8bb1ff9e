package com.calvodex.uem.mdmcore.inventory.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * A data class for storing the filters and search strings used in the application
 *
 * @property searchString The search query string if it exists, null otherwise
 * @property filters The applied filter if they exist, null otherwise
 * @property searchKey Key to identify the provider of the search string / criteria, defaults to "search"
 */
@Parcelize
data class SearchFilterModel(
	var searchString: String? = null,
	var filters: MDMFilters? = null,
	var searchKey: String = "search"
): Parcelable
