/*
 * Wraps an owner-producing function and calls it again each time an owner is requested.
 */
package com.calvodex.desktopcentral.ui.dashboard.view

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
