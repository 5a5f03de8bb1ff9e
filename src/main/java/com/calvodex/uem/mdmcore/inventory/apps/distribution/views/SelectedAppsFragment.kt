/*
 * Shows the apps held in the activity-scoped AppDistributionViewModel, so other fragments in the
 * same activity see the same selection. The adapter starts with the current value, and the empty
 * layout is shown first. The selectedApps observer then switches between the list and the empty
 * layout. The binding is only valid between onCreateView and onDestroyView.
 */
package com.calvodex.uem.mdmcore.inventory.apps.distribution.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.calvodex.uem.mdmcore.databinding.FragmentListWithSearchComponentBinding
import com.calvodex.uem.mdmcore.inventory.apps.distribution.AppDistributionViewModel
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate

class SelectedAppsFragment : Fragment() {

    private var _binding: FragmentListWithSearchComponentBinding? = null
    /**
     * Reading binding before onCreateView or after onDestroyView throws, because _binding is null
     * then.
     */
    private val binding get() = _binding!!

    private val viewModel: AppDistributionViewModel by activityViewModels()
    private lateinit var adapter: SelectedAppsAdapter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentListWithSearchComponentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress indicator inside the empty view is hidden, and nothing here shows it again.
        binding.emptyView.progressLayout.visibility = View.GONE

        adapter = SelectedAppsAdapter(viewModel.selectedApps.value ?: emptyList())
        binding.itemList.adapter = adapter

        // The empty layout shows until the observer delivers a non-empty list.
        showErrorLayout(true)

        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed,
        // before _binding is cleared.
        viewModel.selectedApps.observe(viewLifecycleOwner) { items ->
            if (items.isEmpty()) {
                // An empty list leaves the adapter unchanged, so its old items stay in place while
                // the list is hidden.
                showErrorLayout(true)
            } else {
                showErrorLayout(false)
                adapter.updateApps(items)
            }
        }
    }

    /**
     * When toShow is true, the list is hidden and the empty layout is shown. The padding, image
     * and text are applied again on every call.
     */
    private fun showErrorLayout(toShow: Boolean) {
        binding.itemList.visibility = if (toShow) View.GONE else View.VISIBLE
        binding.emptyView.clEmptyLayout.visibility = if (toShow) View.VISIBLE else View.GONE
        binding.emptyView.imgEmpty.setPadding(60, 60, 60, 60)
        binding.emptyView.imgEmpty.setImageResource(MDMCoreErrorViewsTemplate.EMPTY_PROFILE_SELECTION.image)
        binding.emptyView.txtTopic.text = "No Apps Selected"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
