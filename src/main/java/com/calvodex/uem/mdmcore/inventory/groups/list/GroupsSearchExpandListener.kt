/*
 * Lets the search menu item expand and collapse freely by returning true, and on collapse clears
 * the view model's search query only if a search had been triggered.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import android.view.MenuItem

class GroupsSearchExpandListener(private val fragment: GroupsFragment) : MenuItem.OnActionExpandListener {

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        if (fragment.isSearchTriggered) {
            fragment.viewModel.clearSearchQuery()
        }

        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        return true
    }
}
