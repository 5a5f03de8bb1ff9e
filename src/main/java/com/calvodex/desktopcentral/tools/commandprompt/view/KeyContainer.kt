/*
 * Feeds the console's key bar pager a fixed array of fragments, one page per element, in array
 * order. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
 * state.
 */
package com.calvodex.desktopcentral.tools.commandprompt.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of the console's key bar, one fragment each, in the order given.
 */
class KeyContainer(fm: FragmentManager, private val fragments: Array<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
