package com.calvodex.desktopcentral.ui.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

/**
 * Supplies the owning Activity's [ViewModelStore] for activity-scoped view models
 * of [ComputersActionsFragment].
 */
class ActivityStoreProducer(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    /**
     * requireActivity throws when the fragment is not attached, so this must only be invoked after
     * attach.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
