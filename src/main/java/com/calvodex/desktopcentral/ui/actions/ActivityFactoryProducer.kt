/*
 * Looks up the activity's default ViewModelProvider.Factory on every invocation; requireActivity
 * throws if the fragment is detached at that moment.
 */
package com.calvodex.desktopcentral.ui.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ActivityFactoryProducer(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
