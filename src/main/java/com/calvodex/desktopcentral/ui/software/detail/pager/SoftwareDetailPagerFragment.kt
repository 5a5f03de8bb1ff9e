/*
 * Shows a software item's details as swipeable tabs. onCreateView inflates the layout and puts the
 * software name into the host activity's detail toolbar. onViewCreated builds a
 * SoftwareDetailStateAdapter from the navigation arguments, sets it on the view pager, and links
 * the pager to the tab layout, which labels each tab by its position.
 */
package com.calvodex.desktopcentral.ui.software.detail.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.desktopcentral.ui.software.detail.stateadapter.SoftwareDetailStateAdapter
import com.calvodex.uem.uisdk.databinding.FragmentDetailViewPagerBinding

class SoftwareDetailPagerFragment : Fragment() {
    /**
     * Throws a NullPointerException if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentDetailViewPagerBinding? = null
    private lateinit var stateAdapter: SoftwareDetailStateAdapter
    private val args : SoftwareDetailPagerFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDetailViewPagerBinding.inflate(layoutInflater)
        // The cast throws ClassCastException unless the host activity is an ECRootActivity.
        val activity = requireActivity() as ECRootActivity
        activity.setDetailToolBarText(args.softwareName)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stateAdapter = SoftwareDetailStateAdapter(this, args.softwareViewType, args.listData, args.softwareId)
        binding.detailsViewPager.adapter = stateAdapter
        TabLayoutMediator(binding.detailsTabLayout, binding.detailsViewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.tab_title_overview)
                1 -> if (args.softwareViewType is SoftwareViewType.LicensedSoftware) getString(R.string.tab_title_licenses)
                    else getString(R.string.tab_title_devices)
                else -> getString(R.string.tab_title_devices)
            }
        }.attach()
    }

}
