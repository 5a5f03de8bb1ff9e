/*
 * Shows the manual patch deployment picked in the deployments list. It reads the configuration
 * from the ConfigViewModel shared with the activity. Each new value sets the tablet toolbar to the
 * deployment name and rebuilds the key-value rows.
 */
package com.calvodex.uem.patchcore.config.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.config.ConfigViewModel
import com.calvodex.uem.uisdk.databinding.FragmentListBinding
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

/**
 * The manual patch deployment picked in the deployments list (the list hands it over through
 * its view model).
 */
class PatchDeploymentsDetailFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment and the list share one ConfigViewModel instance.
     */
    private val configViewModel: ConfigViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept only as a local; the observer holds the adapter instead.
        val binding = FragmentListBinding.inflate(inflater, container, false)
        val adapter = KeyValueListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Content comes only from the view model, so pull-to-refresh is turned off.
        binding.swipeRefresh.isEnabled = false
        // Replaces all rows each time configData changes. Nothing shows until a value is set.
        configViewModel.configData.observe(this) { config ->
            PatchCoreBuilder.tabletActivityConfig?.setDetailToolBarText(null, config.collection_name)
            adapter.setKeyValueList(listOf(
                KeyValueListItem(title = getString(R.string.pmpcore_config_detail)),
                KeyValueListItem(getString(R.string.dc_mobileapp_config_patch_name_key), config.collection_name),
                KeyValueListItem(getString(R.string.dc_mobileapp_platform), config.platform),
                KeyValueListItem(getString(R.string.pmpcore_apd_status), config.collection_status),
                KeyValueListItem(getString(R.string.pmpcore_apd_created_by), config.created_by),
                KeyValueListItem(getString(R.string.pmpcore_config_modified_time), Utilities.convertStringToTimeStamp(config.modified_time)),
                KeyValueListItem(getString(R.string.pmpcore_apd_target), config.target_count),
                KeyValueListItem(getString(R.string.pmpcore_patches_installed), config.succeeded_count),
                KeyValueListItem(getString(R.string.pmpcore_patches_failed), config.failed_count)
            ))
        }
        // The returned root is attached by the fragment framework.
        return binding.root
    }
}
