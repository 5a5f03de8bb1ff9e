/*
 * Creates a SoftwareViewModel through ViewModelProvider by wrapping the stored view type and
 * device id in SoftwareListParams. Requests for any other class fail with an exception.
 */
package com.calvodex.desktopcentral.ui.software

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SoftwareViewModelFactory(
    private val application: Application,
    private val softwareViewType: SoftwareViewType,
    private val deviceId: String?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of SoftwareViewModel, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(SoftwareViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SoftwareViewModel(application, SoftwareListParams(softwareViewType, deviceId)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
