/*
 * Lists a computer's patches on the patches tab of its details. loadPatches fetches the system
 * report for the resource id in the arguments. It keeps the raw SystemReport entries in patches
 * and hands list rows to the adapter through showList. A click finds the report again by patch id
 * and opens the patch detail screen with an ApplicablePatches built for this one computer.
 * Pull-to-refresh repeats the same load.
 */
package com.calvodex.uem.patchcore.devices.patchdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import com.calvodex.uem.module.pmp.datamodel.legacyapi.systemreport.SystemReport
import com.calvodex.uem.module.pmp.helper.filters.ApprovalStatusDCAPI
import com.calvodex.uem.module.pmp.helper.filters.ApprovalStatusLegacyAPI
import com.calvodex.uem.module.pmp.helper.filters.PatchStatus
import com.calvodex.uem.patchcore.R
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

    /**
     * Set only while the view exists. The getter throws after onDestroyView.
     */
    private var _binding: FragmentListBinding? = null
    private val binding get() = _binding!!
    /**
     * Kept so a clicked row, which holds only the patch id, can be mapped back to its
     * SystemReport.
     */
    private var patches: List<SystemReport> = emptyList()
    /**
     * Created with the fragment, so it outlives a destroyed view and is attached again to the new
     * one. With duplicate patch ids, a click opens the first match.
     */
    private val patchAdapter = GenericListAdapter(enableClick = true, enableLongClick = false) { _, item ->
        patches.firstOrNull { it.patchId == item.listItemDetailId }?.let(::openPatchDetail)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = patchAdapter
        // Pull-to-refresh runs the same load; showList stops the spinner.
        binding.swipeRefresh.setOnRefreshListener { loadPatches() }
        loadPatches()
    }

    /**
     * With no resource id in the arguments, nothing is requested and the list stays as it is.
     */
    private fun loadPatches() {
        val resourceId = arguments?.getString(RESOURCE_ID_DETAILS) ?: return
        binding.progressBar.isVisible = true
        viewLifecycleOwner.lifecycleScope.launch {
            PMPRepository.getPatchListOfResource(resourceId, apiResponseParser = object : APIResponseParser<PatchSystemReportLegacyAPIModel> {
                override fun onSuccess(response: PatchSystemReportLegacyAPIModel) {
                    // Replaced before the rows are built, so clicks on the new rows find matching
                    // reports.
                    patches = response.message_response?.systemReport.orEmpty()
                    showList(patches.map {
                        ListItemDetails(
                            primaryText = it.patchDescription.ifEmpty { it.patchName },
                            secondaryText = PatchCoreUtil.getSecondaryTextFromResponse(it),
                            icon = PatchCoreUtil.getIconBasedOnSeverityStatus(it.severity),
                            listItemDetailId = it.patchId
                        )
                    }, PatchCoreErrorViewsTemplate.EMPTY_RESPONSE_PATCHES.errorContent)
                }

                // A failure clears the list and shows the fetch-patches error instead of the empty
                // message.
                override fun onFailure(errorModel: ErrorModel) {
                    showList(emptyList(), PatchCoreErrorViewsTemplate.ERROR_FETCH_PATCHES.errorContent)
                }
            })
        }
    }

    /**
     * Shared by success and failure: it ends both loading indicators and swaps the list contents.
     */
    private fun showList(items: List<ListItemDetails>, emptyMessage: Int) {
        // An answer can arrive after the view is gone. Returning here keeps the binding getter
        // from throwing.
        if (_binding == null) return
        binding.progressBar.isVisible = false
        binding.swipeRefresh.isRefreshing = false
        patchAdapter.submitList(items)
        binding.errorContainer.isVisible = items.isEmpty()
        // The message is set even when the list is not empty; it just stays hidden.
        binding.errorText.setText(emptyMessage)
    }

    /**
     * Opens the patch's details as the patches tab does, with this computer's state of it.
     */
    private fun openPatchDetail(patch: SystemReport) {
        // Example: an installed patch gives missingSystems "0" and installedSystems "1"; any other
        // status gives the reverse. Legacy APPROVED maps to the DC APPROVED status, and every
        // other status maps to NOT_APPROVED.
        val installed = patch.patchStatus == PatchStatus.INSTALLED
        val detail = ApplicablePatches(
            patchId = patch.patchId, patchName = patch.patchName, patchDescription = patch.patchDescription,
            missingSystems = if (installed) "0" else "1", installedSystems = if (installed) "1" else "0",
            patchApprovalStatus = if (patch.patchApprovalStatus == ApprovalStatusLegacyAPI.APPROVED) ApprovalStatusDCAPI.APPROVED else ApprovalStatusDCAPI.NOT_APPROVED,
            severityStatus = patch.severity
        )
        // The detail is passed as a JSON string under "patchDetail".
        findNavController().navigate(
            R.id.action_deviceDetailViewPagerFragment_to_devicePatchDetailFragment,
            bundleOf("patchDetail" to Utilities.json.encodeToString(ApplicablePatches.serializer(), detail))
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The argument key that must hold the computer's resource id.
     */
    companion object {
        const val RESOURCE_ID_DETAILS = "RESOURCE_ID_DETAILS"
    }
}
