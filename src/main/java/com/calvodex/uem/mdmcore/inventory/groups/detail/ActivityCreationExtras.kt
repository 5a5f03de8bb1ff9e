/*
 * Supplies view-model creation extras to a fragment: the given producer's result if a producer
 * exists, otherwise the hosting activity's default extras.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
): () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
