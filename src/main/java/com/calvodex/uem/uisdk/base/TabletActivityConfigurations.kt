/*
 * Declares how a screen drives its host: the list and detail toolbar titles, whether the detail
 * pane shares the screen, what that pane shows and its menu button.
 */
package com.calvodex.uem.uisdk.base

import android.text.SpannableStringBuilder
import androidx.navigation.NavDirections

/**
 * What the feature modules ask of the root activity: its toolbars and, on tablets, the detail
 * pane beside the list. The root activity hands itself to the module builders as this.
 */
interface TabletActivityConfigurations {
    fun setToolbarVisibility(isVisible: Boolean)

    /** The list pane's title; spMsg wins over msg. */
    fun setMasterToolBarText(spMsg: SpannableStringBuilder? = null, msg: String? = null)

    /** The detail pane's title on tablets, the toolbar title on phones. */
    fun setDetailToolBarText(spMsg: SpannableStringBuilder? = null, msg: String? = null)

    /** Splits the screen for the detail pane, or gives the list the full width. */
    fun setDetailFragmentVisible(isSecFragmentVisible: Boolean, navViewVisible: Boolean? = null)

    fun openFragmentInSecondaryHostFor(direction: NavDirections)

    /** The detail pane with nothing selected, showing the string emptyText. */
    fun showEmptyDetailViewWith(emptyText: Int)

    fun setSecondaryHostFragmentVisibility(isVisible: Boolean)

    /**
     * A function rather than a value: the enabled state is whatever it returns when it is called.
     */
    fun setTabletDetailMenuButtonEnabled(isEnabled: () -> Boolean)

    fun performTabletDetailMenuButton(onClick: () -> Unit)
}
