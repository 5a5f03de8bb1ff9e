/*
 * Builds the computers list's static patch filters. createFilter picks a title from PMPFWResHub, a
 * query key for the API version, and options made from every ScanStatus or Health entry, so each
 * option carries that entry's status text and id.
 */
package com.calvodex.uem.module.pmp.helper.filters

import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.filters.Filter
import com.calvodex.uem.framework.filters.FilterOption
import com.calvodex.uem.framework.filters.StaticFilter
import com.calvodex.uem.module.pmp.PMPFWResHub

/**
 * The patch filters of the computers list.
 */
enum class PMPFilterType {
    PATCH_SCAN_STAUS,
    PATCH_HEALTH
}

object PMPFilters {
    /**
     * Only DC_API uses the keys scanStatus and health; every other version gets scanstatusfilter
     * and healthfilter. filterType.name is passed as the first argument, so renaming
     * PATCH_SCAN_STAUS or PATCH_HEALTH changes that value.
     */
    fun createFilter(filterType: PMPFilterType, apiVersion: APIVersion): Filter = when (filterType) {
        PMPFilterType.PATCH_SCAN_STAUS -> StaticFilter(
            filterType.name, PMPFWResHub.strings.pmpfw_filter_scan_status_title,
            if (apiVersion == APIVersion.DC_API) "scanStatus" else "scanstatusfilter",
            ScanStatus.entries.map { FilterOption(it.status, it.id) }
        )
        PMPFilterType.PATCH_HEALTH -> StaticFilter(
            filterType.name, PMPFWResHub.strings.pmpfw_filter_health_title,
            if (apiVersion == APIVersion.DC_API) "health" else "healthfilter",
            Health.entries.map { FilterOption(it.status, it.id) }
        )
    }
}
