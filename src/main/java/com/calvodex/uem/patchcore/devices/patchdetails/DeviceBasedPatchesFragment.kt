package com.calvodex.uem.patchcore.devices.patchdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.systemreport.PatchSystemReportLegacyAPIModel
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.patchcore.util.PatchCoreErrorViewsTemplate
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.uisdk.adapter.GenericListAdapter
import com.calvodex.uem.uisdk.databinding.FragmentListBinding
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.coroutines.launch

/**
 * The patches tab of a computer's details: each patch of the computer with its state.
 */
class DeviceBasedPatchesFragment : Fragment() {

    private var _binding: FragmentListBinding? = null
    private val binding get() = _binding!!
    private val patchAdapter = GenericListAdapter(enableClick = false, enableLongClick = false) { _, _ -> }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = patchAdapter
        binding.swipeRefresh.setOnRefreshListener { loadPatches() }
        loadPatches()
    }

    private fun loadPatches() {
        val resourceId = arguments?.getString(RESOURCE_ID_DETAILS) ?: return
        binding.progressBar.isVisible = true
        viewLifecycleOwner.lifecycleScope.launch {
            PMPRepository.getPatchListOfResource(resourceId, apiResponseParser = object : APIResponseParser<PatchSystemReportLegacyAPIModel> {
                override fun onSuccess(response: PatchSystemReportLegacyAPIModel) {
                    val patches = response.message_response?.systemReport.orEmpty()
                    showList(patches.map {
                        ListItemDetails(
                            primaryText = it.patchDescription.ifEmpty { it.patchName },
                            secondaryText = PatchCoreUtil.getSecondaryTextFromResponse(it),
                            icon = PatchCoreUtil.getIconBasedOnSeverityStatus(it.severity),
                            listItemDetailId = it.patchId
                        )
                    }, PatchCoreErrorViewsTemplate.EMPTY_RESPONSE_PATCHES.errorContent)
                }

                override fun onFailure(errorModel: ErrorModel) {
                    showList(emptyList(), PatchCoreErrorViewsTemplate.ERROR_FETCH_PATCHES.errorContent)
                }
            })
        }
    }

    private fun showList(items: List<ListItemDetails>, emptyMessage: Int) {
        if (_binding == null) return
        binding.progressBar.isVisible = false
        binding.swipeRefresh.isRefreshing = false
        patchAdapter.submitList(items)
        binding.errorContainer.isVisible = items.isEmpty()
        binding.errorText.setText(emptyMessage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val RESOURCE_ID_DETAILS = "RESOURCE_ID_DETAILS"
    }
}
