/*
 * Lists remote control history rows from HistoryViewModel and routes a tapped row to its details.
 * onViewCreated wires the adapter, pull-to-refresh and two LiveData observers, then requests the
 * history. The list observer hands rows to the adapter and picks an error template for the empty
 * view. openDetails sends the tapped model on as JSON, either to the tablet's secondary host or
 * through the nav controller. The binding exists only between onCreateView and onDestroyView.
 */
package com.calvodex.uem.toolscore.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.rap.datamodels.history.RCHistoryModel
import com.calvodex.uem.toolscore.R
import com.calvodex.uem.toolscore.databinding.FragmentHistoryBinding
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.toolscore.ui.emptydata.ToolsCoreErrorTemplates
import com.calvodex.uem.toolscore.ui.history.details.HistoryDetailsFragmentDirections
import com.calvodex.uem.uisdk.commonutils.UiUtils.navigateSafely
import com.calvodex.uem.uisdk.emptydataobserver.EmptyDataObserver
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import com.calvodex.uem.uisdk.tablet.TabletUtils

/**
 * The remote control sessions, newest as the server lists them; a session opens its details (in
 * the detail pane on tablets). Pull to refresh.
 */
class HistoryFragment : Fragment() {

    /**
     * Nullable backing field so the binding can be dropped in onDestroyView while the fragment
     * lives on; binding throws if read outside the view's lifetime.
     */
    private var _binding: FragmentHistoryBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so the fetched list survives a view rebuild and is redelivered to
     * the new observers.
     */
    private val viewModel by viewModels<HistoryViewModel>()
    /**
     * Created in onViewCreated because it needs resources to know whether it runs on a tablet.
     */
    private lateinit var adapter: HistoryListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null on phones, where the safe call does nothing.
        BuilderData.tabletActivityConfig?.setMasterToolBarText(null, getString(R.string.title_history))
        binding.historySubheading.text = getString(R.string.history_recent_remote_sub_heading)

        // The tablet flag is passed to the adapter, and a tapped row calls openDetails with its
        // model.
        adapter = HistoryListAdapter(TabletUtils.isTablet(resources)) { openDetails(it) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // The selection is cleared first so that no highlighted row is left pointing at a session
        // that the new list may no longer hold.
        binding.refreshLayout.setOnRefreshListener {
            adapter.clearSelectedPosition()
            viewModel.getRemoteControlHistory()
        }
        // Drives the refresh spinner from the view model's progress flag; the list observer below
        // resets that flag to false.
        viewModel.progress.observe(viewLifecycleOwner) { binding.refreshLayout.isRefreshing = it }
        // The list value destructures into an error and nullable rows; any result, good or bad,
        // stops the spinner before the rows are shown.
        viewModel.list.observe(viewLifecycleOwner) { (error, rows) ->
            viewModel.progress.value = false
            // Rows are replaced even on error, so a failed refresh shows an empty list with the
            // error view rather than stale rows.
            adapter.historyList = rows.orEmpty()
            // An error wins over emptiness; with no error and rows present, neither template is
            // shown.
            when {
                error != null -> showError(ToolsCoreErrorTemplates.HISTORY_FETCH_ERROR)
                rows.isNullOrEmpty() -> showError(ToolsCoreErrorTemplates.EMPTY_HISTORY_RESPONSE)
            }
        }
        // Registered after the first list so that nothing shows as empty while it loads.
        adapter.registerAdapterDataObserver(
            EmptyDataObserver(binding.emptyHistory.root, binding.recyclerView, binding.historySubheading)
        )
        // The initial fetch runs last, after all observers and the empty-data observer are in
        // place.
        viewModel.getRemoteControlHistory()
    }

    /**
     * Fills the shared empty view with the template's image and text and makes it visible.
     */
    private fun showError(template: GenericErrorTemplate) {
        binding.emptyHistory.imgEmpty.setImageResource(template.image)
        binding.emptyHistory.txtTopic.text = getString(template.errorContent)
        binding.emptyHistory.root.visibility = View.VISIBLE
    }

    /**
     * The model is encoded with its own serializer so that the details screen can decode the same
     * JSON back into an RCHistoryModel.
     */
    private fun openDetails(history: RCHistoryModel) {
        val directions = HistoryDetailsFragmentDirections.openRCHistoryDetailsFragment(
            Utilities.json.encodeToString(RCHistoryModel.serializer(), history)
        )
        // On tablets the details open beside the list in the secondary host; on phones the nav
        // controller replaces the list.
        if (TabletUtils.isTablet(resources)) {
            BuilderData.tabletActivityConfig?.openFragmentInSecondaryHostFor(directions)
        } else {
            findNavController().navigateSafely(directions)
        }
    }

    /**
     * Releasing the binding here lets the view hierarchy be collected while the fragment stays on
     * the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
