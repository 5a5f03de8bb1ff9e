/*
 * Supplies the CreationExtras for a ViewModel lookup. An explicit extrasProducer wins when one is
 * given; otherwise the lazily resolved owner's default extras are used, or CreationExtras.Empty if
 * that owner has no default factory.
 */
package com.calvodex.desktopcentral.ui.actions

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ComputersActionsFragmentCreationExtras internal constructor(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: run {
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
