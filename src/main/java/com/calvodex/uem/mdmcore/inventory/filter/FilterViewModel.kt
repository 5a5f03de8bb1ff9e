/*
 * Holds the latest filter choice, paired with its FilterType, as a read-only StateFlow in which
 * null means no pending result; setFilterResult replaces the pair and resetFilter clears it, so a
 * collector does not act on the old pair again.
 */
package com.calvodex.uem.mdmcore.inventory.filter

import androidx.lifecycle.ViewModel
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FilterViewModel : ViewModel() {

    private val _filterResult = MutableStateFlow<Pair<FilterType, MDMFilters>?>(null)
    val filterResult: StateFlow<Pair<FilterType, MDMFilters>?> = _filterResult.asStateFlow()

    fun setFilterResult(filterType: FilterType, filter: MDMFilters) {
        _filterResult.value = Pair(filterType, filter)
    }

    fun resetFilter() {
        _filterResult.value = null
    }

}
