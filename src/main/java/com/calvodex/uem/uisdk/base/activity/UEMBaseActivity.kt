/*
 * Joins the host calls of TabletActivityConfigurations with the search bar: as a
 * UnifiedSearch.SearchListener it gets the bar's query, filter, close and recent-search events.
 */
package com.calvodex.uem.uisdk.base.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations
import com.calvodex.uem.uisdk.components.search.xml.UnifiedSearch

/**
 * Base of the root activity as its screens see it: the toolbar with its clear-selection action,
 * the unified search (whose events it receives) and the tablet split view.
 */
abstract class UEMBaseActivity : AppCompatActivity(), TabletActivityConfigurations, UnifiedSearch.SearchListener {

    /** Run by the toolbar's clear-selection action; the screen in multi-select sets it. */
    abstract var clearSelection: (() -> Unit)?

    abstract var unifiedSearch: UnifiedSearch

    /** Replaces the toolbar by the search bar. */
    abstract fun showSearch(animate: Boolean)

    /** Brings the toolbar back and resets the search. */
    abstract fun hideSearch()

    /**
     * toShow shows or hides the toolbar action that runs clearSelection.
     */
    abstract fun toShowClearSelection(toShow: Boolean)

    /** The navigation of the main (list) host, whichever pane a screen is in. */
    abstract fun getPrimaryNavController(): NavController
}
