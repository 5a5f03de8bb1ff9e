/*
 * Supplies the host activity's ViewModelStore, so view models are kept at activity scope.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class GroupsFragmentViewModelStoreProducer7(private val thisActivityViewModels: Fragment) : Function0<ViewModelStore> {
    override fun invoke() = thisActivityViewModels.requireActivity().viewModelStore
}
