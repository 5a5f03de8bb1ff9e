/*
 * Returns the same fragment it was constructed with on every invocation.
 */
package com.calvodex.desktopcentral.ui.actions

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class OwnerFragmentProducer(private val fragment: Fragment) :
    Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
