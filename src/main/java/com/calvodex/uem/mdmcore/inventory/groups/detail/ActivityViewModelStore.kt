/*
 * Returns the hosting activity's view-model store; requireActivity throws if the fragment is not
 * attached to an activity.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStore(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
