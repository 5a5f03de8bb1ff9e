/*
 * Maps each device list kind to the filter options its filter panel offers, in declaration order.
 * Lookup is by entry, through the deviceFilterOptions array; an option can appear under several
 * kinds, and an option listed under no kind is never offered by this mapping.
 */
package com.calvodex.desktopcentral.helper.filter

/**
 * The vararg keeps options in the order passed, so callers that iterate deviceFilterOptions see
 * them in the order written below.
 */
enum class DeviceFilterProvider(
    vararg val deviceFilterOptions: DeviceFilterOptions
) {
    SOFTWARE(
        DeviceFilterOptions.DOMAIN,
        DeviceFilterOptions.BRANCH_OFFICE,
        DeviceFilterOptions.CUSTOM_GROUPS,
        DeviceFilterOptions.LIVE_STATUS,
        DeviceFilterOptions.OS_COMPATIBILITY
    ),
    LICENSED_SOFTWARE(
        DeviceFilterOptions.DOMAIN,
        DeviceFilterOptions.LICENSE
    ),
    SOFTWARE_METERING(
        DeviceFilterOptions.DOMAIN,
        DeviceFilterOptions.BRANCH_OFFICE,
        DeviceFilterOptions.CUSTOM_GROUPS
    ),
    CONFIG_DETAIL_EXEC_STATUS(
        DeviceFilterOptions.DOMAIN,
        DeviceFilterOptions.BRANCH_OFFICE,
        DeviceFilterOptions.CONFIG_DETAIL_EXEC_STATUS
    );

    /**
     * Each option corresponds to one nullable field of DeviceFilters.
     */
    enum class DeviceFilterOptions {
        DOMAIN,
        BRANCH_OFFICE,
        CUSTOM_GROUPS,
        LIVE_STATUS,
        OS_COMPATIBILITY,
        SCAN_STATUS,
        LICENSE,
        CONFIG_DETAIL_EXEC_STATUS
    }
}
