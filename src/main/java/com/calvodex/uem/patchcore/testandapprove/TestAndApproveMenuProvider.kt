/*
 * Supplies the menu for the test groups screen: just the search button, and only when
 * showSearchOption is set. Pressing it opens the activity's search.
 */
package com.calvodex.uem.patchcore.testandapprove

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.base.activity.UEMBaseActivity

/**
 * The test groups' menu: the search button, when search is offered.
 */
internal class TestAndApproveMenuProvider(private val showSearchOption: Boolean, private val fragment: Fragment) : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Cleared first, so the menu holds only what this provider adds.
        menu.clear()
        if (showSearchOption) menuInflater.inflate(R.menu.common_search_menu, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // If the activity is not a UEMBaseActivity, the press is still consumed but nothing is
        // shown.
        if (menuItem.itemId != R.id.search_btn) return false
        (fragment.activity as? UEMBaseActivity)?.showSearch(true)
        return true
    }
}
