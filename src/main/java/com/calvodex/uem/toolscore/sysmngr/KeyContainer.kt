/*
 * Feeds a fixed array of fragments to a ViewPager2: the page count is the array size, and page n
 * is the fragment at index n.
 */
package com.calvodex.uem.toolscore.sysmngr

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class KeyContainer(fm: FragmentManager,lifecycle: Lifecycle, private val fragments: Array<Fragment>) : FragmentStateAdapter(fm,lifecycle) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}
