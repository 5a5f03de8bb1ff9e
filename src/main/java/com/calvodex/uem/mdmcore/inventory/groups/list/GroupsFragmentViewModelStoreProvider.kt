/*
 * Returns the ViewModelStore of the lazily resolved owner. The first call resolves ownerDelegate,
 * so the owner must be available at that point.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class GroupsFragmentViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
