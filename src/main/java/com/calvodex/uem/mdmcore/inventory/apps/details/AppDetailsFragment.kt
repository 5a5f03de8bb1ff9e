/*
 * Shows one app's details as a key-value list, taking one of two paths chosen by the navigation
 * args. For a "GROUP" source it asks the view model to fetch details and collects its detail state
 * flow, switching between the progress, error and list views. For any other source it builds the
 * rows straight from the args, with no fetch. The binding exists only between onCreateView and
 * onDestroyView, and the flow is collected in the view lifecycle scope so it stops when the view
 * goes away.
 */
package com.calvodex.uem.mdmcore.inventory.apps.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentKeyValueListBinding
import com.calvodex.uem.module.mdm.datamodels.apps.GroupAppDetailsModel
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AppDetailsFragment : Fragment() {

    private val viewModel: AppDetailsViewModel by viewModels()
    private val safeArgs: AppDetailsFragmentArgs by navArgs()
    private var _binding: FragmentKeyValueListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView clears _binding.
     */
    private val binding get() = _binding!!

    /**
     * Replaced with a new adapter by displayDetails and displayBasicInfo; reading it before either
     * has run would throw.
     */
    private lateinit var detailsAdapter: KeyValueListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title below falls back to app_details only when appName is empty, so a
        // whitespace-only name is shown as the title while the list shows "--" for it.
        _binding = FragmentKeyValueListBinding.inflate(inflater, container, false)

        // Setup toolbar
        (context as? AppCompatActivity)?.supportActionBar?.title =
            safeArgs.appName.ifEmpty { getString(R.string.app_details) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The match is exact and case-sensitive, so "group" takes the args-only branch.
        if (safeArgs.sourceType == "GROUP") {
            // The list stays hidden from here until the first non-null emission arrives.
            showProgressBar(true)
            viewModel.fetchAppDetails(safeArgs.sourceId, safeArgs.appId)
            // Each emission carries either the loaded details or an error message
            viewLifecycleOwner.lifecycleScope.launch {
                // Null emissions are skipped. An error wins over details. A pair with both values
                // null hides the progress and leaves the list visible with whatever adapter it
                // already had.
                viewModel.detailStateFlow
                    .collectLatest { pair ->
                        pair?.let { (details, error) ->
                            showProgressBar(false)
                            if (error != null) {
                                // showProgressBar(false) has just made the list visible; this call
                                // hides it again and shows the message.
                                showEmptyLayout(error)
                            } else if (details != null) {
                                displayDetails(details)
                            }
                        }
                    }
            }
        } else {
            // No progress was shown on this path, so all three views are set directly here.
            displayBasicInfo()
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyView.clEmptyLayout.visibility = View.GONE
            binding.emptyView.progressLayout.visibility = View.GONE
        }
    }

    /**
     * Each emission with details installs a fresh adapter instead of updating the existing one.
     */
    private fun displayDetails(details: GroupAppDetailsModel) {
        detailsAdapter = KeyValueListAdapter()
        detailsAdapter.setKeyValueList(getKeyValueListFromModel(details))
        binding.recyclerView.adapter = detailsAdapter
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun displayBasicInfo() {
        detailsAdapter = KeyValueListAdapter()
        detailsAdapter.setKeyValueList(getKeyValueListFromArgs())
        binding.recyclerView.adapter = detailsAdapter
    }

    private fun showProgressBar(toShow: Boolean) {
        // Always hides the empty layout, so showEmptyLayout must run after this call, never
        // before.
        binding.recyclerView.visibility = if (toShow) View.GONE else View.VISIBLE
        binding.emptyView.clEmptyLayout.visibility = View.GONE
        binding.emptyView.progressLayout.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    /**
     * Leaves progressLayout as it is, relying on showProgressBar(false) having already hidden it.
     */
    private fun showEmptyLayout(errorMessage: String) {
        binding.emptyView.clEmptyLayout.visibility = View.VISIBLE
        binding.emptyView.txtTopic.text = errorMessage
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * Gives a title-only header row followed by six key rows in a fixed order. Only appName treats
     * blank as missing. appCategory and associatedBy fall back to "--" only on null, so an empty
     * string shows as an empty value.
     */
    private fun getKeyValueListFromModel(details: GroupAppDetailsModel): List<KeyValueListItem> {
        val appName = details.appName?.takeIf { it.isNotBlank() } ?: "--"

        val keyValueList: MutableList<KeyValueListItem> = mutableListOf()

        keyValueList.add(
            KeyValueListItem(
                key = null,
                value = null,
                title = getString(R.string.mdmcore_app_details_summary)
            )
        )

        keyValueList.add(
            KeyValueListItem(
                key = getString(R.string.mdmcore_app_name),
                value = appName,
                title = null
            )
        )
        keyValueList.add(
            KeyValueListItem(
                key = getString(R.string.app_type),
                value = details.getAppTypeDisplay(),
                title = null
            )
        )
        keyValueList.add(
            KeyValueListItem(
                key = getString(R.string.app_category),
                value = details.appCategory ?: "--",
                title = null
            )
        )
        keyValueList.add(
            KeyValueListItem(
                key = getString(R.string.license_type),
                value = details.getLicenseTypeDisplay(),
                title = null
            )
        )
        keyValueList.add(
            KeyValueListItem(
                key = getString(R.string.associated_by),
                value = details.associatedBy ?: "--",
                title = null
            )
        )
        keyValueList.add(
            KeyValueListItem(
                key = getString(R.string.associated_time),
                value = viewModel.formatAssociatedTime(details.associatedOn),
                title = null
            )
        )

        return keyValueList
    }

    /**
     * Each blank arg becomes "--"; for example, appVersion "" becomes "--" and its row is then
     * dropped. That gives five or six rows, and Platform is always added, even as "--".
     */
    private fun getKeyValueListFromArgs(): List<KeyValueListItem> {
        val appName = safeArgs.appName.takeIf { it.isNotBlank() } ?: "--"
        val appType = safeArgs.appType.takeIf { it.isNotBlank() } ?: "--"
        val appCategory = safeArgs.appCategory.takeIf { it.isNotBlank() } ?: "--"
        val appVersion = safeArgs.appVersion.takeIf { it.isNotBlank() } ?: "--"
        val platformType = safeArgs.platformType.takeIf { it.isNotBlank() } ?: "--"

        val keyValueList: MutableList<KeyValueListItem> = mutableListOf()

        keyValueList.add(
            KeyValueListItem(
                key = null,
                value = null,
                title = getString(R.string.mdmcore_app_details_summary)
            )
        )

        keyValueList.add(
            KeyValueListItem(
                key = getString(R.string.mdmcore_app_name),
                value = appName,
                title = null
            )
        )
        keyValueList.add(
            KeyValueListItem(
                key = getString(R.string.app_type),
                value = appType,
                title = null
            )
        )
        keyValueList.add(
            KeyValueListItem(
                key = getString(R.string.app_category),
                value = appCategory,
                title = null
            )
        )
        // appVersion can't be empty after its takeIf, so only the "--" check takes effect. A
        // version that really is "--" is dropped as well. The key labels here are literal text,
        // not string resources.
        if (appVersion.isNotEmpty() && appVersion != "--") {
            keyValueList.add(
                KeyValueListItem(
                    key = "Version",
                    value = appVersion,
                    title = null
                )
            )
        }
        keyValueList.add(
            KeyValueListItem(
                key = "Platform",
                value = platformType,
                title = null
            )
        )

        return keyValueList
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references after the view is destroyed; any later use of binding
        // throws.
        _binding = null
    }
}
