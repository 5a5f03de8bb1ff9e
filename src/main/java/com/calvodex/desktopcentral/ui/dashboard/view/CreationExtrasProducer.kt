/*
 * Supplies the CreationExtras for creating a view model: an explicit producer wins, otherwise the
 * resolved owner's default extras, or empty extras when the owner offers no defaults.
 */
package com.calvodex.desktopcentral.ui.dashboard.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
     override fun invoke(): CreationExtras {
        // The owner lazy is read only when no producer was given.
        return extrasProducer?.invoke() ?: ownerLazy.value.let { owner ->
            when (owner) {
                is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
                else -> CreationExtras.Empty
            }
        }
    }
}
