/*
 * Supplies the ViewModel factory from a lazily resolved owner. Reading ownerDelegate.value
 * resolves the owner on the first call. If that owner does not implement
 * HasDefaultViewModelProviderFactory, the fragment's factory is used instead.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class GroupsFragmentViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Prefer the owner's default factory, falling back to the fragment's
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
