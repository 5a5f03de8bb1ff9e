/*
 * Decodes the session from its JSON navigation argument, sets the screen and toolbar title from
 * the computer name, and shows the session's fields through a KeyValueListAdapter. The view model
 * turns the decoded model, or null, into rows and holds them in LiveData. The empty view is
 * prepared before any rows arrive, so an empty result shows the empty-history template.
 */
package com.calvodex.uem.toolscore.ui.history.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.rap.datamodels.history.RCHistoryModel
import com.calvodex.uem.toolscore.R
import com.calvodex.uem.toolscore.databinding.FragmentHistoryDetailsBinding
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.toolscore.ui.emptydata.ToolsCoreErrorTemplates
import com.calvodex.uem.uisdk.emptydataobserver.EmptyDataObserver
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter

/**
 * One remote control session of the history, handed over as JSON, shown as key-value rows.
 */
class HistoryDetailsFragment : Fragment() {

    /**
     * Valid only between onCreateView and onDestroyView; binding throws outside that window.
     */
    private var _binding: FragmentHistoryDetailsBinding? = null
    private val binding get() = _binding!!

    /**
     * Carries the JSON string that HistoryFragment encodes from RCHistoryModel.
     */
    private val args by navArgs<HistoryDetailsFragmentArgs>()
    private val viewModel by viewModels<HistoryDetailsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHistoryDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unreadable data shows the empty view.
        val history = runCatching {
            // Any decoding failure, such as malformed JSON or a missing field, becomes null
            // through getOrNull instead of crashing the screen.
            Utilities.json.decodeFromString(RCHistoryModel.serializer(), args.DeviceHistoryData)
        }.getOrNull()
        // With no decoded session, the computer name is an empty string and the placeholder is
        // filled with that.
        val title = getString(R.string.history_detail_title_placeholder, history?.computer_name.orEmpty())
        binding.historyDetailsTitle.text = title
        // The detail toolbar is only present in the tablet layout; on phones the call is skipped.
        BuilderData.tabletActivityConfig?.setDetailToolBarText(null, title)

        val adapter = KeyValueListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The empty view's text and image are set up front, so the observer registered below only
        // has to toggle visibility.
        binding.emptyViewHistoryDetail.txtTopic.text = getString(ToolsCoreErrorTemplates.EMPTY_HISTORY_RESPONSE.errorContent)
        binding.emptyViewHistoryDetail.imgEmpty.setImageResource(ToolsCoreErrorTemplates.EMPTY_HISTORY_RESPONSE.image)
        // Watches the adapter's data changes and swaps the list for the empty view when the
        // adapter has no rows.
        adapter.registerAdapterDataObserver(EmptyDataObserver(binding.emptyViewHistoryDetail.root, binding.recyclerView))

        // The observer is registered before the value is set, so the rows reach the adapter once
        // the view lifecycle is active.
        viewModel.keyValueListItem.observe(viewLifecycleOwner) { adapter.setKeyValueList(it) }
        // Recomputed on every view creation from the freshly decoded argument rather than taken
        // from earlier state.
        viewModel.keyValueListItem.value = viewModel.parseHistoryDataAsKeyValueList(history)
    }

    /**
     * Drops the binding so the destroyed view hierarchy isn't held by the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
