/*
 * Hands out the host activity's ViewModelStore, so view models obtained through it share the
 * activity's scope.
 */
package com.calvodex.desktopcentral.ui.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ActivityStoreLookup(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
