/*
 * Holds the currently chosen SoftwareFilter in a StateFlow that starts as null; updateFilter
 * replaces it, and collectors of filters see each new value.
 */
package com.calvodex.desktopcentral.ui.software.filter

import androidx.lifecycle.ViewModel
import com.calvodex.desktopcentral.helper.filter.SoftwareFilter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SoftwareFilterViewModel : ViewModel() {
    private var _filters = MutableStateFlow<SoftwareFilter?>(null)
    val filters: StateFlow<SoftwareFilter?> = _filters.asStateFlow()

    fun updateFilter(filters: SoftwareFilter?) {
        _filters.value = filters
    }
}
