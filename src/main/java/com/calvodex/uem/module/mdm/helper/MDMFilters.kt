/*
 * Builds the search filter definitions for MDM device lists from an MDMFilterType. Platform,
 * device type and owned-by become StaticFilters whose options are fixed, taken from MDMEnumTypes.
 * Group becomes a DynamicFilter whose options come from a list the caller passes in. Every filter
 * is keyed by the type's name and carries a display string and the column key the server filters
 * on.
 */
package com.calvodex.uem.module.mdm.helper

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.filters.DynamicFilter
import com.calvodex.uem.framework.filters.Filter
import com.calvodex.uem.framework.filters.FilterOption
import com.calvodex.uem.framework.filters.StaticFilter
import com.calvodex.uem.module.mdm.MDMFWResHub

object MDMFilters {
	// dynamicFilterValues are values for Filters like Filter By Group
	fun createFilter(
		filterType: MDMFilterType,
		dynamicFilterValues: List<FilterOption>? = null
	): Filter {
		// The when has no else branch, so it must cover every MDMFilterType case, and a new case
		// needs its own branch here.
		return when(filterType) {
			MDMFilterType.PLATFORM -> {
				// Platform options are listed by hand, so only these four platforms appear, in
				// this order, even if DevicePlatformType gains entries.
				StaticFilter(
					filterType.name,
					UEMMobileFWResHub.strings.uem_common_platform,
					"platform",
					listOf(
						FilterOption(MDMEnumTypes.DevicePlatformType.ANDROID.platformNameRes, MDMEnumTypes.DevicePlatformType.ANDROID.platformID),
						FilterOption(MDMEnumTypes.DevicePlatformType.IOS.platformNameRes, MDMEnumTypes.DevicePlatformType.IOS.platformID),
						FilterOption(MDMEnumTypes.DevicePlatformType.WINDOWS.platformNameRes, MDMEnumTypes.DevicePlatformType.WINDOWS.platformID),
						FilterOption(MDMEnumTypes.DevicePlatformType.CHROMEOS.platformNameRes, MDMEnumTypes.DevicePlatformType.CHROMEOS.platformID)
					)
				)
			}
			MDMFilterType.DEVICE_TYPE -> {
				// Options follow the declaration order of DeviceType.entries, so a new entry
				// appears in the filter without changes here.
				StaticFilter(
					filterType.name,
					MDMFWResHub.strings.mdm_search_device_type,
					"device_type",
					MDMEnumTypes.DeviceType.entries.map { FilterOption(it.deviceTypeRes, it.deviceTypeID) }
				)
			}
			MDMFilterType.OWNED_BY -> {
				StaticFilter(
					filterType.name,
					MDMFWResHub.strings.mdm_search_owned_by,
					"owned_by",
					MDMEnumTypes.DeviceOwnedBy.entries.map { FilterOption(it.ownedByValueRes, it.ownedByID) }
				)
			}
			MDMFilterType.GROUP -> {
				// The lambda captures dynamicFilterValues when the filter is created and returns
				// an empty option list when it was null.
				DynamicFilter(
					filterType.name,
					MDMFWResHub.strings.mdm_search_group,
					"group_id",
					{ dynamicFilterValues ?: listOf() },
					true
				)
			}
		}
	}
}
