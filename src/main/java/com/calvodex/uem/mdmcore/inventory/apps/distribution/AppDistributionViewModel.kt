/*
 * Holds the choices of an app distribution flow as LiveData: the selected apps, the target IDs and
 * name, whether the target is a device, and an optional business store ID.
 */
package com.calvodex.uem.mdmcore.inventory.apps.distribution

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvodex.uem.mdmcore.inventory.apps.AppsTreeAppItem

class AppDistributionViewModel : ViewModel() {

    val selectedApps = MutableLiveData<List<AppsTreeAppItem>>(emptyList())

    val targetIds = MutableLiveData<List<String>>(emptyList())
    val targetName = MutableLiveData("")
    val isDeviceTarget = MutableLiveData(true)

    val businessStoreId = MutableLiveData<String?>(null)

    /**
     * Uses setValue, so it must run on the main thread; for example, items with IDs [a, b, a]
     * become the first a followed by b.
     */
    fun updateSelectedApps(apps: List<AppsTreeAppItem>) {
        // Keeps the first item for each app ID
        val distinct = apps.distinctBy { it.appId }

        selectedApps.value = distinct
    }

    fun clearSelectedApps() {
        selectedApps.value = emptyList()
    }

    fun reset() {
        selectedApps.value = emptyList()
        targetIds.value = emptyList()
        targetName.value = ""
        isDeviceTarget.value = true
        businessStoreId.value = null
    }
}
