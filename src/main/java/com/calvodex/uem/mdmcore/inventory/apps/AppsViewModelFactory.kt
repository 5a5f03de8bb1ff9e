/*
 * Builds an AppsListViewModel for a ViewModelProvider, passing on the source type, source ids,
 * fetch type and optional business store id given at construction.
 */
package com.calvodex.uem.mdmcore.inventory.apps

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.calvodex.uem.mdmcore.inventory.apps.paging.AppsFetchType
import com.calvodex.uem.mdmcore.inventory.apps.paging.AppsSourceType

class AppsViewModelFactory(
    private val sourceType: AppsSourceType,
    private val sourceIds: List<String>,
    private val fetchType: AppsFetchType = AppsFetchType.ASSOCIATED,
    private val businessStoreId: String? = null
) : ViewModelProvider.Factory {
    

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype such as ViewModel itself, so the
        // unchecked cast to T holds on every path through this branch.
        if (modelClass.isAssignableFrom(AppsListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AppsListViewModel(
                sourceType = sourceType,
                sourceIds = sourceIds,
                fetchType = fetchType,
                businessStoreId = businessStoreId
            ) as T
        }
        // Any other requested class ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
