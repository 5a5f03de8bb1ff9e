/*
 * Chooses the view model factory: the resolved owner's default factory when it provides one,
 * otherwise the fragment's own default factory.
 */
package com.calvodex.desktopcentral.ui.dashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

internal class FactoryProducer(
    private val fragment:Fragment,
    private val ownerLazy:Lazy<ViewModelStoreOwner>
):()-> ViewModelProvider.Factory{

    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy value resolves the owner; an owner without defaults maps to null, so
        // the elvis falls back to the fragment.
        return ownerLazy.value.let {
            owner ->
            when(owner){
                is HasDefaultViewModelProviderFactory -> owner.defaultViewModelProviderFactory
                else -> null
            }
        }?:fragment.defaultViewModelProviderFactory
    }
}
