/*
 * Supplies a two-page ViewPager2 with fragments: page 0 shows a config overview and page 1 shows
 * its execution status. The adapter keeps the config fields it was given. It copies them into each
 * new fragment's arguments bundle under the companion keys, and the fragments read them back by
 * those keys.
 */
package com.calvodex.desktopcentral.ui.config.details.viewpager

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calvodex.desktopcentral.ui.config.details.ConfigDetailsExecStatusFragment
import com.calvodex.desktopcentral.ui.config.details.ConfigDetailsOverviewFragment

class ConfigDetailsStateAdapter(
    fragment: Fragment,
    val configId: String?,
    val configType: String?,
    val configPlatform: String?,
    val configCategory: String?,
    val isSingleConfig: Boolean?
) :
    FragmentStateAdapter(fragment) {
    /**
     * Fixed at two, so ViewPager2 only asks for positions 0 and 1.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        when (position) {
            0 -> {
                val overviewFragment = ConfigDetailsOverviewFragment()
                val bundle = bundleOf(CONFIG_ID to configId)
                overviewFragment.arguments = bundle
                return overviewFragment
            }

            1 -> {
                val execFragment = ConfigDetailsExecStatusFragment()
                // A null isSingleConfig is stored as true, because only an explicit false gives
                // false: null becomes true, and false stays false.
                val bundle = bundleOf(
                    CONFIG_ID to configId,
                    CONFIG_TYPE to configType,
                    CONFIG_PLATFORM to configPlatform,
                    CONFIG_CATEGORY to configCategory,
                    IS_SINGLE_CONFIG to (isSingleConfig != false)
                )
                execFragment.arguments = bundle
                return execFragment
            }

            else -> {
                // This branch is not reached while getItemCount returns 2; any other position
                // falls back to the overview page.
                val overviewFragment = ConfigDetailsOverviewFragment()
                val bundle = bundleOf(CONFIG_ID to configId)
                overviewFragment.arguments = bundle
                return overviewFragment
            }
        }
    }

    /**
     * Keys under which createFragment stores the arguments; code that reads them must use the same
     * strings.
     */
    companion object {
        const val CONFIG_ID = "CONFIG_ID"
        const val CONFIG_TYPE = "CONFIG_TYPE"
        const val CONFIG_PLATFORM = "CONFIG_PLATFORM"
        const val CONFIG_CATEGORY = "CONFIG_CATEGORY"
        const val IS_SINGLE_CONFIG = "IS_SINGLE_CONFIG"
    }
}
