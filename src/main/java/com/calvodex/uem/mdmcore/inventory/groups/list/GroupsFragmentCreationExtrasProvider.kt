package com.calvodex.uem.mdmcore.inventory.groups.list

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Extras resolve in order: explicit producer, owner defaults, then empty; a null producer goes
 * straight to the owner's defaults.
 */
internal class GroupsFragmentCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Without produced extras, use the owner's default extras, or empty if the owner has no default factory
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
