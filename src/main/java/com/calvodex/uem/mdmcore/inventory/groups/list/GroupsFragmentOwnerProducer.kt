package com.calvodex.uem.mdmcore.inventory.groups.list

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Producer that delegates to the given owner producer.
 */
internal class GroupsFragmentOwnerProducer(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    /**
     * Calls the wrapped producer on every invocation; this class caches nothing.
     */
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
