/*
 * Feeds a ViewPager2 the two detail pages for one patch once the patch's JSON has been supplied.
 */
package com.calvodex.uem.patchcore.patches.detail.viewpager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calvodex.uem.patchcore.patches.detail.PatchDetailPageFragment

/**
 * The two pages of a patch: its overview and the computers it applies to.
 */
class PatchDetailStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private var patchDetail: String? = null

    fun setData(patchDetail: String) {
        this.patchDetail = patchDetail
        // A full refresh, because the item count jumps from 0 to 2.
        notifyDataSetChanged()
    }

    /**
     * No pages exist until setData is called, then two. The position becomes the page number, with
     * 0 as the overview.
     */
    override fun getItemCount() = if (patchDetail == null) 0 else 2

    override fun createFragment(position: Int): Fragment = PatchDetailPageFragment.newInstance(position, patchDetail.orEmpty())
}
