/*
 * Supplies the view model store of the owner held by the lazy, resolving that owner on first use.
 */
package com.calvodex.desktopcentral.ui.dashboard.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

internal class ViewModelStoreProducer(private val ownerLazy: Lazy<ViewModelStoreOwner>):()-> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }

}
