/*
 * Supplies the software view type and id to the device list view model, which cannot be built
 * without them.
 */
package com.calvodex.desktopcentral.ui.software.detail.devicelist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calvodex.desktopcentral.ui.software.SoftwareViewType

class SoftwareBasedDevicesViewModelFactory(private val softwareViewType: SoftwareViewType,private val softwareId: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes when the requested class is this view model or one of its supertypes, so the
        // unchecked cast to T holds. Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(SoftwareBasedDevicesViewModel::class.java)) {
            return SoftwareBasedDevicesViewModel(softwareViewType,softwareId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
