/*
 * Holds the currently chosen device filter for observers as a read-only StateFlow, which starts at
 * null until updateFilter sets a value.
 */
package com.calvodex.desktopcentral.ui.devices.filter

import androidx.lifecycle.ViewModel
import com.calvodex.desktopcentral.helper.filter.DeviceFilters
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/*
 * View model for handling device filter
 * */
class DeviceFilterViewModel : ViewModel() {

  private var _filters = MutableStateFlow<DeviceFilters?>(null)
  val filters: StateFlow<DeviceFilters?> = _filters.asStateFlow()

  /**
   * Passing null clears the filter, and setting a value equal to the current one emits nothing.
   */
  fun updateFilter(filters: DeviceFilters?) {
    _filters.value = filters
  }
}
