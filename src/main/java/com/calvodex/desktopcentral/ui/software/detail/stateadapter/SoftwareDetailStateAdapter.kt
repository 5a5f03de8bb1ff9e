/*
 * Supplies the pages of a ViewPager2 on a software detail screen, creating a new fragment for each
 * tab position. The selected view type sets the tab count and the page at position 1. Position 0
 * is always the overview fragment. Position 1 is the license detail for licensed software and the
 * device list for every other type. Any later position gets the device list.
 */
package com.calvodex.desktopcentral.ui.software.detail.stateadapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.desktopcentral.ui.software.detail.SoftwareDetailFragment
import com.calvodex.desktopcentral.ui.software.detail.devicelist.SoftwareBasedDevicesFragment
import com.calvodex.desktopcentral.ui.software.detail.license.LicenseDetailFragment

class SoftwareDetailStateAdapter(
    fragment: Fragment,
    private val selectedSoftwareViewType: SoftwareViewType,
    private val data: String,
    private val softwareId: String
) : FragmentStateAdapter(fragment) {

    /**
     * Computed once on first use. The when has no else branch, so a new view type needs its own
     * case here.
     */
    private val tabCount by lazy {
        when (selectedSoftwareViewType) {
            is SoftwareViewType.SoftwareList -> 2
            is SoftwareViewType.ProhibitedSoftware -> 2
            is SoftwareViewType.LicensedSoftware -> 3
            is SoftwareViewType.SoftwareMetering -> 2
        }
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                getSoftwareOverviewFragment()
            }

            1 -> {
                when (selectedSoftwareViewType) {
                    is SoftwareViewType.LicensedSoftware -> {
                        LicenseDetailFragment().apply {
                            // This fragment gets only the list data, with no software id or view
                            // type.
                            arguments = bundleOf(LIST_DATA to data)
                        }
                    }

                    else -> {
                        getSoftwareDevicesFragment()
                    }
                }
            }

            else -> {
                getSoftwareDevicesFragment()
            }
        }
    }

    /**
     * Must stay in step with createFragment. For example, LicensedSoftware returns 3, so position
     * 2 reaches the else branch there.
     */
    override fun getItemCount() = tabCount

    private fun getSoftwareOverviewFragment(): Fragment {
        return SoftwareDetailFragment().apply {
            arguments = bundleOf().apply {
                putString(LIST_DATA, data)
                putParcelable(SOFTWARE_TYPE, selectedSoftwareViewType)
            }
        }
    }

    private fun getSoftwareDevicesFragment(): Fragment {
        return SoftwareBasedDevicesFragment().apply {
            arguments = bundleOf().apply {
                putString(SOFTWARE_ID, softwareId)
                putParcelable(SOFTWARE_TYPE, selectedSoftwareViewType)
            }
        }
    }

    /**
     * Keys for the argument bundles built by this adapter.
     */
    companion object {
        const val LIST_DATA = "list_data"
        const val SOFTWARE_ID = "software_id"
        const val SOFTWARE_TYPE = "software_type"
    }
}
