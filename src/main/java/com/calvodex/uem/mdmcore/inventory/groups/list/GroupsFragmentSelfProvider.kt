package com.calvodex.uem.mdmcore.inventory.groups.list

import androidx.fragment.app.Fragment

/**
 * Producer that returns the passed-in Fragment as the owner reference, i.e. `{ this }`
 */
internal class GroupsFragmentSelfProvider(private val fragment: Fragment) :
    Function0<Fragment> {
    /**
     * Returns the same instance on every call; nothing is created or wrapped.
     */
    override fun invoke(): Fragment = fragment
}
