/*
 * Produces CreationExtras for a view model lookup: it uses the given producer when there is one,
 * and otherwise the host activity's default extras.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class GroupsFragmentCreationExtrasProducer2(private val extrasProducer: (() -> CreationExtras)?, private val thisActivityViewModels: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = (extrasProducer?.invoke()) ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
}
