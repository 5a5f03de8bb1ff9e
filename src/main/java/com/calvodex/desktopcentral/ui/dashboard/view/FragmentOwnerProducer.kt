/*
 * Function object that returns the fragment it was constructed with on every call.
 */
package com.calvodex.desktopcentral.ui.dashboard.view

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(private val fragment:Fragment):()->Fragment {
    override fun invoke():Fragment{
        return fragment
    }
}
