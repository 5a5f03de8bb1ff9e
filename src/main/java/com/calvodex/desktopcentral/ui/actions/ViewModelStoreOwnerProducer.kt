/*
 * Forwards each invocation to the wrapped function, so the owner is resolved only when it is
 * requested.
 */
package com.calvodex.desktopcentral.ui.actions

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
