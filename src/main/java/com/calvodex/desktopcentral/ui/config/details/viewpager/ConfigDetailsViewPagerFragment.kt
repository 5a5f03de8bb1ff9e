/*
 * Shows one configuration as a pager of tabs. The configuration arrives as JSON in the navigation
 * arguments and is decoded once the view exists. It supplies the toolbar title and the ids passed
 * to ConfigDetailsStateAdapter, and TabLayoutMediator ties the tab strip to the pager.
 */
package com.calvodex.desktopcentral.ui.config.details.viewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.desktopcentral.R
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.module.config.datamodel.list.ConfigListModel
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations
import com.calvodex.uem.uisdk.databinding.FragmentDetailViewPagerBinding

/**
 * One configuration of the list: its overview and its execution status, as two tabs. The list
 * hands the configuration over as the JSON of its ConfigListModel.
 */
class ConfigDetailsViewPagerFragment : Fragment() {

    private var _binding: FragmentDetailViewPagerBinding? = null
    /**
     * The binding is valid only between onCreateView and onDestroyView; outside that window the !!
     * throws.
     */
    private val binding get() = _binding!!
    private val args: ConfigDetailsViewPagerFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDetailViewPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If decoding gives null, the title falls back to a fixed string and the adapter receives
        // nulls.
        val config = CustomSerializer.decodeFromString<ConfigListModel>(args.configDetailData)
        (activity as? TabletActivityConfigurations)?.setDetailToolBarText(
            msg = config?.collectionName ?: getString(R.string.dc_config_details_title)
        )
        binding.detailsViewPager.adapter = ConfigDetailsStateAdapter(
            this,
            config?.collectionId,
            config?.collectionType?.name,
            config?.collectionPlatform?.name,
            config?.collectionCategoryType?.name,
            config?.isSingleConfig
        )
        // Position 0 gets the overview title and every other position gets the execution status
        // title.
        TabLayoutMediator(binding.detailsTabLayout, binding.detailsViewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.tab_title_overview else R.string.dc_config_details_exec_status_title)
        }.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held while the fragment lives on.
        _binding = null
    }
}
