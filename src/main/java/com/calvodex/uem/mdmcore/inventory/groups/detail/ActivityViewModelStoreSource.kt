/*
 * Looks up the hosting activity's view-model store on each call, the same lookup
 * ActivityViewModelStore performs.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreSource(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
