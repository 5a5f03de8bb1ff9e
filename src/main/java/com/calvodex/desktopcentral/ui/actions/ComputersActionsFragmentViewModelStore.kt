/*
 * Returns the ViewModelStore of the lazily resolved owner, so the owner is looked up only when
 * invoke first runs.
 */
package com.calvodex.desktopcentral.ui.actions

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ComputersActionsFragmentViewModelStore internal constructor(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
