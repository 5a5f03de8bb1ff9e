/*
 * Builds the filter definition for each InventoryFilterType, as either a static filter whose
 * options are fixed when it is built or a dynamic filter whose options come from a list the caller
 * passes in. Each filter carries the type's enum name as its key, a display title resource and a
 * request key string. Most option lists come from the status enums, which map each entry's id to
 * the API value and its string resource to the label. Only the OS compatibility options change
 * with the API version.
 */
package com.calvodex.uem.module.inventory.helper

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.filters.DynamicFilter
import com.calvodex.uem.framework.filters.Filter
import com.calvodex.uem.framework.filters.FilterOption
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.StaticFilter
import com.calvodex.uem.module.inventory.InventoryFWResHub

object InventoryFilters {
    /**
     * Returns a new Filter on each call. The when has no else branch and covers every
     * InventoryFilterType, so adding an enum value will not compile until a branch is added here.
     * Only the three dynamic branches read dynamicFilterValues; the static branches ignore it.
     */
    fun createFilter(
        filterType: InventoryFilterType,
        apiVersion: APIVersion,
        dynamicFilterValues: List<FilterOption>? = null
    ): Filter {
        return when (filterType) {
            InventoryFilterType.LICENSE_TYPE -> {
                StaticFilter(
                    filterType.name,
                    SoftwareLicenseType.filterTitle,
                    "licensetypefilter",
                    SoftwareLicenseType.entries.map {
                        FilterOption(it.status, it.id)
                    },
                )
            }

            InventoryFilterType.ACCESS_TYPE -> {
                StaticFilter(
                    filterType.name,
                    SoftwareAccessType.filterTitle,
                    "accesstypefilter",
                    SoftwareAccessType.entries.map {
                        FilterOption(it.status, it.id)
                    },
                )
            }

            InventoryFilterType.LIVE_STATUS -> {
                // The options are written out by hand, so only LIVE and DOWN are offered, and each
                // statusID is turned into text for the API value.
                StaticFilter(
                    filterType.name,
                    UEMMobileFWResHub.strings.enum_live_status_title,
                    LiveStatus.filterConstantLegacyAPI,
                    listOf(
                        FilterOption(UEMMobileFWResHub.strings.enum_live_status_live, LiveStatus.LIVE.statusID.toString()),
                        FilterOption(UEMMobileFWResHub.strings.enum_live_status_down, LiveStatus.DOWN.statusID.toString()),
                    ),
                )
            }
            InventoryFilterType.OS_COMPATIBILITY -> {
                StaticFilter(
                    filterType.name,
                    OSCompatability.filterTitle,
                    "oscompatibilityfilter",
                    when(apiVersion){
                        APIVersion.DC_API -> OSCompatability.entries.map {
                            FilterOption(it.status, it.id)
                        }
                        else -> listOf(
                            FilterOption(InventoryFWResHub.strings.inventory_os_compatibility_32_bit,"32-bit"),
                            FilterOption(InventoryFWResHub.strings.inventory_os_compatibility_64_bit,"64-bit"),
                        )
                    },
                )
            }
            InventoryFilterType.SCAN_STATUS -> {
                StaticFilter(
                    filterType.name,
                    InventoryScanStatus.filterTitle,
                    InventoryScanStatus.filterConstantLegacyAPI,
                    InventoryScanStatus.entries.map { FilterOption(
                        displayRes = it.status,
                        apiValue = it.id,
                    )},
                )
            }
            InventoryFilterType.COMPLIANCE_STATUS -> {
                StaticFilter(
                    filterType.name,
                    SoftwareComplianceStatus.filterTitle,
                    "compliancestatusfilter",
                    SoftwareComplianceStatus.entries.map {
                        FilterOption(it.status, it.id)
                    },
                )
            }

            InventoryFilterType.INSTALLER_FORMATE -> {
                StaticFilter(
                    filterType.name,
                    InventoryFWResHub.strings.inventory_installer_format_title,
                    "installerformatfilter",
                    listOf(
                        FilterOption("MSI","MSI"),
                        FilterOption("EXE","EXE"),
                    ),
                )
            }

            InventoryFilterType.SOFTWARE_CATEGORIES -> {
                // The options are supplied through the trailing lambda, which captures
                // dynamicFilterValues. A null list becomes an empty one, so the filter ends up
                // with no options instead of failing.
                DynamicFilter(
                    filterType.name,
                    InventoryFWResHub.strings.inventory_software_category_title,
                    "categoryfilter"
                ) {
                    dynamicFilterValues?: emptyList()
                }
            }
            InventoryFilterType.UNINSTALL_SUPPORT -> {
                StaticFilter(
                    filterType.name,
                    InventoryFWResHub.strings.inventory_uninstall_support_title,
                    "uninstallsupportfilter",
                    listOf(
                        FilterOption(InventoryFWResHub.strings.inventory_uninstall_support_yes,"Yes"),
                        FilterOption(InventoryFWResHub.strings.inventory_uninstall_support_no,"No"),
                    ),
                )
            }

            InventoryFilterType.OPERATING_SYSTEM -> {
                // Uses the same null-to-empty rule as the category filter, so the caller must pass
                // the operating systems it has fetched or the filter has no options.
                DynamicFilter(filterType.name,InventoryFWResHub.strings.inventory_operating_systems_title,"osfilter"){
                    dynamicFilterValues?: emptyList()
                }
            }
            InventoryFilterType.LICENSE -> {
                // Also falls back to an empty option list when no license names are passed in.
                DynamicFilter(filterType.name,InventoryFWResHub.strings.inventory_license_name_title,"licensefilter"){
                    dynamicFilterValues?: emptyList()
                }
            }
        }
    }
}
