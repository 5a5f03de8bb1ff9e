/*
 * Supplies the host activity's default ViewModelProvider factory; requireActivity throws if the
 * fragment is not attached.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class GroupsFragmentViewModelFactoryProducer3(private val thisActivityViewModels: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
}
