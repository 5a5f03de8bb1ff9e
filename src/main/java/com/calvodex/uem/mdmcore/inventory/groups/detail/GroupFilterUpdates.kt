/*
 * Acts only on non-null filters aimed at the group detail view; the view model keeps them before
 * the list is filtered again with them.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.filter.FilterType

private fun GroupsDetailFragment.applyGroupFilter(pair: Pair<FilterType, MDMFilters?>?) {
    if (pair != null) {
        val filterType = pair.first
        val mdmFilters = pair.second
        if (filterType == FilterType.GROUP_DETAIL && mdmFilters != null) {
            viewModel.mdmFilter = mdmFilters
            applyFilters(viewModel.mdmFilter)
        }
    }
}
