/*
 * Shows one page of a patch's details, chosen by the PAGE argument. Both pages decode the patch
 * from the PATCH_DETAIL JSON. Page 0 shows a fixed key-value overview; any other page lists the
 * computers the patch applies to. For that list it uses a PatchDetailViewModel owned by the parent
 * fragment, observing computers first and then asking it to load.
 */
package com.calvodex.uem.patchcore.patches.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.util.PatchCoreErrorViewsTemplate
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.uisdk.adapter.GenericListAdapter
import com.calvodex.uem.uisdk.databinding.FragmentListBinding
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

/**
 * A page of the patch details: the overview (page 0) or the computers the patch applies to.
 */
class PatchDetailPageFragment : Fragment() {

    private var _binding: FragmentListBinding? = null
    private val binding get() = _binding!!
    /**
     * Owned by the parent fragment, so the loaded computers outlive this page when the pager
     * destroys and recreates it.
     */
    private val patchDetailViewModel: PatchDetailViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Pull to refresh is turned off; the list loads once each time the view is created.
        binding.swipeRefresh.isEnabled = false
        val patch = Utilities.json.decodeFromString(ApplicablePatches.serializer(), requireArguments().getString(PATCH_DETAIL).orEmpty())
        // Page 0 returns early, so it never shows the progress bar or loads computers.
        if (requireArguments().getInt(PAGE) == 0) {
            binding.recyclerView.adapter = KeyValueListAdapter().apply { setKeyValueList(overview(patch)) }
            return
        }
        // Rows on this page respond to neither clicks nor long clicks.
        val adapter = GenericListAdapter(enableClick = false, enableLongClick = false) { _, _ -> }
        binding.recyclerView.adapter = adapter
        binding.progressBar.isVisible = true
        // Observed before loadComputers is called, so the pair it posts reaches this view. A
        // failure posts null computers, which shows the error container with the fetch-error text;
        // a success with no computers shows the empty text instead.
        patchDetailViewModel.computers.observe(viewLifecycleOwner) { (computers, error) ->
            binding.progressBar.isVisible = false
            adapter.submitList(computers.orEmpty().map {
                ListItemDetails(primaryText = it.resourceName, secondaryText = PatchCoreUtil.getSecondaryTextFromResponse(it), listItemDetailId = it.resourceId)
            })
            binding.errorContainer.isVisible = computers.isNullOrEmpty()
            binding.errorText.setText(
                if (error != null) PatchCoreErrorViewsTemplate.ERROR_FETCH_DEVICE.errorContent
                else PatchCoreErrorViewsTemplate.EMPTY_RESPONSE_DEVICES.errorContent
            )
        }
        // Called every time this page's view is created, so returning to the page fetches the
        // computers again.
        patchDetailViewModel.loadComputers(patch.patchId)
    }

    /**
     * The first item has only a title. The release time is passed through convertStringToTimeStamp
     * before it is shown.
     */
    private fun overview(patch: ApplicablePatches) = listOf(
        KeyValueListItem(title = getString(R.string.pmpcore_patch_detail_title_overview)),
        KeyValueListItem(getString(R.string.dc_mobileapp_config_patch_Id_key), patch.patchId),
        KeyValueListItem(getString(R.string.dc_mobileapp_config_patch_name_key), patch.patchName),
        KeyValueListItem(getString(R.string.dc_mobileapp_config_patch_bulletinId_key), patch.bulletinId),
        KeyValueListItem(getString(R.string.dc_mobileapp_platform), patch.platformName),
        KeyValueListItem(getString(R.string.dc_mobileapp_patch_severity), patch.severityStatus.name),
        KeyValueListItem(getString(R.string.dc_mobileapp_patch_approval_status), patch.patchApprovalStatus.status),
        KeyValueListItem(getString(R.string.dc_common_release_date), Utilities.convertStringToTimeStamp(patch.releasedTime)),
        KeyValueListItem(getString(R.string.dc_mobileapp_dashboard_installed), patch.installedSystems),
        KeyValueListItem(getString(R.string.pmpcore_patches_missing), patch.missingSystems),
        KeyValueListItem(getString(R.string.pmpcore_patches_failed), patch.failedSystems)
    )

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val PAGE = "PAGE"
        private const val PATCH_DETAIL = "PATCH_DETAIL"

        /**
         * The pager adapter passes its position as page, so position 0 becomes the overview.
         */
        fun newInstance(page: Int, patchDetail: String) = PatchDetailPageFragment().apply {
            arguments = bundleOf(PAGE to page, PATCH_DETAIL to patchDetail)
        }
    }
}
